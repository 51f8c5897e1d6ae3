/*
 * Builds the app's options screen, keeps its toggles in one shared preferences file, and links the
 * user to social features. onCreate reads four boolean preferences into toggle buttons and shows
 * the Facebook and Twitter switches only for accounts that are logged in; onSwitchClicked writes
 * each toggle back as it is tapped. Region has two modes: automatic, where the switch handler
 * derives region and currency from the device locale, and manual, where onChooseRegionClicked
 * stores the picked pair and displayRegion mirrors it in the label. Invites run fetchFBFriends,
 * processFriendsList, showInviteList and inviteFriendsDone in that order, all sharing
 * friendsArrayList. Every click sound goes through MainActivity.sem and is skipped when it is
 * null.
 */
package com.misadex.bam.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.misadex.bam.BaseActivity;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.social.SocialHelper;
import com.misadex.utils.ButtonPlus;
import com.misadex.utils.TextViewPlus;
import com.sbstrm.appirater.Appirater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public methods taking a single View match the signature Android needs for handlers named in a
 * layout's onClick attribute; onSwitchClicked, onRateClicked and the other such handlers are never
 * attached by code in this class.
 */
public class OptionsActivity extends BaseActivity {
	
	/**
	 * Each of the four toggles mirrors its boolean preference. Checked means text aligned right
	 * with 15 px right padding, and unchecked means text aligned left with 15 px left padding;
	 * onCreate and onSwitchClicked both keep that pairing.
	 */
	private ToggleButton tbSound = null;
	private ToggleButton tbFacts = null;
	private ToggleButton tbAnswers = null;
	private ToggleButton tbRegion = null;
	/**
	 * Row holding the manually chosen region, shown only while the region toggle is unchecked.
	 */
	private LinearLayout regionLayout = null;
	/**
	 * Label showing "India" or "United States", rewritten from the stored region code by onCreate,
	 * onSwitchClicked and displayRegion.
	 */
	private ButtonPlus selectedRegionLabel = null;
	/**
	 * Facebook and Twitter account switches, visible only while the matching account is logged in;
	 * doFacebookChanged and doTwitterChanged flip their visibility after a login or logout.
	 */
	private ButtonPlus switchFb;
	private ButtonPlus switchTw; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);

		// Only extra-large screens run the inherited entry animation.
		if(MainActivity.screenSize==MainActivity.SCREEN_XLARGE)
			bamAnimation();
		regionLayout = (LinearLayout)findViewById(R.id.selectedregion_layout) ;
		selectedRegionLabel = (ButtonPlus)findViewById(R.id.selectedregion_btn) ;
		tbSound = (ToggleButton)findViewById(R.id.switch_sound);
		tbFacts = (ToggleButton)findViewById(R.id.switch_facts);
		tbAnswers = (ToggleButton)findViewById(R.id.switch_answers);
		tbRegion = (ToggleButton)findViewById(R.id.switch_region);
		switchFb = (ButtonPlus) findViewById(R.id.switchFb);
		switchTw = (ButtonPlus) findViewById(R.id.switchTw);
		
		// All four flags default to true when missing, so a first launch shows every toggle on and
		// the region in automatic mode.
		boolean bSounds = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getBoolean(Constants.BAM_PREFS_SOUND, true);
		boolean bFacts = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getBoolean(Constants.BAM_PREFS_FACTS, true);
		boolean bAnswers = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getBoolean(Constants.BAM_PREFS_ANSWERS, true);
		boolean bRegion = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getBoolean(Constants.BAM_PREFS_REGION, true);
		if(bSounds){
			tbSound.setChecked(true);
			tbSound.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tbSound.setPadding(0, 0, 15, 0);
		}
		else {
			tbSound.setChecked(false);
			tbSound.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tbSound.setPadding(15, 0, 0, 0);
		}
		if(bFacts){
			tbFacts.setChecked(true);
			tbFacts.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tbFacts.setPadding(0, 0, 15, 0);
		}
		else {
			tbFacts.setChecked(false);
			tbFacts.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tbFacts.setPadding(15, 0, 0, 0);
		}
		if(bAnswers){
			tbAnswers.setChecked(true);
			tbAnswers.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tbAnswers.setPadding(0, 0, 15, 0);
		}
		else {
			tbAnswers.setChecked(false);
			tbAnswers.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tbAnswers.setPadding(15, 0, 0, 0);
		}
		if(bRegion){
			tbRegion.setChecked(true);
			tbRegion.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tbRegion.setPadding(0, 0, 15, 0);
			// Automatic mode hides the manual row and leaves the label untouched here.
			regionLayout.setVisibility(View.INVISIBLE);
		}
		else {
			tbRegion.setChecked(false);
			tbRegion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tbRegion.setPadding(15, 0, 0, 0);
			regionLayout.setVisibility(View.VISIBLE);

			// Any stored value other than "IN" in any case shows United States, and that includes
			// the device's display-country name used when nothing is stored yet. Example: stored
			// "US" gives United States, stored "in" gives India.
			String str = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
			if(str!=null){
				if(str.equalsIgnoreCase("IN"))
					selectedRegionLabel.setText("India");
				else
					selectedRegionLabel.setText("United States");
			}
		}
		
		boolean bTwLoggedIn = false;
		if(getSocialHelper().isFbLoggedIn())
			switchFb.setVisibility(View.VISIBLE);
		else 
			switchFb.setVisibility(View.GONE);
		if(getSocialHelper().isTwLoggedIn()) {
			bTwLoggedIn = true;
			switchTw.setVisibility(View.VISIBLE);
		} else 
			switchTw.setVisibility(View.GONE);
		// When the Twitter switch is shown, its left margin is set in raw pixels to 40 on
		// extra-large screens and 20 elsewhere, without density scaling.
		if(bTwLoggedIn) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) switchTw.getLayoutParams();
			if(MainActivity.screenSize==MainActivity.SCREEN_XLARGE)
				lParams.setMargins(40, 0, 0, 0);
			else
				lParams.setMargins(20, 0, 0, 0);
			switchTw.setLayoutParams(lParams);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the stored region on every resume makes a change saved while the screen was
		// away show up. It runs in automatic mode too, when the row is hidden.
		displayRegion();
	}
	
	/**
	 * Dispatches taps on the four toggles by id. The toggle has already flipped state, so
	 * isChecked() is the new value written to its key. Any other id writes nothing, but commit
	 * still runs at the end.
	 */
	public void onSwitchClicked(View view) {
		SharedPreferences.Editor editor = getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).edit();
		switch (view.getId()) {
			case R.id.switch_sound:
				ToggleButton tbSound = (ToggleButton) view;
				editor.putBoolean(Constants.BAM_PREFS_SOUND, tbSound.isChecked());
				// Turning sound on plays the switch sound before powerOn, and turning it off calls
				// powerOff with no sound; the other three switches play the sound first whenever
				// sem exists.
				if (tbSound.isChecked()) {
					if(MainActivity.sem != null) {
						MainActivity.sem.play(MainActivity.sem.sound_switch);
						MainActivity.sem.powerOn();
					}
					tbSound.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					tbSound.setPadding(0, 0, 15, 0);
				}
				else {
					if(MainActivity.sem != null) {
						MainActivity.sem.powerOff();
					}
					tbSound.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tbSound.setPadding(15, 0, 0, 0);
				}
			break;
			case R.id.switch_answers:
				if(MainActivity.sem != null) 
					MainActivity.sem.play(MainActivity.sem.sound_switch);
				ToggleButton tbAnswers = (ToggleButton) view;
				editor.putBoolean(Constants.BAM_PREFS_ANSWERS, tbAnswers.isChecked());
				if (tbAnswers.isChecked()) {
					tbAnswers.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					tbAnswers.setPadding(0, 0, 15, 0);
				}
				else{
					tbAnswers.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tbAnswers.setPadding(15, 0, 0, 0);
				}
			break;
			case R.id.switch_facts:
				if(MainActivity.sem != null) 
					MainActivity.sem.play(MainActivity.sem.sound_switch);
				ToggleButton tbFacts = (ToggleButton) view;
				editor.putBoolean(Constants.BAM_PREFS_FACTS, tbFacts.isChecked());
				if (tbFacts.isChecked()) {
					tbFacts.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					tbFacts.setPadding(0, 0, 15, 0);
				}
				else{
					tbFacts.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tbFacts.setPadding(15, 0, 0, 0);
				}
			break;
			case R.id.switch_region:
				if(MainActivity.sem != null) 
					MainActivity.sem.play(MainActivity.sem.sound_switch);
				ToggleButton tbRegion = (ToggleButton) view;
				editor.putBoolean(Constants.BAM_PREFS_REGION, tbRegion.isChecked());
				if (tbRegion.isChecked()){
					tbRegion.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					tbRegion.setPadding(0, 0, 15, 0);
					regionLayout.setVisibility(View.INVISIBLE);
					
					// With automatic region on, the English name of the device's country is
					// matched against "United States" and "India", whatever the display language.
					// Any other country falls back to US. Region and currency keys are always
					// written as a pair.
					String str = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
					if(str!=null){
						if(str.equalsIgnoreCase("United States")||str.equalsIgnoreCase("India")){
							if(str.equalsIgnoreCase("United States")) {
								editor.putString(Constants.BAM_PREFS_SELECTED_REGION, "US");
								// getSymbol() returns the symbol as shown in the default display
								// locale, so on devices set to other locales the stored text may
								// differ from "$".
								Currency currency = Currency.getInstance(Locale.US);
								editor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, currency.getSymbol());
							}
							else {
								editor.putString(Constants.BAM_PREFS_SELECTED_REGION, "IN");
								// India gets a fixed rupee sign rather than a Currency lookup.
								editor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, "\u20B9");//₹
							}
						}
						else {
							editor.putString(Constants.BAM_PREFS_SELECTED_REGION, "US");
							Currency currency = Currency.getInstance(Locale.US);
							editor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, currency.getSymbol());
						}
					}
				}
				else{
					tbRegion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tbRegion.setPadding(15, 0, 0, 0);
					// Switching to manual reveals the row and shows whichever region was stored
					// last, whether by automatic mode or by a manual pick.
					regionLayout.setVisibility(View.VISIBLE);
					String str = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
					if(str!=null){
						if(str.equalsIgnoreCase("IN"))
							selectedRegionLabel.setText("India");
						else
							selectedRegionLabel.setText("United States");
					}
				}
			break;
		}
		// commit() writes to disk synchronously on the calling thread before the handler returns.
		editor.commit();
	}
	
	/**
	 * Opens one of four destinations by tag. Tags 0, 1 and 2 open a fixed Facebook, Twitter or
	 * YouTube page through ACTION_VIEW, and tag 3 opens a chooser for a feedback email with a
	 * fixed recipient and subject. Any other tag does nothing.
	 */
	public void performFollowUs(int tag){
		switch (tag) {
		case 0:
			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/SampleStudio"));
			startActivity(browserIntent);
			break;
		case 1:
			browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://twitter.com/SampleStudio"));
			startActivity(browserIntent);
			break;									
		case 2:
			browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/user/SampleStudio"));
			startActivity(browserIntent);
			break;	
		case 3: 
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The message/rfc822 type steers the chooser toward email apps.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@studio.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Become A Millionaire");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;
		}				
	}

	public void onRateClicked(View view) {
		if(MainActivity.sem != null) 
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		// Rating state lives in its own preferences file named after the package plus
		// ".appirater". The editor handed to Appirater is committed after the call, so whatever
		// the call put on it by then is saved.
		SharedPreferences prefs = getSharedPreferences(this.getPackageName() + ".appirater", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    Appirater.showRateDialog(OptionsActivity.this, editor);
	    editor.commit();
	}
	
	public void onFollowClicked(View view) {
		if(MainActivity.sem != null) 
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
        // Each of the four follow buttons, if present in the inflated layout, plays a click and
        // calls performFollowUs with tags 0 to 3. The dialog has no buttons of its own, and
        // nothing here dismisses it after a link opens.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View viewFollow = inflater.inflate(R.layout.followus,(ViewGroup) findViewById(R.id.followus_root) );
        Button buttonFb =(Button)viewFollow.findViewById(R.id.btnFb);
	    if	(buttonFb!=null) {
		    buttonFb.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						performFollowUs(0);
					}
				});
	    }
	    Button buttonTw =(Button)viewFollow.findViewById(R.id.btnTw);
	    if	(buttonTw!=null) {
		    buttonTw.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						performFollowUs(1);
					}
				});
	    }
	    Button buttonTube =(Button)viewFollow.findViewById(R.id.btntube);
	    if	(buttonTube!=null) {
		    buttonTube.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						performFollowUs(2);
					}
				});
	    }
	    Button buttonMail =(Button)viewFollow.findViewById(R.id.btnmail);
	    if	(buttonMail!=null) {
		    buttonMail.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						performFollowUs(3);
					}
				});
	    }
        alert.setView(viewFollow);
        alert.show();
	}
	
	public void onInviteClicked(View view) {
		if(MainActivity.sem != null) 
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		// OK starts the friend fetch and closes the dialog, while Cancel only closes it; the
		// message font is loaded from assets on each call.
		final BamDialog bDialog = new BamDialog(this, false, null);
		if(bDialog != null){
			TextViewPlus txtMessage = (TextViewPlus)bDialog.findViewById(R.id.dialog_text);
			Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
			txtMessage.setTypeface(face);
			txtMessage.setText("Like BAM?  Would you like to recommend the app to your friends?");
			ButtonPlus bOk = (ButtonPlus)bDialog.findViewById(R.id.dialog_ok);
			if(bOk!=null){
				bOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						fetchFBFriends();
						bDialog.dismiss();
					}
				});
			}
			ButtonPlus bCancel = (ButtonPlus)bDialog.findViewById(R.id.dialog_cancel);
			if(bCancel!=null){
				bCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						bDialog.dismiss();
					}
				});
			}
			bDialog.show();
		}
	}
	
	public void onChooseRegionClicked(View view) {
		if(MainActivity.sem != null) 
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		// These labels double as keys, because the item handler compares their text. Renaming an
		// entry therefore needs the comparison below changed too, since any label other than the
		// US one stores India.
		final CharSequence[] Regions = {"United States (US)", "India (IN)"};
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setIcon(R.drawable.bam_logo_small);
		alt_bld.setTitle("Select Region");
		// The -1 preselects nothing. Tapping an item saves region and currency at once, before OK
		// is pressed; OK only plays a sound, closes the dialog and refreshes the label.
		alt_bld.setSingleChoiceItems(Regions, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				SharedPreferences prefs = OptionsActivity.this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				String str = Regions[item].toString();
				if(str!=null){
					if(str.equalsIgnoreCase("United States (US)")) {
						editor.putString(Constants.BAM_PREFS_SELECTED_REGION, "US");
						Currency currency = Currency.getInstance(Locale.US);
						editor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, currency.getSymbol());
					}
					else {
						editor.putString(Constants.BAM_PREFS_SELECTED_REGION, "IN");
						editor.putString(Constants.BAM_PREFS_SELECTED_CURRENCY, "\u20B9");//₹
					}
				}
				editor.commit();
			}
		});
		alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    
			public void onClick(DialogInterface dialog, int which) {
				if(MainActivity.sem != null) 
					MainActivity.sem.play(MainActivity.sem.sound_btnclick);
				dialog.dismiss();
				displayRegion();
			}
		});
		
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	
	/**
	 * Uses the same mapping as onCreate: "IN" in any case shows India, and every other value,
	 * including the display-country default, shows United States.
	 */
	private void displayRegion(){
		String str = this.getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
		if(str!=null){
			if(str.equalsIgnoreCase("IN"))
				selectedRegionLabel.setText("India");
			else
				selectedRegionLabel.setText("United States");
		}
	}
	
	@Override
	public void onBackPressed() {
		// The click plays before the default back handling finishes the activity.
		if(MainActivity.sem != null) 
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		super.onBackPressed();
	}
	
	
	/**
	 * Holds the friends from the last successful response, sorted by name. It stays null until
	 * then and is cleared rather than replaced on later responses, so the invite dialog always
	 * receives this same list object.
	 */
	private List<JSONObject> friendsArrayList;

	//Fetch FB friends using social helper
	private void fetchFBFriends(){
		// Without a Facebook session, login runs first and the friends request starts only from
		// its success callback; with a session, the request runs directly. Both paths end in
		// processFriendsList or a logged error plus a toast carrying the message.
		if(!getSocialHelper().isFbLoggedIn()){
			getSocialHelper().loginFb(new SocialHelper.LoginCallbackListener() {
				@Override
				public void onLoginSuccess() {
					getSocialHelper().getFBFriendsList(new SocialHelper.RequestCallbackListener() {
						@Override
						public void onRequestSuccess(JSONObject response) {
							processFriendsList(response);
						}
						@Override
						public void onRequestFailure(String errorMessage) {
							Log.e("Invite Friends", errorMessage);
							Toast.makeText(OptionsActivity.this, "Invite Friends: "+errorMessage, Toast.LENGTH_LONG).show();							
						}
					});
				}
				@Override
				public void onLoginFailure(String errorMessage) {
					Log.e("Invite Friends", errorMessage);
					Toast.makeText(OptionsActivity.this, "Invite Friends: "+errorMessage, Toast.LENGTH_LONG).show();
				}
			});
		} else {
			getSocialHelper().getFBFriendsList(new SocialHelper.RequestCallbackListener() {
				@Override
				public void onRequestSuccess(JSONObject response) {
					processFriendsList(response);
				}
				@Override
				public void onRequestFailure(String errorMessage) {
					// This failure path posts the log and toast through runOnUiThread.
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.e("Invite Friends", errorMessage);
							Toast.makeText(OptionsActivity.this, "Invite Friends: "+errorMessage, Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		}
	}


	//Parse the FB friends JSON list
	private void processFriendsList(JSONObject jsonObject){
		try{
			// A null response, or one without a "data" key, is ignored with no toast.
			if (jsonObject != null && jsonObject.has("data")) {
				JSONArray tempFriendsList = jsonObject.getJSONArray("data");
				// add(idx, …) on a freshly emptied list appends in order, so the indices run 0 to
				// n-1.
				if(friendsArrayList == null)
					friendsArrayList = new ArrayList<JSONObject>();
				else
					friendsArrayList.clear();
				for(int idx=0; idx<tempFriendsList.length(); idx++){
					friendsArrayList.add(idx,tempFriendsList.getJSONObject(idx));
				}
				
				// Sorts case-insensitively by "name", so "bob", "Alice", "carl" become Alice, bob,
				// carl. An entry without "name" compares equal to everything, and because
				// Collections.sort is stable its place follows the input order.
				Collections.sort(friendsArrayList, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {
						int result = 0;
						try {
							result = lhs.getString("name").compareToIgnoreCase(rhs.getString("name"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return result;
					}
				});
				
				// Showing the dialog or the toast is posted to the UI thread. An empty "data"
				// array lands here and gets the error toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(friendsArrayList.size()>0)
							showInviteList();
						else 
							Toast.makeText(OptionsActivity.this, "Invite Friends Error: Unable to fetch the friends list", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		} catch (Exception e) {
			Log.e("OptionsActivity", "Error in parsing blog feed JSON: " + e.toString());
		}
	}


	//Show the friends list for Invite Friends feature
	private void showInviteList() {
		// OK in the invite dialog leads to the thank-you dialog, and cancel does nothing.
		if (friendsArrayList != null && friendsArrayList.size()>0) {
			InviteFriendsDialog ifDialog = new InviteFriendsDialog(OptionsActivity.this,friendsArrayList, 
				new InviteFriendsDialog.InviteFriendsListener() {
					@Override
					public void onUserCancel() {
					}
					@Override
					public void onOkay() {
						inviteFriendsDone();
					}
			});
			ifDialog.setCancelable(true);
			ifDialog.show();
		}
	}
	

	private void inviteFriendsDone() {
		// In the thank-you dialog, both buttons only play the click and close it.
		final BamDialog bDialog = new BamDialog(this, false, null);
		if(bDialog != null){
			TextViewPlus txtMessage = (TextViewPlus)bDialog.findViewById(R.id.dialog_text);
			Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
			txtMessage.setTypeface(face);
			txtMessage.setText("Thank you for sharing the Become A Millionaire app with your friends.");
			ButtonPlus bOk = (ButtonPlus)bDialog.findViewById(R.id.dialog_ok);
			if(bOk!=null){
				bOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						bDialog.dismiss();
					}
				});
			}
			ButtonPlus bCancel = (ButtonPlus)bDialog.findViewById(R.id.dialog_cancel);
			if(bCancel!=null){
				bCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MainActivity.sem != null) 
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						bDialog.dismiss();
					}
				});
			}
			bDialog.show();
		}
	
	}
	
	/**
	 * The view is the Facebook switch. Login success shows it and login failure hides it; logout
	 * success hides it, and logout failure leaves it as is with a toast. View changes go through
	 * runOnUiThread so they happen on the main thread, whichever thread the callback uses.
	 */
	public void doFacebookChanged(final View view) {
		if(!getSocialHelper().isFbLoggedIn()) {
			getSocialHelper().loginFb(new SocialHelper.LoginCallbackListener() {
				@Override
				public void onLoginSuccess() {
					Toast.makeText(OptionsActivity.this, "Logged in successfully", Toast.LENGTH_SHORT).show();
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
				
				@Override
				public void onLoginFailure(String errorMessage) {
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.GONE);
						}
					});
				}
			});
		} else {
			getSocialHelper().logoutFbAdvanced(new SocialHelper.LogoutCallbackListener() {
				@Override
				public void onLogoutSuccess(String response) {
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.GONE);
							Toast.makeText(OptionsActivity.this, "You have been logged out of Facebook", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				@Override
				public void onLogoutFailure(String errorMessage) {
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(OptionsActivity.this, "Error in Logout. Please try again later", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}
	
	public void doTwitterChanged(final View view) {
		// Twitter logout takes no callback here, so the switch is hidden at once; login shows or
		// hides it the same way as the Facebook switch.
		if(!getSocialHelper().isTwLoggedIn()) {
			getSocialHelper().loginTw(new SocialHelper.LoginCallbackListener() {
				@Override
				public void onLoginSuccess() {
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
				
				@Override
				public void onLoginFailure(String errorMessage) {
					OptionsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.GONE);
						}
					});
				}
			});
		} else {
			getSocialHelper().logoutTw();
			view.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables under the options root are unbound after the base teardown, and then a garbage
		// collection is requested; System.gc() is only a hint to the VM.
		unbindDrawables(findViewById(R.id.options_root));

		System.gc();

	}
}
