package com.google.ads.mediation.flurry.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * The activity lifecycle callbacks that FlurrySessionTracker registers: an activity's start opens
 * its Flurry session with the tracker's key, and its stop ends that session through the tracker's
 * lifecycle end call.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class FlurryLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
  private final FlurrySessionTracker tracker;

  FlurryLifecycleCallbacks(FlurrySessionTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    tracker.startSession(activity, tracker.apiKey);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    tracker.endSession(activity, true);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
