package com.belviro.tmtracker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

public class MSTUtils {

    /**
     * Returns {start, end} in epoch milliseconds: from local midnight of today, six days ago or
     * 29 days ago, up to now.
     */
    public static long[] getTimeRange(MSTSortingEnum sort) {
        Calendar start = Calendar.getInstance();
        long end = start.getTimeInMillis();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (sort == MSTSortingEnum.WEEK)
            start.add(Calendar.DAY_OF_YEAR, -6);
        else if (sort == MSTSortingEnum.MONTH)
            start.add(Calendar.DAY_OF_YEAR, -29);
        return new long[]{start.getTimeInMillis(), end};
    }

    /**
     * The app's label, or the package name itself when the package is unknown.
     */
    public static String parsePackageName(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static boolean openable(PackageManager packageManager, String packageName) {
        return packageManager.getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The short label of a donut slice: names longer than 12 characters are cut with an ellipsis.
     */
    public static String formatString2(String text) {
        return text.length() > 12 ? text.substring(0, 11) + "…" : text;
    }

    /**
     * A duration as the user reads it: "1h 5m", "12m 3s" or "45s".
     */
    public static String formatMilliSeconds(long milliSeconds) {
        long seconds = milliSeconds / 1000;
        long hours = seconds / 3600;
        long min = (seconds % 3600) / 60;
        long sec = seconds % 60;
        if (hours > 0)
            return String.format("%sh %sm", hours, min);
        if (min > 0)
            return String.format("%sm %ss", min, sec);
        return String.format("%ss", sec);
    }

    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setMaterialRipple(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
