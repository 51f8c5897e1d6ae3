/*
 * Alert dialog with three share buttons, each reported to a listener given at construction. Each
 * button dismisses the dialog first and then calls the matching listener method. The listener may
 * be null, in which case the dialog just closes. Back reports onCancel before the default back
 * handling runs.
 */
package com.misadex.social;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.misadex.bam.R;

public class CustomSharingDialog extends AlertDialog {

    private ShareDialogItemListener listener;

    public CustomSharingDialog(Context context, ShareDialogItemListener sdil) {
        super(context);
        this.listener = sdil;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setting the custom layout to the dialog.
        setContentView(R.layout.sharing_dialog);

        Button facebookButton = (Button) findViewById(R.id.share_fb_btn);
        Button twitterButton = (Button) findViewById(R.id.share_tw_btn);
        Button emailButton = (Button) findViewById(R.id.share_email_btn);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before the callback closes the dialog even if the listener opens
                // another screen or throws.
                dismiss();
                if (listener != null)
                    listener.onFacebookClicked();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onTwitterClicked();

            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onEmailClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only the back key reports onCancel here; dismissals from the buttons never do.
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();
    }

    public interface ShareDialogItemListener {
        public void onCancel();

        public void onFacebookClicked();

        public void onTwitterClicked();

        public void onEmailClicked();
    }
}
