package com.misadex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused and resumed. onTick comes each time the time
 * left reaches a whole interval below the start (29000, 28000, ... for 30000/1000), so a pause
 * keeps the ticks in step; onFinish comes when no time is left.
 */
public abstract class CountDownTimerWithPause {

    private final long millisOnTimer;
    private final long countDownInterval;
    private final boolean runAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // time left while paused; while running the time left is stopTimeInFuture - now
    private long millisRemaining;
    private long stopTimeInFuture;
    private boolean running = false;
    // set by cancel and on finish; only reset() lets resume() run it again
    private boolean stopped = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.uptimeMillis();
            if (left <= 0) {
                running = false;
                stopped = true;
                millisRemaining = 0;
                onFinish();
                return;
            }
            onTick(left);
            // onTick may have paused or cancelled the timer
            if (running) {
                scheduleNext(left);
            }
        }
    };

    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        this.millisOnTimer = millisOnTimer;
        this.countDownInterval = countDownInterval;
        this.runAtStart = runAtStart;
        this.millisRemaining = millisOnTimer;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Sets the full time and starts counting when the timer was built to run at start.
     */
    public void create() {
        reset();
        if (runAtStart) {
            resume();
        }
    }

    public void pause() {
        if (running) {
            millisRemaining = Math.max(0, stopTimeInFuture - SystemClock.uptimeMillis());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Counts on from the time left. Does nothing while running, or after cancel or finish until
     * reset() is called.
     */
    public void resume() {
        if (running || stopped) {
            return;
        }
        running = true;
        stopTimeInFuture = SystemClock.uptimeMillis() + millisRemaining;
        scheduleNext(millisRemaining);
    }

    /**
     * Back to the full time, paused until resume().
     */
    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        stopped = false;
        millisRemaining = millisOnTimer;
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        stopped = true;
    }

    // next tick at the largest whole interval strictly below the time left, or at the end
    private void scheduleNext(long left) {
        long nextLeft = left > 0 ? ((left - 1) / countDownInterval) * countDownInterval : 0;
        handler.postAtTime(tick, stopTimeInFuture - nextLeft);
    }
}
