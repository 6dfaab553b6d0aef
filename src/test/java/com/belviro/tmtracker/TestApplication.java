package com.belviro.tmtracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.belviro.tmtracker.app.MSTMyApplication;
import com.belviro.tmtracker.helper.MSTDatabaseIgnoreExecutor;

/**
 * The device's part: Robolectric has no launcher, so one is registered before the app starts.
 */
public class TestApplication extends MSTMyApplication {
    public static final String LAUNCHER = "com.example.launcher";

    @Override
    public void onCreate() {
        ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".Home");
        shadowOf(getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getPackageManager()).addIntentFilterForActivity(home, filter);
        super.onCreate();
        // The app writes its default ignore list on a thread of its own; the tests start once it
        // is in.
        Device.idleUntil(() -> MSTDatabaseIgnoreExecutor.getInstance().getAllItems().size() >= 3);
    }
}
