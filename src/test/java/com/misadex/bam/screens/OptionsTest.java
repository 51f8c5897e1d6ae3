/*
 * Checks each OptionsActivity control by its effect elsewhere. clickInOptions opens a fresh
 * options screen and clicks one control. The test then reads the stored preferences or watches
 * MainActivity, FactActivity, GamePlayActivity or GameLoadingActivity react. The rating prompt's
 * state is read from the package's ".appirater" preferences, and Follow us is checked through the
 * Intents it starts. Preference keys appear here as raw strings.
 */
package com.misadex.bam.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.misadex.bam.BamApplication;
import com.misadex.bam.R;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.bam.gameplay.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Options switches, the rating prompt and Follow us. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened by raw name with mode 0, private. The assertions assume this is the file the screens
     * write.
     */
    private final SharedPreferences bamPrefs = app.getSharedPreferences("BAM_Prefs", 0);

    private OptionsActivity clickInOptions(int id) {
        // A new screen each time, so each click starts from the stored state. The idle runs
        // anything the click posted.
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        options.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    @Test
    public void soundOffIsStoredAndSilencesMainActivityAtNextStart() {
        Robolectric.setupActivity(MainActivity.class);
        // A nonzero result from play is taken as a sound played; zero as silence.
        assertNotEquals(0, MainActivity.sem.play(MainActivity.sem.sound_btnclick));
        clickInOptions(R.id.switch_sound);
        assertFalse(bamPrefs.getBoolean("BAM_Prefs_Sound", true));
        // The switch silences the existing player at once, and the stored value keeps a newly
        // started MainActivity silent too.
        assertEquals(0, MainActivity.sem.play(MainActivity.sem.sound_btnclick));
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, MainActivity.sem.play(MainActivity.sem.sound_btnclick));
    }

    @Test
    public void factsOffShowsNoFact() {
        clickInOptions(R.id.switch_facts);
        // These extras mirror what the game sends for a right answer, with amount "100".
        Intent intent = new Intent(app, FactActivity.class).putExtra("bamFact", "Honey never spoils.")
                .putExtra("bamReasonCorrectAnswer", 0).putExtra("MoneyEarned", "100");
        FactActivity fact = Robolectric.buildActivity(FactActivity.class, intent).setup().get();
        // isShown is false if the view or any parent is hidden, so any way of hiding the fact
        // passes.
        assertFalse(fact.findViewById(R.id.fact_text).isShown());
    }

    @Test
    public void answersOffOpensFactAtOnceAfterARightAnswer() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // With answers turned off, a one-question game whose answer is option 2 is made current
        // before the game screen starts. The screen takes its questions from the application.
        clickInOptions(R.id.switch_answers);
        List<Question> veryEasy = new ArrayList<Question>();
        Question q = new Question();
        q.setQuestion("2 + 2 = ?");
        q.setOption1("3");
        q.setOption2("4");
        q.setOption3("5");
        q.setOption4("6");
        q.setAnswer(2);
        q.setFact("Four is even.");
        veryEasy.add(q);
        GamePlayController game = new GamePlayController(app);
        game.setVeryEasyQuestions(veryEasy);
        ((BamApplication) app).setCurrentGame(game);
        GamePlayActivity play = Robolectric.setupActivity(GamePlayActivity.class);
        play.findViewById(R.id.option2).performClick();
        // No looper time passes after the click, yet the fact screen is already requested.
        // GameFlowTest waits four seconds for the same step.
        Intent next = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(FactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Four is even.", next.getStringExtra("bamFact"));
    }

    @Test
    public void regionOffPicksIndiaAndOnRestoresTheDeviceRegion() {
        // A US default locale makes US the device region.
        Locale.setDefault(Locale.US);
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        View picker = options.findViewById(R.id.selectedregion_layout);
        // The picker starts hidden and the first switch click shows it.
        assertEquals(View.INVISIBLE, picker.getVisibility());
        options.findViewById(R.id.switch_region).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        options.findViewById(R.id.selectedregion_btn).performClick();
        AlertDialog regions = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is the second entry in the region list, which the next check shows is India;
        // the positive button confirms it.
        regions.getListView().performItemClick(null, 1, 1);
        regions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("India", ((TextView) options.findViewById(R.id.selectedregion_btn)).getText().toString());
        // A newly started loading screen reads the stored choice and shows the rupee ladder.
        GameLoadingActivity loading = Robolectric.setupActivity(GameLoadingActivity.class);
        assertEquals("\u20B9 1,000", ((TextView) loading.findViewById(R.id.question_1)).getText().toString());

        // Switching back stores the device region again, US with "$".
        options.findViewById(R.id.switch_region).performClick();
        assertEquals("US", bamPrefs.getString("BAM_Prefs_Selected_Region", null));
        assertEquals("$", bamPrefs.getString("BAM_Prefs_Selected_Currency", null));

        Locale.setDefault(new Locale("de", "IN")); // India, shown in German
        // Two clicks go through the picker state and back to the device region. The country IN
        // decides the rupee, whatever the language.
        options.findViewById(R.id.switch_region).performClick();
        options.findViewById(R.id.switch_region).performClick();
        assertEquals("IN", bamPrefs.getString("BAM_Prefs_Selected_Region", null));
        assertEquals("\u20B9", bamPrefs.getString("BAM_Prefs_Selected_Currency", null));
    }

    @Test
    public void rateDialogFromWonAndOptionsKeepsTheAnswer() {
        SharedPreferences rate = app.getSharedPreferences(app.getPackageName() + ".appirater", 0);
        Robolectric.setupActivity(MainActivity.class);
        // Starting MainActivity counts one launch.
        assertEquals(1, rate.getLong("launch_count", 0));

        Intent won = new Intent(app, WonActivity.class).putExtra("MoneyEarned", "2,000,000");
        Robolectric.buildActivity(WonActivity.class, won).setup().get().findViewById(R.id.btnRate).performClick();
        // Declining from the won screen stores dontshowagain. The Options button still opens the
        // prompt, and accepting there opens the store page and stores rateclicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rate.getBoolean("dontshowagain", false));

        OptionsActivity options = clickInOptions(R.id.btnRate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.misadex.bam", shadowOf(options).getNextStartedActivity().getDataString());
        assertTrue(rate.getBoolean("rateclicked", false));
    }

    @Test
    public void followUsButtonsOpenThePagesAndAMailChooser() throws Exception {
        OptionsActivity options = clickInOptions(R.id.btnFollow);
        Dialog follow = ShadowDialog.getLatestDialog();
        ShadowActivity shadow = shadowOf(options);
        int[] ids = {R.id.btnFb, R.id.btnTw, R.id.btntube};
        String[] pages = {"facebook.com", "twitter.com", "youtube.com"};
        // Each page button starts ACTION_VIEW with the matching site in its data.
        for (int i = 0; i < ids.length; i++) {
            follow.findViewById(ids[i]).performClick();
            Intent page = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().contains(pages[i]));
        }
        follow.findViewById(R.id.btnmail).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A fake app that takes ACTION_SEND of any type is registered. Exactly one match shows the
        // chooser wraps a send Intent.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter anyType = new IntentFilter(Intent.ACTION_SEND, "*/*");
        anyType.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, anyType);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, app.getPackageManager().queryIntentActivities(mail, 0).size());
    }
}
