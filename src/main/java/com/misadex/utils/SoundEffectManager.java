/*
 * Loads a fixed set of effect clips into one SoundPool and plays them by the IDs kept in public
 * fields, subject to an on/off switch. Volume and rate are static, so all instances share them,
 * and each play call uses their current values. Both release and finalize free the pool.
 */
package com.misadex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.misadex.bam.R;

public class SoundEffectManager {
    private boolean isOn = true;
    private static float volume = 1.0f;
    private static float rate = 1.0f;
    /**
     * Allows up to 10 simultaneous streams on the system audio stream.
     */
    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);

    public int sound_click;
    public int sound_wrong;
    public int sound_right;
    public int sound_switch;
    public int sound_quit;
    public int sound_lifeline;
    public int sound_btnclick;

    public SoundEffectManager(Context context) {
        sound_click = soundPool.load(context, R.raw.option_click, 0);
        sound_wrong = soundPool.load(context, R.raw.wrong_answer, 0);
        sound_right = soundPool.load(context, R.raw.correct_answer, 0);
        sound_switch = soundPool.load(context, R.raw.switch_click, 0);
        sound_quit = soundPool.load(context, R.raw.walkaway, 0);
        sound_lifeline = soundPool.load(context, R.raw.lifeline, 0);
        sound_btnclick = soundPool.load(context, R.raw.button_click, 0);
    }

    protected void finalize() {
        soundPool.release();
    }

    public void release() {
        soundPool.release();
    }

    /**
     * Returns the SoundPool stream ID, or 0 when switched off; pause, resume and stopSound hand
     * their argument to SoundPool as a stream ID.
     */
    public int play(int soundID) {
        // plays once, without looping
        return isOn ? soundPool.play(soundID, volume, volume, 0, 0, rate) : 0;
    }

    public void pause(int soundID) {
        if (isOn) {
            soundPool.pause(soundID);
        }
    }

    public void resume(int soundID) {
        if (isOn) {
            soundPool.resume(soundID);
        }
    }

    /**
     * Unlike pause and resume, stop is sent even when switched off.
     */
    public void stopSound(int soundID) {
        soundPool.stop(soundID);
    }

    // set volume between 0 to 1
    public void setVolume(float vol) {
        volume = vol;
    }

    // set volume between 0 to 0.5
    public void setVolume(int vol) {
        // The cast happens before division, so 15 gives 0.5 and 6 gives 6/15*0.5 = 0.2.
        volume = (float) vol / 15 * 0.5f;
    }

    public void setVolumeUp() {
        // Steps up by 0.1 and caps at 0.5, so 0.45 becomes 0.5.
        volume += .1f;
        if(volume > .5f) {
            volume = .5f;
        }
    }

    public void setVolumeDown() {
        // Steps down by 0.2 and floors at 0, so 0.1 becomes 0.
        volume -= .2f;
        if(volume < 0) {
            volume = 0;
        }
    }

    // set rate between 0.5 to 2
    public void setRate(float ratein) {
        // Clamps the rate, so 3.0 becomes 2.0 and 0.2 becomes 0.5.
        if (ratein < 0.5f) rate = 0.5f;
        else if (ratein > 2.0f) rate = 2.0f;
        else rate = ratein;
    }

    public void powerOn() {
        isOn = true;
    }

    public void powerOff() {
        isOn = false;
    }

    public void setSwitch(boolean on) {
        isOn = on;
    }
}
