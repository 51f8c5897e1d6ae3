/*
 * Runs the quiz screens end to end under Robolectric. Play on MainActivity leads to
 * GameLoadingActivity, Continue leads to GamePlayActivity, and each answer starts FactActivity or
 * WonActivity for a result. Each started Intent is built into its activity by hand, and results
 * are handed back with receiveResult. The running game is read from BamApplication.getCurrentGame
 * to find the right option and to check that a finished game is cleared. Timers, flashing and
 * polls are driven by advancing the main looper's clock.
 */
package com.misadex.bam.screens;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.misadex.bam.BamApplication;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.bam.db.DataManager;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.bam.gameplay.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** From Play through loading, the ladder, losing, lifelines, walking away and winning. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	/**
	 * Listed in screen order, so index i is option i + 1. Each option's tag holds that number as a
	 * string, which answer compares with the question's answer.
	 */
	private static final int[] OPTIONS = { R.id.option1, R.id.option2, R.id.option3, R.id.option4 };
	private final BamApplication app = (BamApplication) RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can pause, resume and reconfigure the game screen after startGame.
	 */
	private ActivityController<GamePlayActivity> gameCtl;

	@Before
	public void setUp() throws Exception {
		// Every sound reports 50 ms and no preparation delay, so playback ends as soon as the
		// looper advances.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// AsyncTask work runs at once on the calling thread; its completion is still posted to the
		// main looper, hence the idle in loading.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A static field outlives one test's application, so it is cleared for each test to build
		// its own DataManager.
		Field sole = DataManager.class.getDeclaredField("soleInstance");
		sole.setAccessible(true);
		sole.set(null, null);
		// Money strings asserted below begin with "$ " because of this default.
		setRegion("US", "$");
	}

	private void setRegion(String region, String currency) {
		app.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE).edit()
				.putString(Constants.BAM_PREFS_SELECTED_REGION, region)
				.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, currency).commit();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString();
	}

	/** A real tap at the view's place on the screen, which goes to whatever lies on top there. */
	private static void touch(Activity a, int id) {
		// Coordinates are the view's centre in window terms, sent to the decor view so whatever is
		// drawn over the option handles the tap.
		View view = a.findViewById(id), decor = a.getWindow().getDecorView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point make a tap; the click it triggers is posted, so the looper
		// is idled before returning.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickDialog(int id) {
		// Acts on the most recent dialog only, so it must follow the action that showed it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Play on the menu, the loading screen until Continue is enabled, then Continue. */
	private GameLoadingActivity loading() {
		// setup runs create through resume; the Play click only records its Intent, which is then
		// built into the loading screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnPlay).performClick();
		GameLoadingActivity loading = Robolectric.buildActivity(GameLoadingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Runs the loading task's posted completion so the ladder and Continue are ready.
		shadowOf(Looper.getMainLooper()).idle();
		return loading;
	}

	private GamePlayActivity startGame() {
		GameLoadingActivity loading = loading();
		loading.findViewById(R.id.btnContinue).performClick();
		gameCtl = Robolectric.buildActivity(GamePlayActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
		shadowOf(loading).clearNextStartedActivities(); // only the game's own screens remain to be seen
		return gameCtl.get();
	}

	/** Clicks the right or a wrong option and waits out the flashing; returns the screen it opens. */
	private Intent answer(GamePlayActivity game, boolean right) {
		int answer = app.getCurrentGame().getCurrentQuestion().getAnswer();
		for (int id : OPTIONS) {
			View option = game.findViewById(id);
			// Picks the first option in screen order whose match with the answer equals right, so
			// a wrong pick is the first wrong option.
			if ((Integer.parseInt((String) option.getTag()) == answer) == right) {
				option.performClick();
				break;
			}
		}
		// Four seconds outlast the answer flashing. Reading the started screen also removes it
		// from the shadow's queue, which later null checks rely on.
		ShadowLooper.idleMainLooper(4, SECONDS);
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		return started.intent;
	}

	private FactActivity fact(Intent intent) {
		return Robolectric.buildActivity(FactActivity.class, intent).setup().get();
	}

	/** Next on the fact screen, its result handed back to the game. */
	private void next(GamePlayActivity game, Intent factIntent) {
		FactActivity fact = fact(factIntent);
		fact.findViewById(R.id.btnNext).performClick();
		assertTrue(fact.isFinishing());
		// Stands in for the system delivering the fact screen's result to the game.
		shadowOf(game).receiveResult(factIntent, shadowOf(fact).getResultCode(), shadowOf(fact).getResultIntent());
	}

	@Test
	public void loadingShowsTheLadderAndExplainsLifelines() {
		GameLoadingActivity loading = loading();
		// US ladder: the first rung pays "$ 100" and the fifteenth "$ 2,000,000".
		assertEquals("$ 100", text(loading, R.id.question_1));
		assertEquals("$ 2,000,000", text(loading, R.id.question_15));
		assertTrue(loading.findViewById(R.id.btnContinue).isEnabled());
		assertEquals("Continue", text(loading, R.id.btnContinue));

		loading.findViewById(R.id.lifeline_info2).performClick();
		// The info dialog only informs, so it has OK but no cancel.
		assertTrue(dialogText().startsWith("When chosen, 50-50 will remove"));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).getVisibility());
		clickDialog(R.id.dialog_ok);
		loading.onBackPressed();
		assertTrue(loading.isFinishing());

		// With India stored, the same ladder uses the rupee sign and Indian grouping, and loading
		// fills five very easy questions.
		setRegion("IN", "\u20B9");
		loading = loading();
		assertEquals("\u20B9 1,000", text(loading, R.id.question_1));
		assertEquals("\u20B9 5,00,00,000", text(loading, R.id.question_15));
		assertTrue(loading.findViewById(R.id.btnContinue).isEnabled());
		assertEquals(5, app.getCurrentGame().getVeryEasyQuestions().size());
	}

	@Test
	public void rightAnswerShowsTheFactAndNextBringsQuestionTwo() {
		GamePlayActivity game = startGame();
		Question q = app.getCurrentGame().getCurrentQuestion();
		assertEquals("#1", text(game, R.id.question_no));
		assertEquals(q.getQuestion(), text(game, R.id.question));
		for (int i = 0; i < 4; i++)
			assertTrue(text(game, OPTIONS[i]).endsWith(q.getQuestionOptions().get(i)));
		assertEquals("$ 0", text(game, R.id.previous_money));
		assertEquals("$ 100", text(game, R.id.next_money));
		// The timer starts at 30 and drops by one per second of looper time.
		assertEquals("30", text(game, R.id.timer));
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertEquals("29", text(game, R.id.timer));

		Intent factIntent = answer(game, true);
		// The game is paused while the fact screen is in front and resumed after its result, as on
		// a device.
		gameCtl.pause();
		assertEquals(FactActivity.class.getName(), factIntent.getComponent().getClassName());
		FactActivity fact = fact(factIntent);
		assertEquals("Correct Answer!", text(fact, R.id.fact_title));
		assertTrue(text(fact, R.id.fact_money).contains("$ 100"));
		assertEquals(q.getFact(), text(fact, R.id.fact_text));
		// After a right answer, only Next is offered; the menu button is hidden.
		assertEquals(View.GONE, fact.findViewById(R.id.btnMainMenu).getVisibility());

		next(game, factIntent);
		gameCtl.resume();
		assertEquals("#2", text(game, R.id.question_no));
		assertEquals("$ 100", text(game, R.id.previous_money));
		ShadowLooper.idleMainLooper(1, SECONDS);
		// Question two restarts the timer at 30, so one second later it reads 29.
		assertEquals("29", text(game, R.id.timer));

		// The same instance after a landscape change means the game handles the change itself
		// instead of being recreated, so question two is kept.
		RuntimeEnvironment.setQualifiers("+land");
		gameCtl.configurationChange();
		assertSame(game, gameCtl.get());
		assertEquals("#2", text(game, R.id.question_no));
	}

	@Test
	public void wrongAnswerOrTimeoutEndsTheGameWithTheGuaranteedPrize() {
		GamePlayActivity game = startGame();
		// Five right answers reach question 6, in the second level, so a loss there pays the
		// level's guaranteed "$ 1,000".
		for (int i = 1; i <= 5; i++)
			next(game, answer(game, true));
		assertEquals("#6", text(game, R.id.question_no));
		FactActivity fact = fact(answer(game, false));
		assertEquals("Wrong Answer! Game Over", text(fact, R.id.fact_title));
		assertTrue(text(fact, R.id.fact_money).contains("$ 1,000"));
		assertEquals(View.GONE, fact.findViewById(R.id.btnNext).getVisibility());
		fact.findViewById(R.id.btnMainMenu).performClick();
		Intent menu = shadowOf(fact).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The result tells the game not to load another question, and the game is dropped from the
		// application.
		assertFalse(shadowOf(fact).getResultIntent().getBooleanExtra("LoadNextBamQuestion", true));
		assertNull(app.getCurrentGame());

		// Facts are turned off here so the time-up screen hides its fact text.
		app.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(Constants.BAM_PREFS_FACTS, false).commit();
		game = startGame();
		// 31 seconds run out the 30-second timer. The back press and the tap that follow open no
		// dialog and no second screen.
		ShadowLooper.idleMainLooper(31, SECONDS);
		game.onBackPressed();
		touch(game, R.id.option4);
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertNull(ShadowDialog.getLatestDialog());
		fact = fact(shadowOf(game).getNextStartedActivityForResult().intent);
		// Only the time-up screen was started; the tap after timeout started nothing.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals("Time Up! Game Over", text(fact, R.id.fact_title));
		// Running out of time on question 1 leaves "$ 0".
		assertTrue(text(fact, R.id.fact_money).contains("$ 0"));
		assertEquals(View.GONE, fact.findViewById(R.id.fact_text).getVisibility());
	}

	@Test
	public void lifelinesPollFiftyFiftySkipAndComingSoon() {
		GamePlayActivity game = startGame();
		GamePlayController play = app.getCurrentGame();
		// Lifeline 1 is the audience poll; OK confirms it and one second lets it appear. Its four
		// percentages must add up to exactly 100.
		game.findViewById(R.id.lifeline1).performClick();
		clickDialog(R.id.dialog_ok);
		ShadowLooper.idleMainLooper(1, SECONDS);
		int sum = 0;
		for (int id : new int[] { R.id.poll_lbl1, R.id.poll_lbl2, R.id.poll_lbl3, R.id.poll_lbl4 })
			sum += Integer.parseInt(text(game, id).replace("%", ""));
		assertEquals(100, sum);
		// The poll panel lies over option 4, so this tap does not answer. After four more seconds
		// the panel is gone from the view tree.
		touch(game, R.id.option4);
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertNull(game.findViewById(R.id.poll_root));

		game.findViewById(R.id.lifeline2).performClick();
		clickDialog(R.id.dialog_ok);
		// 50-50 must empty and disable exactly two options, never the right one, whose answer
		// number is i + 1.
		int emptied = 0;
		for (int i = 0; i < 4; i++) {
			if (text(game, OPTIONS[i]).isEmpty()) {
				emptied++;
				assertFalse(game.findViewById(OPTIONS[i]).isEnabled());
				assertTrue(i + 1 != play.getCurrentQuestion().getAnswer());
			}
		}
		assertEquals(2, emptied);

		game.findViewById(R.id.lifeline3).performClick();
		clickDialog(R.id.dialog_ok);
		// Skip swaps in the level's spare, the fifth very easy question. It keeps the number #1
		// and disables itself.
		assertEquals(play.getVeryEasyQuestions().get(4).getQuestion(), text(game, R.id.question));
		assertEquals("#1", text(game, R.id.question_no));
		assertFalse(game.findViewById(R.id.lifeline3).isEnabled());

		game.findViewById(R.id.lifeline4).performClick();
		assertEquals("Coming Soon !!", dialogText());
		clickDialog(R.id.dialog_ok);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With nothing covering it, a tap on option 4 reaches the option and starts a result
		// screen.
		touch(game, R.id.option4);
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertNotNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void walkAwayAsksThenEndsTheGame() {
		GamePlayActivity game = startGame();
		game.findViewById(R.id.lifeline1).performClick();
		clickDialog(R.id.dialog_ok);
		game.findViewById(R.id.btnClosePoll).performClick();
		// The back press asks about walking away; while that dialog is up the timer must not move.
		game.onBackPressed();
		String left = text(game, R.id.timer);
		ShadowLooper.idleMainLooper(9, SECONDS); // past the closed poll's own closing time
		assertEquals(left, text(game, R.id.timer));
		// The prompt quotes the current winnings, "$ 0" on question 1.
		assertTrue(dialogText().contains("walk away with the prize money of $ 0"));
		clickDialog(R.id.dialog_cancel);
		assertFalse(game.isFinishing());

		// Confirming the walk-away button's prompt closes it, finishes the game and clears it from
		// the application.
		game.findViewById(R.id.btnWalkaway).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickDialog(R.id.dialog_ok);
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
		assertNull(app.getCurrentGame());
	}

	@Test
	public void fifteenRightAnswersWinAndPlayAgainStartsANewGame() {
		GamePlayActivity game = startGame();
		GamePlayController first = app.getCurrentGame();
		// Fourteen answers with Next each reach question 15; the fifteenth right answer starts
		// WonActivity instead of a fact screen.
		for (int i = 1; i <= 14; i++)
			next(game, answer(game, true));
		Intent wonIntent = answer(game, true);
		assertEquals(WonActivity.class.getName(), wonIntent.getComponent().getClassName());
		WonActivity won = Robolectric.buildActivity(WonActivity.class, wonIntent).setup().get();
		assertTrue(text(won, R.id.congrats2).contains("$ 2,000,000"));

		won.findViewById(R.id.btnPlayAgain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(won.isFinishing());
		// Play again's result, handed back, makes the game start a new controller from question 1
		// with "$ 0".
		shadowOf(game).receiveResult(wonIntent, shadowOf(won).getResultCode(), shadowOf(won).getResultIntent());
		GamePlayController second = app.getCurrentGame();
		assertNotSame(first, second);
		assertEquals("#1", text(game, R.id.question_no));
		assertEquals(second.getCurrentQuestion().getQuestion(), text(game, R.id.question));
		assertEquals("$ 0", text(game, R.id.previous_money));

		// A second won screen from the same Intent tests Menu: it reopens MainActivity with
		// CLEAR_TOP and clears the game.
		won = Robolectric.buildActivity(WonActivity.class, wonIntent).setup().get();
		won.findViewById(R.id.btnMenu).performClick();
		Intent menu = shadowOf(won).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(app.getCurrentGame());
	}
}
