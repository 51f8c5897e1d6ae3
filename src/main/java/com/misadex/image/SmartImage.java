/*
 * Interface for objects that build a Bitmap on request, given a Context.
 */
package com.misadex.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
