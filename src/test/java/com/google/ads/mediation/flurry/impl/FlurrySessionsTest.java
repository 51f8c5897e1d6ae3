/*
 * Checks FlurrySessionTracker against Robolectric activities. A key registered once, between the
 * first activity's create and start, is applied to every activity started afterwards.
 * FlurryAgent.getOpenSessions maps each open activity to that key. A different key is refused with
 * IllegalStateException. Stopping one activity closes only its own session.
 */
package com.google.ads.mediation.flurry.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.flurry.android.FlurryAgent;
import com.misadex.bam.screens.HelpActivity;
import com.misadex.bam.screens.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One Flurry session per started activity, one key, ended by the activity's stop. */
@RunWith(RobolectricTestRunner.class)
public class FlurrySessionsTest {

    @Test
    public void startedActivitiesShareOneKeyAndStopEndsTheirSession() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        FlurrySessionTracker.getInstance().startSession(first.get(), "FLURRY_KEY");
        first.start();
        // The help screen gets no key of its own, so its session entry can only carry the key
        // registered earlier.
        ActivityController<HelpActivity> second = Robolectric.buildActivity(HelpActivity.class).create().start();
        assertEquals("FLURRY_KEY", FlurryAgent.getOpenSessions().get(first.get()));
        assertEquals("FLURRY_KEY", FlurryAgent.getOpenSessions().get(second.get()));
        try {
            // The refusal holds even for the application context, not just another activity.
            FlurrySessionTracker.getInstance().startSession(RuntimeEnvironment.getApplication(), "OTHER_KEY");
            fail("a second API key was accepted");
        } catch (IllegalStateException expected) {
        }
        first.stop();
        assertFalse(FlurryAgent.getOpenSessions().containsKey(first.get()));
        assertEquals("FLURRY_KEY", FlurryAgent.getOpenSessions().get(second.get()));
    }
}
