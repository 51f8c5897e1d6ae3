/*
 * Loads a given URL in a WebView with JavaScript on and watches each navigation the page starts. A
 * URL starting with the callback prefix closes the dialog and passes the full URL, query included,
 * to the listener. The exit button and the back key both report a cancel and then dismiss. The
 * listener is used without a null check, so one must be supplied.
 */
package com.misadex.social;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misadex.bam.R;

/**
 * Shows the Twitter authorization page in a WebView. It ends with onComplete(callback URL) or
 * onUserCancel.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TwitterWebviewDialog extends Dialog {

    private String url;
    private SocialHelper.TwitterDialogListener tdl;

    public TwitterWebviewDialog(Context context, String url, SocialHelper.TwitterDialogListener tdl) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.tdl = tdl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_wrapper_dialog);
        View exitBtn = findViewById(R.id.tw_dialog_exit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On cancel the listener is told before dismiss; on completion the order is
                // reversed.
                tdl.onUserCancel();
                dismiss();
            }
        });
        WebView wv = (WebView) findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new TwitterWebviewClient());
        wv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        tdl.onUserCancel();
        dismiss();
    }

    private class TwitterWebviewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The callback URL ends the authorization flow
            if (url.startsWith("http://www.oauth-callback.example")) {
                dismiss();
                tdl.onComplete(url);
                // Returning true stops the WebView from loading the callback URL itself.
                return true;
            }
            // Any other URL is left for the WebView to load, so pages of the authorization flow
            // keep working inside the dialog.
            return false;
        }
    }
}
