/*
 * Base Activity that shares one static SocialHelper across every subclass, pointing it at
 * whichever activity resumed last and passing it activity results for Facebook authorization. It
 * also reads the region and currency preferences and starts the logo's frame animation.
 * showSharingDialog opens the helper's share chooser. A Twitter or Facebook pick goes through
 * showAppDialogs into the managed-dialog cycle, where onCreateDialog builds the dialog and
 * onPrepareDialog fills its text. An email pick wraps the amount in an HTML page and hands it to
 * ShareData straight away. unbindDrawables tears down a view tree when a subclass asks.
 */
package com.misadex.bam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.misadex.social.BaseShareDialog;
import com.misadex.social.CustomSharingDialog;
import com.misadex.social.DialogFacebookTwitter;
import com.misadex.social.ShareData;
import com.misadex.social.SocialHelper;

import java.util.Locale;

/**
 * Base activity with preference helpers and social sharing dialogs.
 */
public class BaseActivity extends Activity {
	
	private AnimationDrawable anim;
	
    /**
     * Static, so one helper outlives single activities; whichever of onCreate, getSocialHelper or
     * showSharingDialog runs first creates it with that activity.
     */
    private static SocialHelper socialHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first activity to get here builds the helper; later activities reuse it and are
		// attached in onResume.
		if(socialHelper == null){
            socialHelper = new SocialHelper(this);
        }
	}
	@Override
    protected void onResume() {
        super.onResume();
        if(socialHelper != null){
            // Points the shared helper at the activity now in front, so its dialogs and callbacks
            // use a live activity rather than the one that created it.
            socialHelper.setParentActivity(this);
        }
    }
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(socialHelper!=null){
            // Every result is forwarded, whatever its request code.
            socialHelper.authorizeFacebookCallback(requestCode, resultCode, intent);

		}
	}
	/**
	 * Starts the frame by frame animation
	 */		
	public void bamAnimation() {
		ImageView img = (ImageView) findViewById(R.id.bam_logo);
        // Precondition: the bam_logo image holds an AnimationDrawable, or this cast throws; the
        // drawable is kept in anim.
        anim = (AnimationDrawable) img.getDrawable();
        if (anim != null) {
        	anim.start();
        }
	}
		
	/**
	 * Gets the selected region from preferences
	 * @return
	 */
	public String getSelectedRegionFromPrefs(){
		SharedPreferences sharedPrefs = getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
		// Same lookup and fallback as BamApplication.getSelectedRegionFromPrefs.
		String selectedRegion = sharedPrefs.getString(Constants.BAM_PREFS_SELECTED_REGION, Locale.getDefault().getDisplayCountry());
		return selectedRegion;
	}
	
	/**
	 * Gets the selected currency from preferences
	 * @return
	 */
	public String getSelectedCurrencyFromPrefs() {
		SharedPreferences sharedPrefs = 
                getSharedPreferences(Constants.BAM_PREFS, Context.MODE_PRIVATE);
        // Falls back to "$" when no currency is stored, as after seeding for a country other than
        // the United States or India.
        String selectedCurrency = sharedPrefs.getString(Constants.BAM_PREFS_SELECTED_CURRENCY,"$");
        return selectedCurrency;
	}
	
	/**
	 * returns the SocialHelper Object
	 * @return
	 */
	public SocialHelper getSocialHelper() {
		if(socialHelper == null){
            socialHelper = new SocialHelper(this);
        }
		return socialHelper;
	}
	
	/**
	 * 
	 * @param body
	 * @param imgUrl
	 * Creates the sharingDialog and handles the share related functions for the player
	 */
    public void showSharingDialog(final String body, final String imgUrl) {
    	if(socialHelper == null){
            socialHelper = new SocialHelper(this);
        }
    	// This bundle holds the raw amount and is shared by the Twitter and Facebook picks; the
    	// email pick builds its own bundle.
    	final Bundle args = new Bundle();
    	args.putString("body", body);
    	args.putString("imgUrl", imgUrl);
    	
    	CustomSharingDialog.ShareDialogItemListener shareListener = 
    			new CustomSharingDialog.ShareDialogItemListener() {
			@Override
			public void onTwitterClicked() {
				showAppDialogs(Constants.SHARE_TWITTER, args);
			}
			@Override
			public void onFacebookClicked() {
				showAppDialogs(Constants.SHARE_FACEBOOK, args);
			}
			@Override
			public void onEmailClicked() {
				// Email gets the amount wrapped in the HTML page from getHtmlBody, not the plain
				// text the other modes use.
				String moneyString = getHtmlBody(body);
				Bundle args = new Bundle();
				args.putString("body", moneyString);
		    	args.putString("imgUrl", imgUrl);
				ShareData sd = new ShareData(BaseActivity.this, socialHelper, args);
				sd.shareToEmail();
			}
			@Override
			public void onCancel() {
			}
		};
		
		// The listener above decides what happens once the user picks an entry in the chooser.
		socialHelper.createSharingDialog(shareListener);
    }
    
    /**
     * Shows the Facebook or Twitter sharing dialog for the given mode
     * @param mode
     */
    protected void showAppDialogs(int mode, Bundle args){
    	// Only the Facebook and Twitter ids open a dialog here. Any other mode, including
    	// SHARE_EMAIL, is ignored.
    	// The managed dialog is removed first, so onCreateDialog builds it again with this
    	// share's args. onPrepareDialog runs before every show.
    	removeDialog(mode);
    	switch (mode) {
		case Constants.SHARE_FACEBOOK:
			showDialog(Constants.SHARE_FACEBOOK,args);
			break;
		case Constants.SHARE_TWITTER:
			showDialog(Constants.SHARE_TWITTER, args);
			break;
		}
    }
    
    /**
     * This method is called by the system immediately before the dialog is shown to the user.
     * This is where the comment is set to the dialog.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    	// Starts empty, so null args leave the comment field blank.
    	String body = "";
    	switch (id) {
		case Constants.SHARE_FACEBOOK:
			if(args != null)
				body = "I just won "+ args.getString("body") +" in \"Become A Millionaire\" for Android. You too can play \"Become A Millionaire\" on your iOS/Android Smartphone or Tablet for free. Download the app and test your wits as you, with each correct answer to a question, go on to Become A Millionaire.";
			EditText fbComment = (EditText)dialog.findViewById(R.id.fb_comment);
			if(fbComment != null)
				fbComment.setText(body);

			break;
		case Constants.SHARE_TWITTER:
			if(args != null)
				body = "I just won "+ args.getString("body") +" in \"Become A Millionaire\" for Android. Download Now on your" +
						" iOS/Android Smartphone or Tablet for free.";
			
			// Cuts long text to 137 characters plus "...", exactly 140; for example, a
			// 150-character text becomes its first 137 characters and the dots.
			if(body.length() > 140){
				body = (body.substring(0, 137));
				body += "...";
			}
			// Both modes look up the same fb_comment view id for their text field.
			EditText twComment = (EditText)dialog.findViewById(R.id.fb_comment);
			if(twComment != null)
				twComment.setText(body);
			break;
		default:
			// Any other id gets the default preparation.
			super.onPrepareDialog(id, dialog, args);
			break;
		}
	}
    /**
     * Creates the Facebook or Twitter sharing dialog
     * @return
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
    	Dialog toReturn = null;
    	String body = "";
    	// The text built here fills the dialog when it is created. onPrepareDialog sets the text
    	// again before it shows.
    	if(args != null){
    		// Any id other than Facebook gets the Twitter text here; this text is not cut to 140
    		// characters, but onPrepareDialog replaces it before the dialog shows.
    		if(id == Constants.SHARE_FACEBOOK)
    			body = "I just won "+ args.getString("body") +" in \"Become A Millionaire\" for Android. You too can play \"Become A Millionaire\" on your iOS/Android Smartphone or Tablet for free. Download the app and test your wits as you, with each correct answer to a question, go on to Become A Millionaire.";
    		else
    			body = "I just won "+ args.getString("body") +" in \"Become A Millionaire\" for Android. Download Now on your" +
    			" iOS/Android Smartphone or Tablet for free.";
    	}
    	switch (id) {
		case Constants.SHARE_FACEBOOK:
			// On send, the user's edited text replaces "body" in the same args bundle, so
			// ShareData shares what the user typed. If Facebook is logged in it shares at once.
			// Otherwise it logs in first and shares from the success callback, and a failure shows
			// a short toast with the error.
			toReturn = new DialogFacebookTwitter(this, Constants.SHARE_FACEBOOK, body, new BaseShareDialog.ShareDialogListener() {
				
				@Override
				public void onSend(int mode, String strComment) {
					args.putString("body", strComment);
					if(socialHelper.isFbLoggedIn()){
						ShareData sd = new ShareData(BaseActivity.this, socialHelper, args);
						sd.shareToFb();
					}else {
	                    socialHelper.loginFb(new SocialHelper.LoginCallbackListener() {
	                        @Override
	                        public void onLoginSuccess() {
	                        	ShareData sd = new ShareData(BaseActivity.this, socialHelper, args);
	                			sd.shareToFb();
	                        }
	                        @Override
	                        public void onLoginFailure(String errorMessage) {
	                            socialHelper.makeSharingToast(
	                                    "Error logging into FB. Error: " + errorMessage, Toast.LENGTH_SHORT);
	                        }
	                    });
	                }
				}
				
				@Override
				public void onClose() {
				}
			});
			break;
		case Constants.SHARE_TWITTER:
			toReturn = new DialogFacebookTwitter(this, Constants.SHARE_TWITTER, body, new BaseShareDialog.ShareDialogListener() {
				
				@Override
				public void onSend(int mode, String strComment) {
					args.putString("body", strComment);
					// Same send flow as Facebook, using the Twitter login check, login and share
					// calls.
					if(socialHelper.isTwLoggedIn()){
						ShareData sd = new ShareData(BaseActivity.this, socialHelper, args);
						sd.shareToTw();
					}else {
	                    socialHelper.loginTw(new SocialHelper.LoginCallbackListener() {
	
	                        @Override
	                        public void onLoginSuccess() {
	                        	ShareData sd = new ShareData(BaseActivity.this, socialHelper, args);
	                			sd.shareToTw();
	                        }
	
	                        @Override
	                        public void onLoginFailure(String errorMessage) {
	                            socialHelper.makeSharingToast(
	                                    "Error logging into TW. Error: " + errorMessage, Toast.LENGTH_SHORT);
	                        }
	                    });
	                }
				}
				
				@Override
				public void onClose() {
				}
			});
			break;
		}
    		
    		// Null for any id other than the two share ids.
    		return toReturn;

    }
 
    /**
     * Builds the HTML body of the sharing e-mail
     * @return
     */
    private String getHtmlBody(String moneyWon) {
    	// Returns a fixed HTML e-mail page in which only moneyWon varies, placed in bold inside
    	// the main paragraph.
    	return "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"></head><body dir=\"auto\"><div><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><center><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"100%\" width=\"100%\" id=\"backgroundTable\"><tbody><tr><td align=\"center\" valign=\"top\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"320\" id=\"templateContainer\" style=\"border-bottom: 2px solid gray; margin-bottom:20px;\" \"=\"\"><tbody><tr><td align=\"center\" valign=\"top\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"320\" id=\"templateHeader\" style=\"border-bottom: 2px solid gray;\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"320\" id=\"templateBody\"><tbody><tr><td valign=\"top\" class=\"bodyContent\" style=\"background-color: #FFF\"><table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"320\"><tbody><tr><td valign=\"top\"><div mc:edit=\"std_content00\" style=\"color: #505050; font-family: Arial; font-size: 12px; line-height: 150%; text-align: left\"><div style=\"text-align:center;font-family: Myriad Pro, Lucida Sans, Segoe UI, Calibri, sans serif;font-size:20px; font-weight:normal; color:gray\">Let's mint some money!</div><p style=\"font-family:Myriad Pro, Lucida Sans, Segoe UI, Calibri, sans serif; font-stretch:normal;padding-top:20px; color:#666;text-align: left;\"><strong>Become A Millionaire</strong> is so much fun!!! I just won <strong>"+moneyWon+"</strong> and had my brain cells working overtime. A very informative and exceptionally slick looking app for all ages. Can you beat the clock and \"Become A Millionaire\"?</p><br><br></div></td></tr><tr><td align=\"center\"><a href=\"http://www.samsungapps.com/topApps/topAppsDetail.as?com.misadex.bam\">Become A Millionaire! - Android</a></td></tr></tbody></table></td></tr></tbody></table></td></tr></tbody></table><br></td></tr></tbody></table></center></div></body></html>";
    	}
    
    /**
     * clean up method to release drawable callbacks and child views of the given view tree
     * 
     * @param view
     */
    protected void unbindDrawables(View view) {
    	if(view != null){
    		if(view.getBackground() != null){
		      // Clearing the callback detaches the background drawable from this view, so the
		      // drawable no longer refers back to it.
		      view.getBackground().setCallback(null);
    		}
		if (view instanceof ViewGroup) {
			// Recurses into each child before removeAllViews, so every descendant's background is
			// detached before the tree is emptied; no child is removed during the loop, so all are
			// visited.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		  }
    	}
    }
}
