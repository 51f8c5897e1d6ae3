/*
 * Wraps the Facebook SDK and twitter4j for whichever activity is set as parent, which supplies
 * preferences, the UI thread and dialogs. Each Facebook call builds a fresh SDK object from the
 * stored token, so the preference file is the only session state. Twitter state is the stored
 * access token and secret. Requests run on new threads, and the listener interfaces are called on
 * those worker threads. makeSharingToast is the one helper that moves back to the UI thread
 * itself.
 */
package com.misadex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.Facebook;

import org.json.JSONObject;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Facebook and Twitter sign-in, posting and sign-out for the activity in front. Sign-in state is
 * kept in SharedPreferences. Network work runs on its own thread, so request callbacks come back
 * on that thread; Facebook login reports on the caller's thread.
 */
public class SocialHelper {

    /** Twitter's sign-in page redirects here; TwitterWebviewDialog watches for this prefix. */
    private static final String TW_CALLBACK_URL = "http://www.oauth-callback.example";
    /**
     * All sign-in data lives in this private preference file under the three keys below, and both
     * logouts work by removing those keys.
     */
    private static final String PREFS = "BAM_Social_Prefs";
    private static final String FB_TOKEN = "fb_access_token";
    private static final String TW_TOKEN = "tw_access_token";
    private static final String TW_SECRET = "tw_access_token_secret";

    /**
     * Swapped by setParentActivity. Worker threads capture the activity or preferences before they
     * start, so a later swap does not redirect a call already running.
     */
    private Activity parentActivity;

    public interface LoginCallbackListener {
        void onLoginSuccess();
        void onLoginFailure(String errorMessage);
    }

    public interface RequestCallbackListener {
        void onRequestSuccess(JSONObject response);
        void onRequestFailure(String errorMessage);
    }

    public interface LogoutCallbackListener {
        void onLogoutSuccess(String response);
        void onLogoutFailure(String errorMessage);
    }

    /**
     * Passed to TwitterWebviewDialog. onComplete gets a URL, and the oauth_verifier query
     * parameter is read from it.
     */
    public interface TwitterDialogListener {
        void onComplete(String url);
        void onUserCancel();
    }

