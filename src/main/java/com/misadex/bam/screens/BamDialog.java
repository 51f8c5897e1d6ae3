package com.misadex.bam.screens;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.misadex.bam.R;

/**
 * The game's message dialog: a text with OK and Cancel. The layout is set here, so callers can
 * look up dialog_text, dialog_ok and dialog_cancel before show().
 */
public class BamDialog extends Dialog {

	public BamDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bam_dialog);
	}
}
