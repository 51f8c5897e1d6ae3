-- Question database bundled as src/main/assets/bamDb.sqlite.
-- Build: sqlite3 src/main/assets/bamDb.sqlite < src/main/sql/bamDb.sql
-- One table per region, columns in DataManager's read order. Level: 1 very easy, 2 easy,
-- 3 medium, 4 hard. Answer: number of the right option, 1 to 4. Flag: 1 once drawn.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE REGION (REGIONNAME TEXT);
INSERT INTO REGION VALUES ('US'), ('IN');
CREATE TABLE "US" (RecordNo INTEGER PRIMARY KEY, Question TEXT, Option1 TEXT, Option2 TEXT, Option3 TEXT, Option4 TEXT, Answer INTEGER, Fact TEXT, Level INTEGER, Flag INTEGER DEFAULT 0);
CREATE TABLE "IN" (RecordNo INTEGER PRIMARY KEY, Question TEXT, Option1 TEXT, Option2 TEXT, Option3 TEXT, Option4 TEXT, Answer INTEGER, Fact TEXT, Level INTEGER, Flag INTEGER DEFAULT 0);

INSERT INTO "US" (Question, Option1, Option2, Option3, Option4, Answer, Fact, Level) VALUES
('How many days are there in a leap year?', '365', '366', '364', '360', 2, 'A leap year adds February 29 to keep the calendar in step with Earth''s orbit around the Sun.', 1),
('Which color do you get by mixing blue and yellow?', 'Green', 'Purple', 'Orange', 'Brown', 1, 'Blue and yellow are primary colors on the painter''s color wheel, and together they make green.', 1),
('How many legs does a spider have?', 'Six', 'Ten', 'Eight', 'Four', 3, 'Spiders are arachnids, not insects, which have only six legs.', 1),
('Which planet is known as the Red Planet?', 'Venus', 'Jupiter', 'Saturn', 'Mars', 4, 'Mars looks red because its surface is rich in iron oxide, better known as rust.', 1),
('What is the capital of the United States?', 'New York City', 'Washington, D.C.', 'Philadelphia', 'Boston', 2, 'Washington, D.C. has been the seat of the federal government since 1800.', 1),
('Which animal is called the "King of the Jungle"?', 'Lion', 'Elephant', 'Tiger', 'Gorilla', 1, 'Despite the title, lions live mostly in grasslands and savannas rather than jungles.', 1),
('How many sides does a hexagon have?', 'Five', 'Seven', 'Six', 'Eight', 3, 'Honeybees build hexagonal cells because the shape holds the most honey for the least wax.', 1),
('Who was the first President of the United States?', 'Thomas Jefferson', 'John Adams', 'Abraham Lincoln', 'George Washington', 4, 'George Washington took office in 1789 and served two terms.', 2),
('What is the largest ocean on Earth?', 'Atlantic Ocean', 'Pacific Ocean', 'Indian Ocean', 'Arctic Ocean', 2, 'The Pacific Ocean covers about a third of the surface of the Earth.', 2),
('Which gas do plants take in from the air to make their food?', 'Oxygen', 'Nitrogen', 'Carbon dioxide', 'Helium', 3, 'In photosynthesis plants use sunlight to turn carbon dioxide and water into sugar, giving off oxygen.', 2),
('How many stars are on the flag of the United States?', '50', '48', '13', '52', 1, 'The 50-star flag was adopted in 1960, after Hawaii became a state.', 2),
('Which is the longest river in the United States?', 'Mississippi', 'Colorado', 'Missouri', 'Ohio', 3, 'The Missouri River runs about 2,340 miles before it joins the Mississippi near St. Louis.', 2),
('What is the hardest natural substance?', 'Gold', 'Iron', 'Quartz', 'Diamond', 4, 'Diamond is pure carbon whose atoms are locked in a very rigid crystal lattice.', 2),
('In which city does the Statue of Liberty stand?', 'Boston', 'New York City', 'Chicago', 'San Francisco', 2, 'The statue was a gift from the people of France and was dedicated in 1886.', 2),
('What is the chemical symbol for gold?', 'Gd', 'Ag', 'Au', 'Go', 3, 'The symbol Au comes from aurum, the Latin word for gold.', 3),
('Who painted the Mona Lisa?', 'Michelangelo', 'Leonardo da Vinci', 'Raphael', 'Rembrandt', 2, 'The Mona Lisa hangs in the Louvre museum in Paris.', 3),
('In which year was the Declaration of Independence adopted?', '1776', '1789', '1812', '1765', 1, 'The Continental Congress adopted the Declaration on July 4, 1776.', 3),
('Which is the smallest U.S. state by area?', 'Delaware', 'Connecticut', 'Rhode Island', 'Vermont', 3, 'Rhode Island is only about 48 miles long and 37 miles wide.', 3),
('What is the largest planet in our solar system?', 'Saturn', 'Neptune', 'Earth', 'Jupiter', 4, 'Jupiter is so big that more than 1,300 Earths could fit inside it.', 3),
('How many bones are there in the adult human body?', '206', '198', '212', '250', 1, 'Babies are born with around 300 bones, and some of them fuse together as they grow.', 3),
('Which state was the last to join the United States?', 'Alaska', 'Hawaii', 'Arizona', 'New Mexico', 2, 'Hawaii became the 50th state on August 21, 1959.', 3),
('About how fast does light travel in a vacuum?', '150,000 km/s', '300,000 km/s', '1,000,000 km/s', '30,000 km/s', 2, 'Light from the Sun takes a little over eight minutes to reach the Earth.', 4),
('Who was the U.S. President during the War of 1812?', 'Thomas Jefferson', 'John Adams', 'James Madison', 'James Monroe', 3, 'During the war British troops burned the White House in August 1814.', 4),
('Which gas makes up most of the Earth''s atmosphere?', 'Oxygen', 'Argon', 'Carbon dioxide', 'Nitrogen', 4, 'Nitrogen makes up about 78 percent of the air we breathe.', 4),
('In which year did Apollo 11 land on the Moon?', '1965', '1967', '1969', '1972', 3, 'Neil Armstrong and Buzz Aldrin walked on the Moon on July 20, 1969.', 4),
('Which scientist set out the three laws of motion?', 'Galileo Galilei', 'Isaac Newton', 'Albert Einstein', 'Johannes Kepler', 2, 'Newton published his laws of motion in the Principia in 1687.', 4),
('Who wrote the novel "Moby-Dick"?', 'Herman Melville', 'Mark Twain', 'Nathaniel Hawthorne', 'Edgar Allan Poe', 1, 'Moby-Dick was first published in 1851 and sold poorly in its author''s lifetime.', 4),
('What is the capital of Australia?', 'Sydney', 'Melbourne', 'Perth', 'Canberra', 4, 'Canberra was built as the capital as a compromise between Sydney and Melbourne.', 4);

