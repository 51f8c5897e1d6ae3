/*
 * Shows the help layout. Back plays the click sound only when the shared sound player exists, then
 * closes as usual.
 */
package com.misadex.bam.screens;

import android.os.Bundle;

import com.misadex.bam.BaseActivity;
import com.misadex.bam.R;

/**
 * Shows how the game is played. Back returns to the menu.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	public void onBackPressed() {
		if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the layout's drawables from help_root once the activity is torn down.
		unbindDrawables(findViewById(R.id.help_root));
	}
}
