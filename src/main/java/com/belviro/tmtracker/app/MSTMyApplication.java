/*
 * Seeds the ignore-app table when the process starts. The ignore-list executor is initialized with
 * the application context, then the app data manager is initialized. A background thread then
 * inserts three package names: the system settings app, this app and whichever package currently
 * answers the home intent. Each one is stamped with the current time.
 */
package com.belviro.tmtracker.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belviro.tmtracker.helper.MSTAppDataManager;
import com.belviro.tmtracker.helper.MSTDatabaseIgnoreExecutor;
import com.belviro.tmtracker.model.MSTAppDetailItem;

import java.util.ArrayList;
import java.util.List;

public class MSTMyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // This init has to run before addDefaultIgnoreAppListToDB, because that method's thread
        // reaches the executor through getInstance().
        MSTDatabaseIgnoreExecutor.init(getApplicationContext());
        MSTAppDataManager.init();

        addDefaultIgnoreAppListToDB();
    }

    /**
     * Populate ignore app table with the default entries (settings, this app, the launcher)
     */
    private void addDefaultIgnoreAppListToDB() {
        // Package resolution and the database inserts run on a separate thread so they do not hold
        // up onCreate.
        new Thread(() -> {
            List<String> apps = new ArrayList<>();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            // The HOME intent resolves to the launcher the user has set as default, and its
            // package name is added to the list.
            String defaultLauncher = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;

            apps.add("com.android.settings");
            apps.add("com.belviro.tmtracker");

            apps.add(defaultLauncher);

            for (String app : apps) {
                MSTAppDetailItem ignoredItem = new MSTAppDetailItem();
                ignoredItem.mPackageName = app;
                // Each ignored entry records when it was inserted.
                ignoredItem.mEventTime = System.currentTimeMillis();

                // Insert Ignored app to db
                MSTDatabaseIgnoreExecutor.getInstance().insertItem(ignoredItem);
            }

        }).start();
    }
}
