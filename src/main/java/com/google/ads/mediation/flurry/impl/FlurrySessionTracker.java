/*
 * Keeps one process-wide tracker that opens and ends Flurry sessions per Context. Open contexts
 * live in a WeakHashMap, so each counts once and its entry can vanish once the Context is
 * collected. startSession tries to register activity lifecycle callbacks, pins the first non-empty
 * application id as the only key, then starts a session. Once callbacks are registered, only the
 * lifecycle path of endSession closes sessions. Every entry point is synchronized on the one
 * instance.
 */
package com.google.ads.mediation.flurry.impl;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.WeakHashMap;

public final class FlurrySessionTracker {
  // Contexts that currently have an open Flurry session.
  private final WeakHashMap<Context, Boolean> openSessions =
      new WeakHashMap<Context, Boolean>();

  // The API key used for the first session.
  String apiKey;

  // Whether activity lifecycle callbacks have been registered.
  private boolean lifecycleCallbacksRegistered;
  
  private static FlurrySessionTracker instance;
  
  /**
   * Lazily builds the single instance; the class lock keeps two first callers from each creating
   * one.
   */
  public static synchronized FlurrySessionTracker getInstance(){
	  if(instance==null){
		  instance=new FlurrySessionTracker();
	  }
	return instance;
	  
  }

  private FlurrySessionTracker() {
    // Runs once, because the constructor is private and getInstance builds at most one tracker.
    FlurryAgent.addOrigin("Flurry_DFP_Android", "4.0.0.r1");
  }

  public synchronized void startSession(Context context, String applicationId) {
    if (context == null || applicationId == null || applicationId.length() == 0) {
      return;
    }

    // Registration is retried on every start until it succeeds. After that,
    // lifecycleCallbacksRegistered stays true.
    if (!lifecycleCallbacksRegistered) {
      lifecycleCallbacksRegistered = registerLifecycleCallbacks(context);
    }

    // A Context already open is skipped, so a second start for it opens no second session.
    if (openSessions.get(context) == null) {
      openSessions.put(context, true);

      if (apiKey != null && apiKey.length() > 0) {
        // Example: the first start with "A" stores "A"; a later new Context started with "B"
        // throws, while one started with "A" goes on.
        if (!apiKey.equals(applicationId)) {
          throw new IllegalStateException(
              "Only one API key per application is supported");
        }
      } else {
        apiKey = applicationId;
      }

      FlurryAgent.onStartSession(context, applicationId);
    }
  }

  public synchronized void endSession(Context context) {
    endSession(context, false);
  }

  synchronized void endSession(Context context, boolean isLifecycleEvent) {
    if (context == null) {
      return;
    }

    // After registration, calls from outside the lifecycle path return here; before it, such as
    // below Ice Cream Sandwich, callers end sessions themselves.
    if (lifecycleCallbacksRegistered && !isLifecycleEvent) {
      return;
    }

    if (openSessions.get(context) != null) {
      openSessions.remove(context);
      FlurryAgent.onEndSession(context);
    }
  }

  /**
   * Activity lifecycle callbacks are only available from Ice Cream Sandwich on.
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private synchronized boolean registerLifecycleCallbacks(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      return false;
    }
    if (context == null) {
      return false;
    }
    
    Application application = (Application) context.getApplicationContext();
    if (application == null) {
      return false;
    }

    application.registerActivityLifecycleCallbacks(
        new FlurryLifecycleCallbacks(this));

    
    return true;
  }
}
