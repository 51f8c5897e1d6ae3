package com.misadex.bam.gameplay;

import android.content.Context;

import com.misadex.bam.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Used for controlling of the gameplay events.
 */
public class GamePlayController {
	private String currency;

	/**
	 * Prize fields hold display strings copied from GameConstants, not numbers.
	 */
	private String currentMoneyEarned;

	/**
	 * difficulty of the current Question
	 */
	private int difficulty;

	/**
	 * money earned at the previous level extreme. Money at the extremes
	 * depends on the selected region.
	 */
	private String finalMoneyEarned;

	// question number corresponds to the Money being seen i.e. if QuestNo = 1,
	// the corresponding money is seen.
	private int questionNumber;

	private String nextMoney;

	// question lists for each level; each holds one spare question used when
	// skipping.
	private List<Question> veryEasyQuestions = new ArrayList<Question>();
	private List<Question> easyQuestions = new ArrayList<Question>();
	private List<Question> mediumQuestions = new ArrayList<Question>();
	private List<Question> hardQuestions = new ArrayList<Question>();

	// denotes the number of questions you have been through for a particular
	// level
	private int levelQuestionNumber;

	// corresponding question.
	private Question currentQuestion;

	/**
	 * Used only to read the selected region from shared preferences.
	 */
	private Context context;

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrentMoneyEarned() {
		return currentMoneyEarned;
	}

	public void setCurrentMoneyEarned(String currentMoneyEarned) {
		this.currentMoneyEarned = currentMoneyEarned;
	}

	public String getNextMoney() {
		return nextMoney;
	}

	public void setNextMoney(String nextMoney) {
		this.nextMoney = nextMoney;
	}

	public String getFinalMoneyEarned() {
		return finalMoneyEarned;
	}