    public SocialHelper(Activity activity) {
        parentActivity = activity;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    /**
     * Looked up through the current parent activity on every call.
     */
    private SharedPreferences prefs() {
        return parentActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void createSharingDialog(CustomSharingDialog.ShareDialogItemListener listener) {
        new CustomSharingDialog(parentActivity, listener).show();
    }

    /**
     * Posted through runOnUiThread, so it can be called from the worker threads used for requests.
     */
    public void makeSharingToast(final String text, final int duration) {
        final Activity activity = parentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    /* Facebook */

    /** An SDK object holding the stored session. */
    private Facebook facebook() {
        // Nothing is cached: the token is read from preferences again on each call.
        Facebook facebook = new Facebook();
        facebook.setAccessToken(prefs().getString(FB_TOKEN, null));
        return facebook;
    }

    public boolean isFbLoggedIn() {
        return facebook().isSessionValid();
    }

    public void loginFb(final LoginCallbackListener listener) {
        // The token from the result Bundle is committed before onLoginSuccess, so a listener that
        // checks isFbLoggedIn right away sees the new session.
        facebook().authorize(parentActivity, new Facebook.DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                prefs().edit().putString(FB_TOKEN, values.getString(Facebook.TOKEN)).commit();
                listener.onLoginSuccess();
            }
        });
    }

    /** Passes activity results on, so a sign-in finished in another activity is stored. */
    public void authorizeFacebookCallback(int requestCode, int resultCode, Intent data) {
        // The token is saved only when authorizeCallback returns true.
        Facebook facebook = facebook();
        if (facebook.authorizeCallback(requestCode, resultCode, data))
            prefs().edit().putString(FB_TOKEN, facebook.getAccessToken()).commit();
    }

    public void postToFbWall(String message, RequestCallbackListener listener) {
        postToFbWall(message, null, listener);
    }

    public void postToFbWall(String message, String imageUrl, RequestCallbackListener listener) {
        Bundle params = new Bundle();
        params.putString("message", message);
        // Without an image, only the message is sent.
        if (imageUrl != null)
            params.putString("picture", imageUrl);
        fbRequest("me/feed", params, "POST", listener);
    }

    public void postToFriendsWall(String message, String link, String friendId, RequestCallbackListener listener) {
        Bundle params = new Bundle();
        params.putString("message", message);
        if (link != null)
            params.putString("link", link);
        // friendId goes straight into the graph path, so 12345 gives "12345/feed".
        fbRequest(friendId + "/feed", params, "POST", listener);
    }

    public void getFBFriendsList(RequestCallbackListener listener) {
        fbRequest("me/friends", new Bundle(), "GET", listener);
    }

    private void fbRequest(final String path, final Bundle params, final String method,
            final RequestCallbackListener listener) {
        // The SDK object and token are taken on the calling thread. The request and JSON parse run
        // on a new thread, and any exception reaches onRequestFailure; String.valueOf turns a null
        // message into "null".
        final Facebook fb = facebook();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response;
                try {
                    response = new JSONObject(fb.request(path, params, method));
                } catch (Exception e) {
                    listener.onRequestFailure(String.valueOf(e.getMessage()));
                    return;
                }
                // A response that parses but carries an error object is reported as a failure with
                // its message field. If that field is absent, optString yields an empty string.
                JSONObject error = response.optJSONObject("error");
                if (error != null)
                    listener.onRequestFailure(error.optString("message"));
                else
                    listener.onRequestSuccess(response);
            }
        }).start();
    }

    public void logoutFbAdvanced(final LogoutCallbackListener listener) {
        final Facebook fb = facebook();
        // Preferences are captured before the thread starts. The token is removed only when logout
        // returns true.
        final SharedPreferences prefs = prefs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fb.logout()) {
                    prefs.edit().remove(FB_TOKEN).commit();
                    listener.onLogoutSuccess("Logged out of Facebook");
                } else {
                    listener.onLogoutFailure("Not logged in to Facebook");
                }
            }
        }).start();
    }

    /* Twitter: consumer key, secret and endpoints come from twitter4j's configuration. */

    public boolean isTwLoggedIn() {
        // Logged in means both token and secret are stored; a half pair counts as logged out.
        return prefs().getString(TW_TOKEN, null) != null && prefs().getString(TW_SECRET, null) != null;
    }

    /**
     * Gets a request token, shows Twitter's sign-in page in TwitterWebviewDialog and exchanges
     * the verifier from the callback URL for an access token, which is stored.
     */
    public void loginTw(final LoginCallbackListener listener) {
        final Activity activity = parentActivity;
        final SharedPreferences prefs = prefs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One Twitter instance and request token per sign-in, captured by the dialog
                // listener for the access token exchange.
                final Twitter twitter = new TwitterFactory().getInstance();
                final RequestToken requestToken;
                try {
                    // A network call, which is why it runs on this worker thread. Twitter sends
                    // the sign-in page back to the callback URL with the verifier.
                    requestToken = twitter.getOAuthRequestToken(TW_CALLBACK_URL);
                } catch (Exception e) {
                    // also IllegalStateException when no consumer key is configured
                    listener.onLoginFailure(e.getMessage());
                    return;
                }
                final TwitterDialogListener dialogListener = new TwitterDialogListener() {
                    @Override
                    public void onComplete(String url) {
                        // A callback URL without oauth_verifier is reported as a refusal, and
                        // nothing is stored.
                        final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                        if (verifier == null) {
                            listener.onLoginFailure("Twitter sign-in was refused");
                            return;
                        }
                        // The exchange is another network call, so it gets its own new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
                                    prefs.edit().putString(TW_TOKEN, token.getToken())
                                            .putString(TW_SECRET, token.getTokenSecret()).commit();
                                } catch (TwitterException e) {
                                    listener.onLoginFailure(e.getMessage());
                                    return;
                                }
                                // Reached only after both token and secret are committed.
                                listener.onLoginSuccess();
                            }
                        }).start();
                    }

                    @Override
                    public void onUserCancel() {
                        listener.onLoginFailure("Twitter sign-in was cancelled");
                    }
                };
                // The dialog is built on the UI thread, since this runs on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new TwitterWebviewDialog(activity, requestToken.getAuthenticationURL(), dialogListener).show();
                    }
                });
            }
        }).start();
    }

    public void sendTweet(final String text, final RequestCallbackListener listener) {
        // Read on the calling thread; a missing token or secret fails without any network call.
        final String token = prefs().getString(TW_TOKEN, null);
        final String secret = prefs().getString(TW_SECRET, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (token == null || secret == null) {
                    listener.onRequestFailure("Not logged in to Twitter");
                    return;
                }
                try {
                    // The Twitter instance is built from the stored pair. The success JSON carries
                    // only the status id and text.
                    Status status = new TwitterFactory().getInstance(new AccessToken(token, secret)).updateStatus(text);
                    listener.onRequestSuccess(new JSONObject().put("id", status.getId()).put("text", status.getText()));
                } catch (Exception e) {
                    listener.onRequestFailure(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    /** Twitter has no sign-out call: the stored access token is forgotten. */
    public void logoutTw() {
        // Both keys go in one commit, so isTwLoggedIn reports false afterwards.
        prefs().edit().remove(TW_TOKEN).remove(TW_SECRET).commit();
    }
}