INSERT INTO "IN" (Question, Option1, Option2, Option3, Option4, Answer, Fact, Level) VALUES
('What is the capital of India?', 'Mumbai', 'New Delhi', 'Kolkata', 'Chennai', 2, 'New Delhi was inaugurated as the capital in 1931.', 1),
('Which is the national animal of India?', 'Lion', 'Elephant', 'Bengal Tiger', 'Peacock', 3, 'The Bengal tiger became the national animal in 1973, the year Project Tiger began.', 1),
('How many coloured bands does the Indian national flag have?', 'Two', 'Three', 'Four', 'Five', 2, 'The saffron, white and green bands carry the navy blue Ashoka Chakra in the middle.', 1),
('Which festival is known as the festival of lights?', 'Diwali', 'Holi', 'Onam', 'Pongal', 1, 'During Diwali homes are lit with rows of small clay lamps called diyas.', 1),
('Which is the national bird of India?', 'Parrot', 'Sparrow', 'Crow', 'Peacock', 4, 'The Indian peafowl was declared the national bird in 1963.', 1),
('What is frozen water called?', 'Steam', 'Ice', 'Fog', 'Dew', 2, 'Pure water freezes into ice at 0 degrees Celsius.', 1),
('Which game is played with bat and ball on a 22-yard pitch?', 'Hockey', 'Football', 'Cricket', 'Kabaddi', 3, 'A cricket pitch is 22 yards, or about 20.12 metres, long between the wickets.', 1),
('Who is called the Father of the Nation in India?', 'Jawaharlal Nehru', 'Mahatma Gandhi', 'Subhas Chandra Bose', 'Sardar Patel', 2, 'Gandhi led the Salt March to Dandi in 1930.', 2),
('Which river is considered the holiest in India?', 'Yamuna', 'Godavari', 'Ganga', 'Krishna', 3, 'The Ganga rises at the Gangotri Glacier in the Himalayas.', 2),
('On which date is India''s Republic Day celebrated?', '26 January', '15 August', '2 October', '14 November', 1, 'The Constitution of India came into force on 26 January 1950.', 2),
('Who wrote the national anthem "Jana Gana Mana"?', 'Bankim Chandra Chatterjee', 'Sarojini Naidu', 'Muhammad Iqbal', 'Rabindranath Tagore', 4, 'Jana Gana Mana was adopted as the national anthem on 24 January 1950.', 2),
('In which city is the Taj Mahal?', 'Delhi', 'Jaipur', 'Agra', 'Lucknow', 3, 'Shah Jahan built the Taj Mahal in memory of his wife Mumtaz Mahal.', 2),
('Which is the largest state of India by area?', 'Maharashtra', 'Rajasthan', 'Madhya Pradesh', 'Uttar Pradesh', 2, 'Much of Rajasthan is covered by the Thar Desert.', 2),
('Which planet is closest to the Sun?', 'Mercury', 'Venus', 'Earth', 'Mars', 1, 'A year on Mercury lasts only 88 Earth days.', 2),
('Who was the first Prime Minister of India?', 'Jawaharlal Nehru', 'Lal Bahadur Shastri', 'Indira Gandhi', 'Morarji Desai', 1, 'Nehru served as Prime Minister from 1947 until his death in 1964.', 3),
('In which year did India gain independence?', '1942', '1945', '1947', '1950', 3, 'India became independent at midnight on 15 August 1947.', 3),
('Which Indian mission reached Mars orbit on its first attempt?', 'Chandrayaan-1', 'Mangalyaan', 'Aryabhata', 'Gaganyaan', 2, 'The Mars Orbiter Mission entered orbit around Mars in September 2014.', 3),
('Who was the first Indian to win a Nobel Prize?', 'C. V. Raman', 'Mother Teresa', 'Amartya Sen', 'Rabindranath Tagore', 4, 'Tagore won the Nobel Prize in Literature in 1913 for Gitanjali.', 3),
('Which Mughal emperor built the Red Fort in Delhi?', 'Akbar', 'Babur', 'Shah Jahan', 'Aurangzeb', 3, 'The Red Fort was completed in 1648 as the palace of Shah Jahan''s new capital, Shahjahanabad.', 3),
('Which classical dance-drama comes from Kerala?', 'Kathakali', 'Kathak', 'Odissi', 'Manipuri', 1, 'Kathakali performers wear elaborate make-up and costumes to act out stories from the epics.', 3),
('What is the currency of Japan?', 'Won', 'Yen', 'Yuan', 'Baht', 2, 'Japan adopted the yen as its currency in 1871.', 3),
('Who was the first President of India?', 'Rajendra Prasad', 'S. Radhakrishnan', 'Zakir Husain', 'V. V. Giri', 1, 'Rajendra Prasad is the only President of India to have served two full terms.', 4),
('In which year was the Battle of Plassey fought?', '1526', '1757', '1857', '1764', 2, 'Robert Clive''s victory at Plassey opened the way to British rule in Bengal.', 4),
('Who was the first Indian to travel to space?', 'Kalpana Chawla', 'Ravish Malhotra', 'Sunita Williams', 'Rakesh Sharma', 4, 'Rakesh Sharma flew aboard the Soviet spacecraft Soyuz T-11 in 1984.', 4),
('Which mathematician is linked with the number 1729?', 'Aryabhata', 'Brahmagupta', 'Srinivasa Ramanujan', 'Bhaskara', 3, '1729 is the smallest number that is the sum of two cubes in two different ways.', 4),
('Who founded the Maurya Empire?', 'Chandragupta Maurya', 'Ashoka', 'Bindusara', 'Harsha', 1, 'Chandragupta Maurya founded the empire around 322 BCE with the counsel of Chanakya.', 4),
('What is the chemical symbol for sodium?', 'So', 'Sd', 'Sn', 'Na', 4, 'The symbol Na comes from natrium, the Latin name of the element.', 4),
('How many languages are listed in the Eighth Schedule of the Constitution?', '22', '18', '14', '24', 1, 'Bodo, Dogri, Maithili and Santali were the last four languages added, in 2003.', 4);
