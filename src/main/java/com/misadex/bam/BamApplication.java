/*
 * Application subclass that seeds the stored region and currency from the device country once, on
 * start. It then caches the app's preferences in a static field for getSharedPrefs, and holds the
 * current GamePlayController so activities can share it.
 */
package com.misadex.bam;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.misadex.bam.gameplay.GamePlayController;

import java.util.Currency;
import java.util.Locale;

public class BamApplication extends Application {

	private static SharedPreferences sharedPrefs;
	private GamePlayController currentGame;

	@Override
	public void onCreate() {
		super.onCreate();
		// checkPreferences runs before sharedPrefs is assigned, so getSharedPrefs returns null
		// until this line completes.
		checkPreferences();
		sharedPrefs = getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Checking the shared prefs, setting the initial region
	 */
	public void checkPreferences(){
		SharedPreferences sharedPrefs = getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
		boolean bRegion = sharedPrefs.getBoolean(Constants.BAM_PREFS_REGION, false);
		// Seeding runs only while the region flag is false and no region appears to be stored.
		if( !bRegion && sharedPrefs.getString(Constants.BAM_PREFS_SELECTED_REGION,"") == "" ){
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			// The country's English name is read, so the names checked below match under any
			// display language.
			String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
			if (country != null) {
				// "United States" maps to "US", "India" to "IN", and any other country to "US".
				if(country.equalsIgnoreCase("United States") || country.equalsIgnoreCase("India")) {
				if(country.equalsIgnoreCase("United States"))
					prefsEditor.putString(Constants.BAM_PREFS_SELECTED_REGION, "US");
				else
					prefsEditor.putString(Constants.BAM_PREFS_SELECTED_REGION, "IN");	
				} else {
					prefsEditor.putString(Constants.BAM_PREFS_SELECTED_REGION, "US");
				}
			}
			//below is the value for Selected Currency 

			if(country.equalsIgnoreCase("United States")) {
                Currency currency = Currency.getInstance(Locale.US);
                prefsEditor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, currency.getSymbol());
            }

            if(country.equalsIgnoreCase("India")) {
                prefsEditor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, "\u20B9");
            } 
			/*end value for selected Currency
			 * */
			

			
			prefsEditor.commit();
		}
	}

	public String getSelectedRegionFromPrefs(){
		SharedPreferences sharedPrefs = getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
		// With no stored region this returns the country's display name in the default language,
		// not a code such as "US".
		String selectedRegion = sharedPrefs.getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
		return selectedRegion;
	}

	public GamePlayController getCurrentGame() {
		return currentGame;
	}

	public void setCurrentGame(GamePlayController currentGame) {
		this.currentGame = currentGame;
	}

	public static SharedPreferences getSharedPrefs() {
		return sharedPrefs;
	}

}