	public void setFinalMoneyEarned(String finalMoneyEarned) {
		this.finalMoneyEarned = finalMoneyEarned;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public List<Question> getVeryEasyQuestions() {
		return veryEasyQuestions;
	}

	public void setVeryEasyQuestions(List<Question> veryEasyQuestions) {
		this.veryEasyQuestions = veryEasyQuestions;
	}

	public List<Question> getEasyQuestions() {
		return easyQuestions;
	}

	public void setEasyQuestions(List<Question> easyQuestions) {
		this.easyQuestions = easyQuestions;
	}

	public List<Question> getMediumQuestions() {
		return mediumQuestions;
	}

	public void setMediumQuestions(List<Question> mediumQuestions) {
		this.mediumQuestions = mediumQuestions;
	}

	public List<Question> getHardQuestions() {
		return hardQuestions;
	}

	public void setHardQuestions(List<Question> hardQuestions) {
		this.hardQuestions = hardQuestions;
	}

	public int getLevelQuestionNumber() {
		return levelQuestionNumber;
	}

	public void setLevelQuestionNumber(int levelQuestionNumber) {
		this.levelQuestionNumber = levelQuestionNumber;
	}

	public Question getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(Question currentQuestion) {
		this.currentQuestion = currentQuestion;
	}

	/**
	 * Constructor sets the context. It is used to obtain the REGION stored in
	 * the Shared Preferences and accordingly determines the money values of
	 * the program.
	 * 
	 * @param context
	 */

	public GamePlayController(Context context) {

		this.context = context;
	}

	/**
	 * resets all the fields of the class
	 */

	public void resetGame() {

		// Clears counters and money only. The question lists and currentQuestion are left as they
		// are and are replaced through their setters.
		currency = "";
		currentMoneyEarned = "";
		difficulty = GameConstants.LEVEL_VERY_EASY;
		questionNumber = 0;
		nextMoney = "";
		finalMoneyEarned = "";
		levelQuestionNumber = 0;

	}

	/**
	 * Governs if the user has completed 15 questions.
	 * 
	 * @return <b>false</b>,If currentQuestion number is < {@value GameConstants#MAX_QUESTIONS}
	 *         , <br>
	 *         <b>true</b> otherwise
	 */
	public boolean isGameOver() {
		// Example: after the fifteenth getNextQuestion, questionNumber is 15 and the game is over.
		boolean gameOver = false;

		if (getQuestionNumber() >= GameConstants.MAX_QUESTIONS) {
			gameOver = true;
		}

		return gameOver;
	}

	/**
	 * Calculates the next question based on difficulty and returns the next
	 * question.
	 * 
	 * @return <b>Question</b> which is next after the current question based on
	 *         difficulty corresponding to the current question number and
	 *         question level.
	 */
	public Question getNextQuestion() {

		// nextLevelLoadIsRequired returns 1 away from a level boundary, so a value above 1 means a
		// new level begins and its list is read from index 0. It must run before the counters
		// change, because it reads questionNumber and difficulty and also sets finalMoneyEarned.
		if (nextLevelLoadIsRequired() > 1) {
			setLevelQuestionNumber(0);
		}

		Question nextQuestion;

		// if the person has cleared / answered easy questions
		if (getQuestionNumber() >= (GameConstants.NUM_VERY_EASY_QUESTIONS) && getQuestionNumber() < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS))
				&& difficulty != GameConstants.LEVEL_EASY) {
			nextQuestion = getEasyQuestions().get(getLevelQuestionNumber());
			setDifficulty(GameConstants.LEVEL_VERY_EASY);
		}
		// else if the person has cleared / answered medium questions
		else if (getQuestionNumber() >= ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS))
				&& getQuestionNumber() < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS)) && difficulty != GameConstants.LEVEL_MEDIUM) {
			nextQuestion = getMediumQuestions().get(getLevelQuestionNumber());
			setDifficulty(GameConstants.LEVEL_EASY);
		}
		// else if the person has cleared / answered hard questions
		else if (getQuestionNumber() >= ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS))
				&& getQuestionNumber() < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS + GameConstants.NUM_HARD_QUESTIONS))
				&& difficulty != GameConstants.LEVEL_HARD) {
			nextQuestion = getHardQuestions().get(getLevelQuestionNumber());
			setDifficulty(GameConstants.LEVEL_MEDIUM);
		}
		// else if the player has just started
		else {
			nextQuestion = getVeryEasyQuestions().get(getLevelQuestionNumber());
			setDifficulty(GameConstants.LEVEL_VERY_EASY);
		}

		// Money is taken from questionNumber before the increment. For US before the first
		// question, current is "0" and next is "100".
		incrementCurrentAndNextMoney(); // MONEY

		// After this, questionNumber equals the number of questions served. levelQuestionNumber is
		// the index into the current level's list.
		setLevelQuestionNumber((getLevelQuestionNumber() + 1));
		setQuestionNumber((getQuestionNumber() + 1));
		setCurrentQuestion(nextQuestion);

		return nextQuestion;
	}

	/**
	 * 
	 * Skip the question and select the spare question of the current level.
	 * <br>
	 * <ul>
	 * <li><b>Very easy / Easy / Medium</b> : 5th question of the level</li>
	 * <li><b>Hard</b> : 4th question of the level</li>
	 * </ul>
	 * 
	 * @return <b>Question</b>. Spare question of the current level
	 */
	public Question skipQuestion() {
		// The spare is the last loaded element, at the index of the level's question count. Counters
		// and money do not advance.
		Question nextQuestion;
		// The question shown was served as number served + 1, so its level is read from served.
		int served = getQuestionNumber() - 1;

		// if the person has cleared / answered easy questions
		if (served >= (GameConstants.NUM_VERY_EASY_QUESTIONS) && served < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS))
				&& difficulty != GameConstants.LEVEL_EASY) {
			nextQuestion = getEasyQuestions().get(GameConstants.NUM_EASY_QUESTIONS);
		}
		// else if the person has cleared / answered medium questions
		else if (served >= ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS))
				&& served < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS)) && difficulty != GameConstants.LEVEL_MEDIUM) {
			nextQuestion = getMediumQuestions().get(GameConstants.NUM_MEDIUM_QUESTIONS);
		}
		// else if the person has cleared / answered hard questions
		else if (served >= ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS))
				&& served < ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS + GameConstants.NUM_HARD_QUESTIONS))
				&& difficulty != GameConstants.LEVEL_HARD) {
			nextQuestion = getHardQuestions().get(GameConstants.NUM_HARD_QUESTIONS);
		}
		// else if the player has just started
		else {
			nextQuestion = getVeryEasyQuestions().get(GameConstants.NUM_VERY_EASY_QUESTIONS);
		}
		setCurrentQuestion(nextQuestion);

		return nextQuestion;
	}

	/**
	 * Returns a code to signify whether the next set of questions should be
	 * imported based on the {@link #getQuestionNumber()}.
	 * 
	 * @return Returns an integer which contains the next <b>difficulty
	 *         level</b>, <br>
	 *         <b>1</b> if no OR nonexistent level
	 */
	public int nextLevelLoadIsRequired() {
		// Returns 1 unless questionNumber is exactly 4, 8 or 12. At those points finalMoneyEarned
		// becomes the prize at that index, for example US "1,000", "16,000" or "250,000".
		int returnCode = GameConstants.LEVEL_VERY_EASY;

		// get based on REGION
		final String region = getSelectedRegion();

		if (getQuestionNumber() == GameConstants.NUM_VERY_EASY_QUESTIONS && difficulty != GameConstants.LEVEL_EASY) {
			returnCode = GameConstants.LEVEL_EASY;

			// Only a region equal to "US", ignoring case, selects US values. Every other region,
			// including a locale display name, gets the Indian ladder.
			if (region.equalsIgnoreCase("US")) {
				finalMoneyEarned = GameConstants.MONEY_VAL_US_4;// US currency
			} else { // Indian
				finalMoneyEarned = GameConstants.MONEY_VAL_IN_4;
			}

		} else if (getQuestionNumber() == ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS)) && difficulty != GameConstants.LEVEL_MEDIUM) {
			returnCode = GameConstants.LEVEL_MEDIUM;

			if (region.equalsIgnoreCase("US")) {
				finalMoneyEarned = GameConstants.MONEY_VAL_US_8;// US currency
			} else { // Indian
				finalMoneyEarned = GameConstants.MONEY_VAL_IN_8;
			}
		} else if (getQuestionNumber() == ((GameConstants.NUM_VERY_EASY_QUESTIONS + GameConstants.NUM_EASY_QUESTIONS + GameConstants.NUM_MEDIUM_QUESTIONS)) && difficulty != GameConstants.LEVEL_HARD) {
			returnCode = GameConstants.LEVEL_HARD;

			if (region.equalsIgnoreCase("US")) {
				finalMoneyEarned = GameConstants.MONEY_VAL_US_12;// US currency
			} else { // Indian
				finalMoneyEarned = GameConstants.MONEY_VAL_IN_12;
			}
		} else if (getQuestionNumber() == 0) {
			// Before the first question nothing is guaranteed yet; away from a boundary the
			// guaranteed amount stays as it was. The US and Indian zero strings are identical.
			finalMoneyEarned = GameConstants.MONEY_VAL_US_0;
		}
		return returnCode;
	}

	/**
	 * Utility method for determining the user selected region from the
	 * shared preferences.
	 * 
	 * @return <b>Selected Region</b>, If exists<br>
	 *         <b>OR</b> <b>Default Region</b>
	 */

	public String getSelectedRegion() {

		// Key, file name and default must stay identical to DataManager.getSelectedTableName so
		// both classes see the same region.
		String selectedRegion = this.context.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE).getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
		return selectedRegion;

	}

	/**
	 * Places the current Money Earned and the next Money corresponding to the
	 * current question.
	 * 
	 * Sets the fields currentMoneyEarned and nextMoney.
	 */
	public void incrementCurrentAndNextMoney() {
		// get based on REGION
		final String region = getSelectedRegion();

		// Case n sets current to ladder value n and next to n+1. Example: at 14, US current is
		// "1,000,000" and next is "2,000,000". Values above 14 leave both unchanged.
		switch (getQuestionNumber()) {
		case 0:

			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_0;
				nextMoney = GameConstants.MONEY_VAL_US_1;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_0;
				nextMoney = GameConstants.MONEY_VAL_IN_1;
			}

			break;

		case 1:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_1;
				nextMoney = GameConstants.MONEY_VAL_US_2;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_1;
				nextMoney = GameConstants.MONEY_VAL_IN_2;
			}
			break;

		case 2:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_2;
				nextMoney = GameConstants.MONEY_VAL_US_3;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_2;
				nextMoney = GameConstants.MONEY_VAL_IN_3;
			}
			break;

		case 3:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_3;
				nextMoney = GameConstants.MONEY_VAL_US_4;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_3;
				nextMoney = GameConstants.MONEY_VAL_IN_4;
			}
			break;

		case 4:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_4;
				nextMoney = GameConstants.MONEY_VAL_US_5;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_4;
				nextMoney = GameConstants.MONEY_VAL_IN_5;
			}
			break;

		case 5:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_5;
				nextMoney = GameConstants.MONEY_VAL_US_6;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_5;
				nextMoney = GameConstants.MONEY_VAL_IN_6;
			}
			break;

		case 6:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_6;
				nextMoney = GameConstants.MONEY_VAL_US_7;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_6;
				nextMoney = GameConstants.MONEY_VAL_IN_7;
			}
			break;

		case 7:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_7;
				nextMoney = GameConstants.MONEY_VAL_US_8;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_7;
				nextMoney = GameConstants.MONEY_VAL_IN_8;
			}
			break;

		case 8:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_8;
				nextMoney = GameConstants.MONEY_VAL_US_9;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_8;
				nextMoney = GameConstants.MONEY_VAL_IN_9;
			}
			break;

		case 9:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_9;
				nextMoney = GameConstants.MONEY_VAL_US_10;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_9;
				nextMoney = GameConstants.MONEY_VAL_IN_10;
			}
			break;

		case 10:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_10;
				nextMoney = GameConstants.MONEY_VAL_US_11;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_10;
				nextMoney = GameConstants.MONEY_VAL_IN_11;
			}
			break;

		case 11:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_11;
				nextMoney = GameConstants.MONEY_VAL_US_12;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_11;
				nextMoney = GameConstants.MONEY_VAL_IN_12;
			}
			break;

		case 12:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_12;
				nextMoney = GameConstants.MONEY_VAL_US_13;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_12;
				nextMoney = GameConstants.MONEY_VAL_IN_13;
			}
			break;

		case 13:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_13;
				nextMoney = GameConstants.MONEY_VAL_US_14;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_13;
				nextMoney = GameConstants.MONEY_VAL_IN_14;
			}
			break;

		case 14:
			if (region.equalsIgnoreCase("US")) { // US currency
				currentMoneyEarned = GameConstants.MONEY_VAL_US_14;
				nextMoney = GameConstants.MONEY_VAL_US_15;

			} else { // Indian
				currentMoneyEarned = GameConstants.MONEY_VAL_IN_14;
				nextMoney = GameConstants.MONEY_VAL_IN_15;
			}
			break;

		default:

			break;
		}
	}
}
