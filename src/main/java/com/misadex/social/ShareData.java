/*
 * Sends a message body, with an optional image URL, to Facebook, Twitter or email. Posting goes
 * through the given SocialHelper, whose callbacks turn results into toasts. The constructor reads
 * "body" and "imgUrl" from a Bundle and treats a missing bundle or body as an empty string. The
 * Facebook and Twitter methods change the stored body in place, so later calls see the changed
 * text.
 */
package com.misadex.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

public class ShareData {
    private final String TAG = "BAM";
    private SocialHelper sh;
    private Context context;
    private String body;
    private String imageUrl;

    private static final String SIGNATURE = "\n\n"+ "Shared from the Become A Millionaire Android app";
    private static final String TW_SIGNATURE = "";
    /**
     * imageUrl stays null when the bundle lacks "imgUrl" or is null, which later selects the
     * text-only Facebook post.
     */
    public ShareData(Context context, SocialHelper sh, Bundle args){
        this.sh = sh;
        this.context = context;
        if(args !=null){
            body = args.getString("body");
            if(body == null) body = ""; 
            imageUrl = args.getString("imgUrl");
        } else {
            body = "";
        }

    }
    
    public void shareToFb(){
        // Appended on every call, so calling this twice adds the signature twice.
        body+=SIGNATURE;

        if(imageUrl == null){
            sh.postToFbWall(body, new SocialHelper.RequestCallbackListener() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    sh.makeSharingToast("Shared to Facebook.", Toast.LENGTH_SHORT);
                }

                @Override
                public void onRequestFailure(String errorMessage) {
                    sh.makeSharingToast("Error sharing to Facebook: "+errorMessage, Toast.LENGTH_LONG);
                }
            });
        }else{
            sh.postToFbWall(body, imageUrl, new SocialHelper.RequestCallbackListener() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    sh.makeSharingToast("Shared to Facebook.", Toast.LENGTH_SHORT);
                }
                @Override
                public void onRequestFailure(String errorMessage) {
                    // Errors are matched by substring: "duplicate" is checked before "limit", and
                    // anything else is shown in full.
                    if(errorMessage.contains("duplicate")){
                        sh.makeSharingToast("Error sharing to Facebook: Status is a duplicate.", Toast.LENGTH_LONG);
                    }else if(errorMessage.contains("limit")){
                        sh.makeSharingToast("Error sharing to Facebook : Limit exceeded", Toast.LENGTH_SHORT);
                    }else{
                        sh.makeSharingToast("Error sharing to Facebook : "+errorMessage, Toast.LENGTH_SHORT);
                    }
                    Log.e(TAG, "Error sharing to Facebook: "+errorMessage);
                }
            });
        }

    }
    
    public void shareToTw(){
        // The body is cut so that text plus signature fits 140 characters. For a 10-character
        // signature, maxSize is 130, and a 200-character body becomes its first 126 characters
        // plus "...", 129 in all, and 139 once the signature is added.
        int sigSize = TW_SIGNATURE.length();
        if(!body.contains(TW_SIGNATURE)){
            int maxSize = 140 - sigSize;
            if(body.length() > maxSize){
                body = body.substring(0, maxSize-4) + "...";//Size is now 140 without the signature
            }
            body += TW_SIGNATURE;
        }else{
            int maxSize = 140 - sigSize;
            // Any signature already in the body is removed first so it is counted and appended
            // only once.
            body = body.replace(TW_SIGNATURE, "");
            if(body.length() > maxSize){
                body = body.substring(0, maxSize-4) + "...";//Size is now 140 without the signature
            }
            body += TW_SIGNATURE;
        }

        sh.sendTweet(body, new SocialHelper.RequestCallbackListener() {            
            @Override
            public void onRequestSuccess(JSONObject response) {
                sh.makeSharingToast("Shared to Twitter.", Toast.LENGTH_SHORT);
            }
            @Override
            public void onRequestFailure(String errorMessage) {
                Log.e(TAG, "Error sharing to Twitter: "+errorMessage);
                // Only the exact phrase "Status is a duplicate." gets its own toast; every failure
                // is logged first.
                if(errorMessage.contains("Status is a duplicate.")){
                    sh.makeSharingToast("Error sharing to Twitter: Status is a duplicate.", Toast.LENGTH_LONG);
                }else{
                    sh.makeSharingToast("Error sharing to Twitter: "+errorMessage, Toast.LENGTH_LONG);
                }
            }
        });
    }
    
    public void shareToEmail(){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // With the text/html type, Html.fromHtml turns markup in the body into styled text. No
        // signature is added on this path, and the chooser lets the user pick the sending app.
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from Become A Millionaire app");
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        context.startActivity(Intent.createChooser(emailIntent, "Share..."));
    }

}
