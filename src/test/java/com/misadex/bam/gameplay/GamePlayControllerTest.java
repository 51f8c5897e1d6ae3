/*
 * Feeds GamePlayController stub questions whose text names their level and index. With the US
 * region stored, it checks each of the 15 questions: which level list it comes from, which spare
 * skipQuestion returns, and the guaranteed prize string.
 */
package com.misadex.bam.gameplay;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.misadex.bam.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The levels, the spares and the guaranteed prize for all 15 questions. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayControllerTest {

	private static List<Question> list(String name, int size) {
		// Each question's text is the name plus its index, such as "E3", so the text alone shows
		// which list and slot it came from.
		List<Question> questions = new ArrayList<Question>();
		for (int i = 0; i < size; i++) {
			Question q = new Question();
			q.setQuestion(name + i);
			questions.add(q);
		}
		return questions;
	}

	@Test
	public void eachQuestionComesFromItsLevelWithItsSpareAndGuaranteedPrize() {
		Context context = RuntimeEnvironment.getApplication();
		// The region is stored before the controller is built; the guaranteed strings below are
		// the US ones.
		context.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE).edit()
				.putString(Constants.BAM_PREFS_SELECTED_REGION, "US").commit();
		GamePlayController game = new GamePlayController(context);
		game.setVeryEasyQuestions(list("VE", 5));
		game.setEasyQuestions(list("E", 5));
		game.setMediumQuestions(list("M", 5));
		// Hard gets only four because the last level covers three questions (13 to 15) plus one
		// spare.
		game.setHardQuestions(list("H", 4));
		String[] levels = { "VE", "E", "M", "H" };
		String[] guaranteed = { "0", "1,000", "16,000", "250,000" };

		for (int n = 1; n <= 15; n++) {
			// Four questions per level. Question 5 gives level 1, so the expected text is E0 with
			// spare E4 and guarantee "1,000". Question 13 gives level 3, so it is H0 with spare H3
			// and guarantee "250,000".
			int level = (n - 1) / 4;
			String row = "question " + n;
			assertEquals(row, levels[level] + (n - 1) % 4, game.getNextQuestion().getQuestion());
			// The spare is each level's last item: index 4 in the lists of five, index 3 for hard.
			assertEquals(row, levels[level] + (level < 3 ? 4 : 3), game.skipQuestion().getQuestion());
			assertEquals(row, guaranteed[level], game.getFinalMoneyEarned());
		}
	}
}
