package com.flurry.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent. No analytics service is reached: the
 * agent keeps the origins it is given and the open sessions (Context to API key) in memory.
 */
public final class FlurryAgent {

    private static final Map<String, String> origins = new HashMap<String, String>();
    private static final Map<Context, String> sessions = new WeakHashMap<Context, String>();

    private FlurryAgent() {
    }

    public static synchronized void addOrigin(String originName, String originVersion) {
        origins.put(originName, originVersion);
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessions.put(context, apiKey);
    }

    public static synchronized void onEndSession(Context context) {
        sessions.remove(context);
    }

    /**
     * The sessions open now, each Context with the API key its session was started with.
     */
    public static synchronized Map<Context, String> getOpenSessions() {
        return new HashMap<Context, String>(sessions);
    }
}
