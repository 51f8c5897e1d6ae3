package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK (com.facebook.android.Facebook): sign-in and the Graph
 * requests the app makes, answered in process. There is no Facebook app here, so authorize grants
 * a session at once. "me/friends" reads the JSON array of {"id","name"} objects in the file named
 * by the system property facebook.friends.file (an empty file gives no friends); wall posts
 * ("<id>/feed") are kept in memory and can be read with getWallPosts.
 */
public class Facebook {

    public static final String FRIENDS_FILE_PROPERTY = "facebook.friends.file";
    /** Request code of a sign-in handed to another activity; its result carries TOKEN. */
    public static final int AUTHORIZE_REQUEST_CODE = 32665;
    public static final String TOKEN = "access_token";

    private static final Map<String, List<JSONObject>> walls = new HashMap<String, List<JSONObject>>();
    private static int postCount;

    private String accessToken;

    public interface DialogListener {
        void onComplete(Bundle values);
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    /** Grants a new session and reports its token. */
    public void authorize(Activity activity, DialogListener listener) {
        accessToken = "fb-" + UUID.randomUUID();
        Bundle values = new Bundle();
        values.putString(TOKEN, accessToken);
        listener.onComplete(values);
    }

    /** Takes a sign-in result: true when it was one and it opened a session. */
    public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTHORIZE_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                || data.getStringExtra(TOKEN) == null)
            return false;
        accessToken = data.getStringExtra(TOKEN);
        return true;
    }

    /** Ends the session; false when there was none. */
    public boolean logout() {
        boolean hadSession = accessToken != null;
        accessToken = null;
        return hadSession;
    }

    /**
     * Graph request: GET "me/friends" or POST "<id>/feed" (params message, link, picture).
     * Answers the Graph JSON, with {"error":{...}} when refused.
     */
    public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
        try {
            if (accessToken == null)
                return error("An active access token must be used to query information about the current user.");
            if (graphPath.equals("me/friends") && httpMethod.equals("GET"))
                return new JSONObject().put("data", readFriends()).toString();
            if (graphPath.endsWith("/feed") && httpMethod.equals("POST")) {
                String message = params.getString("message");
                if (message == null || message.length() == 0)
                    return error("(#100) Missing message or attachment");
                String wall = graphPath.substring(0, graphPath.length() - "/feed".length());
                JSONObject post = new JSONObject();
                synchronized (walls) {
                    post.put("id", wall + "_" + (++postCount));
                    post.put("message", message);
                    post.putOpt("link", params.getString("link"));
                    post.putOpt("picture", params.getString("picture"));
                    if (!walls.containsKey(wall))
                        walls.put(wall, new ArrayList<JSONObject>());
                    walls.get(wall).add(post);
                }
                return new JSONObject().put("id", post.getString("id")).toString();
            }
            return error("Unknown path components: /" + graphPath);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The posts made to a wall ("me" or a friend's id), oldest first. */
    public static List<JSONObject> getWallPosts(String wall) {
        synchronized (walls) {
            List<JSONObject> posts = walls.get(wall);
            return posts == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(posts);
        }
    }

    private static JSONArray readFriends() throws IOException, JSONException {
        String path = System.getProperty(FRIENDS_FILE_PROPERTY);
        if (path == null)
            throw new IOException(FRIENDS_FILE_PROPERTY + " is not set");
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        return text.length() == 0 ? new JSONArray() : new JSONArray(text);
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message)
                .put("type", "OAuthException")).toString();
    }
}
