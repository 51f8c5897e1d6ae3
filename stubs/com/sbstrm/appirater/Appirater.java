package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small working replacement for the Appirater rating prompt (com.sbstrm.appirater), which no
 * package registry serves. It counts launches and shows the rate / remind later / no thanks
 * dialog; the answers are kept in the package's ".appirater" preferences.
 */
public class Appirater {

    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_RATE_CLICKED = "rateclicked";
    private static final String PREF_DONT_SHOW = "dontshowagain";

    /**
     * Records one more launch in the package's ".appirater" preferences.
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".appirater", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREF_LAUNCH_COUNT, prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1);
        editor.commit();
    }

    /**
     * Shows the rating dialog. The answer is written to the given editor and committed when a
     * button is pressed: Rate opens the store page, Remind me later starts the count again and
     * No thanks stops the prompt.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
                editor.putBoolean(PREF_RATE_CLICKED, true);
                editor.commit();
            }
        });
        builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putLong(PREF_LAUNCH_COUNT, 0);
                editor.commit();
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean(PREF_DONT_SHOW, true);
                editor.commit();
            }
        });
        builder.show();
    }
}
