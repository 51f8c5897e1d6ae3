/*
 * Drives the app's sharing, friend-invite and account-switch flows under Robolectric by starting
 * real screens, clicking their views and reading the dialogs, toasts and intents they produce.
 * click and latest() follow the chain of dialogs, and await polls the main looper because results
 * such as toasts, wall posts and switch changes can arrive after a click returns. signInTwitter
 * finishes a Twitter sign-in by fetching the authorize URL from the local server and handing the
 * redirect to the dialog's WebViewClient. State outlives a test: the Twitter server, its statuses
 * and the Facebook walls are static, so tests compare against earlier counts, and BaseActivity's
 * static socialHelper is cleared around every test.
 */
package com.misadex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.R;
import com.misadex.bam.screens.InviteFriendsDialog;
import com.misadex.bam.screens.OptionsActivity;
import com.misadex.bam.screens.WonActivity;
import com.twitter.standin.TwitterServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Sharing a win, inviting Facebook friends, the account switches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialTest.ManagedDialogs.class)
public class SocialTest {

    /** Robolectric's showDialog(id, args) calls only onCreateDialog(id): run Android's own code instead. */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        /**
         * The activity this shadow belongs to; the reflector calls below run Activity's real
         * methods on it.
         */
        @RealObject private Activity activity;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            // @Direct skips the shadow, so Android's managed-dialog code runs: it creates the
            // dialog through onCreateDialog(id, args) only if it was not created yet, then calls
            // onPrepareDialog with the args and shows it.
            return reflector(AndroidActivity.class, activity).showDialog(id, args);
        }

        @Implementation
        protected void removeDialog(int id) {
            // Android's own removeDialog dismisses the managed dialog and forgets it, so the next
            // showDialog with this id builds a new one.
            reflector(AndroidActivity.class, activity).removeDialog(id);
        }

        @ForType(Activity.class)
        interface AndroidActivity {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void removeDialog(int id);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private TwitterServer twitter;

    @Before
    public void setUp() throws Exception {
        // The server starts once per JVM and sets twitter4j's properties before any test code
        // reaches twitter4j; statuses posted by one test stay visible to later ones.
        twitter = TwitterServer.startOnce();
        // Gives every media source a 50 ms duration and no preparation delay; without this,
        // ShadowMediaPlayer rejects data sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // Also cleared before each test, so the first test never sees a helper left over from
        // earlier code in the same JVM.
        forgetSocialHelper();
    }

    /** The static helper would keep another test's activity (and its preferences) until a resume. */
    @After
    public void forgetSocialHelper() {
        // The field is set by name, so renaming it in BaseActivity fails only when the tests run,
        // not when they compile.
        ReflectionHelpers.setStaticField(BaseActivity.class, "socialHelper", null);
    }

    /** Idles the main looper until done, for at most 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs the tasks posted to the main thread, so callbacks posted from background work
            // are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // The condition is checked before the deadline, so a success on the last pass still
            // counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads, such as HTTP calls to the local server, time to progress
            // between idles.
            Thread.sleep(10);
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the newest toast counts; text.equals also copes with there being no toast yet.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Object screen, int id) {
        // A view id missing from that tree gives null and fails at performClick; screens other
        // than a Dialog or an Activity fail the cast.
        View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        v.performClick();
        // Runs what the click posted, such as showing the next dialog, so latest() sees it right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does what the sign-in page would: the stand-in redirects to the callback, given to the WebViewClient. */
    private static void signInTwitter() throws Exception {
        await(() -> latest() instanceof TwitterWebviewDialog);
        WebView web = latest().findViewById(R.id.webview);
        // Fetches the authorize URL itself; with redirects off, the Location header of the 302 is
        // the callback URL carrying oauth_token and oauth_verifier.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // The app's client must claim the callback by returning true, and it finishes the sign-in
        // from that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }

    @Test
    public void shareAWinToTwitterFacebookAndEmail() throws Exception {
        // The currency is stored before the screen starts, which is where "$ 2,000,000" in the
        // share text comes from.
        app.getSharedPreferences("BAM_Prefs", 0).edit().putString("BAM_Prefs_Selected_Currency", "$").commit();
        WonActivity won = Robolectric.buildActivity(WonActivity.class,
                new Intent(app, WonActivity.class).putExtra("MoneyEarned", "2,000,000")).setup().get();

        click(won, R.id.btnShare);
        click(latest(), R.id.share_tw_btn);
        String tweet = ((EditText) latest().findViewById(R.id.fb_comment)).getText().toString();
        assertEquals("I just won $ 2,000,000 in \"Become A Millionaire\" for Android. Download Now on your"
                + " iOS/Android Smartphone or Tablet for free.", tweet);
        // No Twitter session exists yet, so sending opens the sign-in dialog; the tweet goes out
        // after signInTwitter completes it.
        click(latest(), R.id.btnSend);
        signInTwitter();
        awaitToast("Shared to Twitter.");
        assertEquals(tweet, last(twitter.getStatuses()));

        // The second share reuses the saved session and posts the same text, which the server
        // refuses as a duplicate; the app puts the server's message into its toast.
        click(won, R.id.btnShare);
        click(latest(), R.id.share_tw_btn);
        click(latest(), R.id.btnSend);
        awaitToast("Error sharing to Twitter: Status is a duplicate.");

        click(won, R.id.btnShare);
        click(latest(), R.id.share_fb_btn);
        String comment = ((EditText) latest().findViewById(R.id.fb_comment)).getText().toString();
        assertTrue(comment.startsWith("I just won $ 2,000,000 in"));
        click(latest(), R.id.btnSend);
        awaitToast("Shared to Facebook.");
        // The app adds a footer after the user's comment when posting to its own wall, "me".
        assertEquals(comment + "\n\nShared from the Become A Millionaire Android app",
                last(Facebook.getWallPosts("me")).getString("message"));

        click(won, R.id.btnShare);
        click(latest(), R.id.share_email_btn);
        // Email sharing starts a chooser wrapping the mail intent instead of posting anything.
        Intent chooser = shadowOf(won).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("I just won $ 2,000,000"));
    }

    private void friendsFile(String json) throws Exception {
        File file = File.createTempFile("friends", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The friends request reads this property each time, so the file set last also applies to
        // later tests that set none.
        System.setProperty(Facebook.FRIENDS_FILE_PROPERTY, file.getPath());
    }

    private static void invite(OptionsActivity options) {
        click(options, R.id.btnInvite);
        // Clicks OK on the dialog that the invite button shows, which leads to the friends list
        // being fetched.
        click(latest(), R.id.dialog_ok);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Each adapter position, the single-letter section headers included.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    private static CheckBox check(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        // getView builds a fresh row with no convertView, so the checkbox state it shows comes
        // from the adapter's record of choices, not from a reused row.
        return adapter.getView(rows(list).indexOf(name), null, list).findViewById(R.id.friend_check);
    }

    @Test
    public void inviteFriendsPostsToTheChosenWalls() throws Exception {
        friendsFile("[{\"id\":\"31\",\"name\":\"Carl Diaz\"},{\"id\":\"32\",\"name\":\"Anna Bell\"},"
                + "{\"id\":\"33\",\"name\":\"Bob Stone\"},{\"id\":\"34\",\"name\":\"Alan Ruiz\"}]");
        // Walls are static and outlive tests, so these counts are taken first and later checked
        // for an increase.
        int annaPosts = Facebook.getWallPosts("32").size(), carlPosts = Facebook.getWallPosts("31").size();
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        invite(options);
        await(() -> latest() instanceof InviteFriendsDialog);
        check(latest().findViewById(R.id.fb_friends_list), "Bob Stone").performClick();
        // Bob is checked and the dialog is backed out of; the later "2 selected" shows that this
        // choice is not carried into the reopened dialog.
        latest().onBackPressed();
        invite(options);
        // isShowing tells the newly opened dialog apart from the one just backed out of, which
        // could still be the latest.
        await(() -> latest() instanceof InviteFriendsDialog && latest().isShowing());
        Dialog invite = latest();
        ListView list = invite.findViewById(R.id.fb_friends_list);
        // Friends are sorted by name, each first letter getting a header: A for Alan and Anna, B
        // for Bob, C for Carl.
        assertEquals(Arrays.asList("A", "Alan Ruiz", "Anna Bell", "B", "Bob Stone", "C", "Carl Diaz"), rows(list));
        EditText search = invite.findViewById(R.id.invite_search_txt);
        search.setText("a");
        // Bob Stone holds no "a", so he drops out and so does the B header, which is now empty.
        assertEquals(Arrays.asList("A", "Alan Ruiz", "Anna Bell", "C", "Carl Diaz"), rows(list));

        View ok = invite.findViewById(R.id.btnFacebook_Ok);
        // OK stays disabled while no friend is checked.
        assertFalse(ok.isEnabled());
        check(list, "Anna Bell").performClick();
        search.setText("");
        // Clearing the search keeps Anna's check, so choices survive filtering.
        assertTrue(check(list, "Anna Bell").isChecked());
        check(list, "Carl Diaz").performClick();
        assertEquals("2 selected", ((TextView) invite.findViewById(R.id.invitations_counter)).getText().toString());
        click(invite, R.id.btnFacebook_Ok);
        assertEquals("Thank you for sharing the Become A Millionaire app with your friends.",
                ((TextView) latest().findViewById(R.id.dialog_text)).getText().toString());
        // The friends' walls are keyed by id (Anna 32, Carl 31) and the posts arrive later, so the
        // test waits for both walls to grow.
        await(() -> Facebook.getWallPosts("32").size() > annaPosts && Facebook.getWallPosts("31").size() > carlPosts);
        assertTrue(last(Facebook.getWallPosts("31")).getString("message").startsWith("I am playing"));
    }

    @Test
    public void anEmptyFriendsListIsReported() throws Exception {
        // An empty file yields an empty friends array, which the app reports as an error toast.
        friendsFile("");
        invite(Robolectric.setupActivity(OptionsActivity.class));
        awaitToast("Invite Friends Error: Unable to fetch the friends list");
    }

    @Test
    public void accountSwitchesShowAfterSignInAndLogOut() throws Exception {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        View fb = options.findViewById(R.id.switchFb), tw = options.findViewById(R.id.switchTw);
        assertEquals(View.GONE, fb.getVisibility());
        assertEquals(View.GONE, tw.getVisibility());
        // The switches' own handlers sign in while logged out.
        options.doFacebookChanged(fb);
        options.doTwitterChanged(tw);
        signInTwitter();
        // The Twitter switch appears only once the redirect has been processed, hence the wait;
        // Facebook's authorize grants its session at once.
        await(() -> tw.getVisibility() == View.VISIBLE);

        // A new screen shows both switches from the start, so both sessions were stored beyond the
        // first activity.
        options = Robolectric.setupActivity(OptionsActivity.class);
        View fb2 = options.findViewById(R.id.switchFb), tw2 = options.findViewById(R.id.switchTw);
        assertEquals(View.VISIBLE, fb2.getVisibility());
        assertEquals(View.VISIBLE, tw2.getVisibility());
        click(options, R.id.switchTw);
        // The Twitter logout hides its switch at once, while the Facebook one is awaited through
        // its toast.
        assertEquals(View.GONE, tw2.getVisibility());
        click(options, R.id.switchFb);
        awaitToast("You have been logged out of Facebook");
        assertEquals(View.GONE, fb2.getVisibility());

        // A third screen shows both switches hidden, so both logouts were stored.
        options = Robolectric.setupActivity(OptionsActivity.class);
        assertEquals(View.GONE, options.findViewById(R.id.switchFb).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.switchTw).getVisibility());
    }
}
