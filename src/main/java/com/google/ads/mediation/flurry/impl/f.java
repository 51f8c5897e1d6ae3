package com.google.ads.mediation.flurry.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * The activity lifecycle callbacks that e registers: an activity's start opens its Flurry session
 * with e's key, and its stop ends that session through e's lifecycle end call.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class f implements Application.ActivityLifecycleCallbacks {
  private final e a;

  f(e session) {
    a = session;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    a.a(activity, a.d);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    a.a(activity, true);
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
