/*
 * Checks start-up and Help. By the time a test runs, the application has already stored US and
 * "$". The main menu runs its logo animation, holds an AdView and sets MainActivity.sem.
 * checkPreferences writes a region only when none is stored, choosing IN with the rupee sign from
 * the locale's country. Help opens HelpActivity with text that mentions lifelines.
 */
package com.misadex.bam.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.misadex.bam.BamApplication;
import com.misadex.bam.Constants;
import com.misadex.bam.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartAndHelpTest {

	/**
	 * Read when JUnit builds the test instance, before the test changes the locale, and put back
	 * after each test.
	 */
	private final Locale initialLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(initialLocale);
	}

	@Test
	public void startShowsTheMenuAndStoresTheRegion() {
		BamApplication app = (BamApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
		// These are stored while the application starts, before any activity is built.
		assertEquals("US", prefs.getString(Constants.BAM_PREFS_SELECTED_REGION, null));
		assertEquals("$", prefs.getString(Constants.BAM_PREFS_SELECTED_CURRENCY, null));

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ImageView logo = main.findViewById(R.id.bam_logo);
		assertTrue(((AnimationDrawable) logo.getDrawable()).isRunning());
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		assertNotNull(MainActivity.sem);
	}

	@Test
	public void indianLocaleStoresTheRupeeRegionOnlyWhenNoneIsStored() {
		BamApplication app = (BamApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
		Locale.setDefault(new Locale("en", "IN"));
		// A region is already stored, so the Indian locale changes nothing.
		app.checkPreferences();
		assertEquals("US", prefs.getString(Constants.BAM_PREFS_SELECTED_REGION, null));

		// With the preferences cleared, checkPreferences picks the region from the locale again.
		prefs.edit().clear().commit();
		app.checkPreferences();
		assertEquals("IN", prefs.getString(Constants.BAM_PREFS_SELECTED_REGION, null));
		assertEquals("\u20B9", prefs.getString(Constants.BAM_PREFS_SELECTED_CURRENCY, null));

		prefs.edit().clear().commit();
		Locale.setDefault(new Locale("de", "IN")); // India, shown in German
		// The country alone decides, so German text still yields India and the rupee sign.
		app.checkPreferences();
		assertEquals("IN", prefs.getString(Constants.BAM_PREFS_SELECTED_REGION, null));
		assertEquals("\u20B9", prefs.getString(Constants.BAM_PREFS_SELECTED_CURRENCY, null));
	}

	@Test
	public void helpOpensHelpActivityWithItsText() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The click only records its Intent; the help screen is built from it by hand.
		main.findViewById(R.id.btnHelp).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		TextView text = help.findViewById(R.id.help_text);
		assertTrue(text.getText().toString().contains("lifeline"));
	}
}
