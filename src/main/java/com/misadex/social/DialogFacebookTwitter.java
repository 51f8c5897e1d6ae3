package com.misadex.social;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misadex.bam.Constants;
import com.misadex.bam.R;

/**
 * Comment dialog for a Facebook or Twitter share. Send reports the edited comment with the mode,
 * Close reports onClose; both dismiss the dialog. The layout is set here, so the comment field
 * can be filled before show().
 */
public class DialogFacebookTwitter extends BaseShareDialog {

    public DialogFacebookTwitter(Context context, final int mode, String body, final ShareDialogListener listener) {
        super(context);
        setContentView(R.layout.share_comment_dialog);
        TextView title = (TextView) findViewById(R.id.share_title);
        title.setText(mode == Constants.SHARE_TWITTER ? "Share on Twitter" : "Share on Facebook");
        final EditText comment = (EditText) findViewById(R.id.fb_comment);
        comment.setText(body);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSend(mode, comment.getText().toString());
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClose();
            }
        });
    }
}
