/*
 * Full-screen translucent dialog with no title bar, plus a listener for sending a typed message
 * body or closing.
 */
package com.misadex.social;

import android.app.Dialog;
import android.content.Context;

public class BaseShareDialog extends Dialog{

	public BaseShareDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}


	public interface ShareDialogListener{
		public void onSend(int type, String body);
		public void onClose();
	}

}
