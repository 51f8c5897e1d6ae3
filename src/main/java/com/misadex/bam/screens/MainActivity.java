/*
 * Main menu screen. It loads a banner ad and creates the shared SoundEffectManager in sem, which
 * other screens use for click sounds. It records the screen size class and starts the loading,
 * options or help screens. The sound switch is read from the app's preferences and defaults to on.
 */
package com.misadex.bam.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.utils.SoundEffectManager;
import com.sbstrm.appirater.Appirater;

public class MainActivity extends BaseActivity {
    /**
     * Shared across screens. Other screens null-check it before playing, while this class's click
     * handlers use it directly.
     */
    static SoundEffectManager sem;
    public static int SCREEN_LARGE = 2;
    public static int SCREEN_XLARGE = 3;
    public static int SCREEN_NORMAL = 1;
    public static int SCREEN_SMALL = 0;
	static int screenSize = SCREEN_NORMAL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        bamAnimation();
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Any previous manager is released before a new one is made, so recreating this activity
        // does not keep two alive.
        if (sem != null) sem.release();
        sem = new SoundEffectManager(getApplicationContext());

		// Masks screenLayout down to its size bits and maps them onto the SCREEN_ constants. A
		// size that matches no branch keeps the previous value, which starts as SCREEN_NORMAL.
		if ( ( ( getResources( ).getConfiguration( ).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_LARGE ) ) {
			screenSize = SCREEN_LARGE;
		} else if ( ( ( getResources( ).getConfiguration( ).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_NORMAL ) ) {
			screenSize = SCREEN_NORMAL;
		} else if ( ( ( getResources( ).getConfiguration( ).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_SMALL ) ) {
			screenSize = SCREEN_SMALL;
		} else if ( ( ( getResources( ).getConfiguration( ).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_XLARGE ) ) {
            screenSize = SCREEN_XLARGE;
        }

        SharedPreferences optionPrefs = getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE);
        boolean bSounds = optionPrefs.getBoolean( Constants.BAM_PREFS_SOUND, true );
        sem.setSwitch(bSounds);
        Appirater.appLaunched(this);
    }

	public void onPlayClicked( View view ) {
		sem.play(sem.sound_btnclick);
		Intent playIntent = new Intent( this, GameLoadingActivity.class );
		startActivity( playIntent );
	}

	public void onOptionsClicked( View view ) {
		sem.play(sem.sound_btnclick);
		Intent optionIntent = new Intent( this, OptionsActivity.class );
		startActivity( optionIntent );
	}

	public void onHelpClicked( View view ) {
		sem.play(sem.sound_btnclick);
		Intent helpIntent = new Intent( this, HelpActivity.class );
		startActivity( helpIntent );
	}

    @Override
    public void onLowMemory() {
        sem.release();
        Log.d("MainActivity","On Low Memory Invoked");
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("Hello","On ConfigurationChanged Invoked");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The ad view is destroyed before super.onDestroy. Drawables under main_root are then unbound
     * and a garbage collection is requested.
     */
    @Override
	protected void onDestroy( ) {
		( ( AdView ) findViewById( R.id.adView ) ).destroy( );
		super.onDestroy( );
		unbindDrawables( findViewById( R.id.main_root ) );
		System.gc( );
	}

}
