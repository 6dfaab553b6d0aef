/*
 * Records each launch in the private "app_rater" preferences and then shows a three-button rating
 * dialog built from the layout and view ids the caller passes in. The buttons raise "never_count"
 * or "rate_count", or simply close the dialog, and the rate button also opens the store page for
 * this package.
 */
package com.belviro.tmtracker.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;

/**
 * The rating prompt. It keeps the "app_rater" preferences that MSTAppDetailsActivity reads to
 * decide when to ask again; the counters use the same default of 1.
 */
public class MSTAppRater {

    /**
     * Shows the dialog on every call, so the caller decides whether to prompt at all. The three
     * ids must name views inside layoutId, or findViewById returns null and setting the listener
     * throws.
     */
    public static void app_launched(Activity activity, int layoutId, int neverId, int remindId, int rateId) {
        SharedPreferences preferences = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        long now = System.currentTimeMillis();
        // A stored 0 means the value was never written, so the first launch time is set once and
        // then kept.
        if (preferences.getLong("first_launch_date_time", 0) == 0)
            editor.putLong("first_launch_date_time", now);
        editor.putLong("launch_date_time", now);
        // The count defaults to 1, so the first call stores 2.
        editor.putInt("total_launch_count", preferences.getInt("total_launch_count", 1) + 1);
        editor.apply();

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.findViewById(neverId).setOnClickListener(v -> {
            preferences.edit().putInt("never_count", preferences.getInt("never_count", 1) + 1).apply();
            dialog.dismiss();
        });
        dialog.findViewById(remindId).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(rateId).setOnClickListener(v -> {
            preferences.edit().putInt("rate_count", preferences.getInt("rate_count", 1) + 1).apply();
            String packageName = activity.getPackageName();
            try {
                // The market scheme opens an installed store app; when no activity can handle it,
                // the web page for the same package id opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
