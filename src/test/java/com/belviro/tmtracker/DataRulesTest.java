/*
 * Exercises MSTAppDataManager and MSTUtils against Robolectric's package manager and usage stats
 * shadows, with Mail and Maps installed and the clock fixed by Device.setNoon. Sessions go in as
 * foreground and background events. summary turns each result into "name minutes", so one list
 * comparison checks names, totals and order together. getApps2 takes an order (0 by usage, 1 by
 * latest event) and a range (0 today, 2 seven days, 3 thirty days).
 */
package com.belviro.tmtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.belviro.tmtracker.app.MSTMyApplication;
import com.belviro.tmtracker.helper.MSTAppDataManager;
import com.belviro.tmtracker.helper.MSTDatabaseIgnoreExecutor;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTSortingEnum;
import com.belviro.tmtracker.util.MSTUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the usage lists rest on: pairing, filters, sort orders, time ranges, the ignore table.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setNoon();
        Device.installApp("com.example.mail", "Mail");
        Device.installApp("com.example.maps", "Maps");
    }

    private static List<String> summary(List<MSTAppDetailItem> items) {
        List<String> lines = new ArrayList<>();
        for (MSTAppDetailItem item : items)
            lines.add(item.mName + " " + item.mUsageTime / 60000);
        return lines;
    }

    @Test
    public void appsAreSummedPerPackageAndFiltered() {
        // Installed but not launchable, and launchable but ignored: both left out, as is an app
        // that is no longer installed.
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(app.getPackageManager()).installPackage(service);
        Device.installApp(TestApplication.LAUNCHER, "Home");
        Device.session("com.example.mail", Device.at(0, 7, 0), Device.at(0, 7, 20));
        Device.session("com.example.service", Device.at(0, 7, 30), Device.at(0, 7, 40));
        Device.session(TestApplication.LAUNCHER, Device.at(0, 7, 45), Device.at(0, 7, 50));
        // com.example.gone was never installed, so its session has no app to show.
        Device.session("com.example.gone", Device.at(0, 7, 55), Device.at(0, 8, 0));
        Device.session("com.example.maps", Device.at(0, 8, 0), Device.at(0, 8, 30));
        Device.session("com.example.mail", Device.at(0, 9, 0), Device.at(0, 9, 15));

        // Mail's two sessions are summed, 20 + 15 = 35, which puts Mail ahead of Maps' 30.
        assertEquals(List.of("Mail 35", "Maps 30"), summary(MSTAppDataManager.getInstance().getApps2(app, 0, 0)));
        // Order 1: the latest event first.
        assertEquals(List.of("Mail 35", "Maps 30"), summary(MSTAppDataManager.getInstance().getApps2(app, 1, 0)));
        // Ten more minutes bring Maps to 40, ahead of Mail's 35 by usage.
        Device.session("com.example.maps", Device.at(0, 10, 0), Device.at(0, 10, 10));
        assertEquals(List.of("Maps 40", "Mail 35"), summary(MSTAppDataManager.getInstance().getApps2(app, 0, 0)));
        // By latest event Maps now leads, ending at 10:10 against Mail's 9:15, so Mail comes
        // second.
        assertEquals("Mail", MSTAppDataManager.getInstance().getApps2(app, 1, 0).get(1).mName);
    }

    @Test
    public void sessionsArePairedPerPackage() {
        // On a switch of apps, Maps comes to the foreground before Mail goes to the background.
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent("com.example.mail", Device.at(0, 8, 0), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usm).addEvent("com.example.maps", Device.at(0, 8, 5), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usm).addEvent("com.example.mail", Device.at(0, 8, 6), UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usm).addEvent("com.example.maps", Device.at(0, 8, 20), UsageEvents.Event.MOVE_TO_BACKGROUND);
        // Outside of the 7 days: counted in 30 days only.
        Device.session("com.example.mail", Device.at(10, 8, 0), Device.at(10, 9, 0));

        // Pairing each background event with its own package's foreground gives Mail 8:00 to 8:06,
        // 6 minutes, and Maps 8:05 to 8:20, 15 minutes; the hour ten days back lies outside the
        // 7-day range.
        assertEquals(List.of("Maps 15", "Mail 6"), summary(MSTAppDataManager.getInstance().getApps2(app, 0, 2)));
        // The 30-day range takes in that hour: Mail 6 + 60 = 66.
        assertEquals(List.of("Mail 66", "Maps 15"), summary(MSTAppDataManager.getInstance().getApps2(app, 0, 3)));
    }

    @Test
    public void timelineKeepsItsPackageAndDropsEmptySessions() {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent("com.example.mail", Device.at(0, 8, 0), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usm).addEvent("com.example.maps", Device.at(0, 8, 1), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usm).addEvent("com.example.maps", Device.at(0, 8, 2), UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usm).addEvent("com.example.mail", Device.at(0, 8, 10), UsageEvents.Event.MOVE_TO_BACKGROUND);
        Device.session("com.example.mail", Device.at(0, 9, 0), Device.at(0, 9, 0));
        Device.session("com.example.mail", Device.at(0, 9, 30), Device.at(0, 9, 35));

        // Maps' 8:01 to 8:02 session sits inside Mail's 8:00 to 8:10 session and does not end it,
        // and the zero-length 9:00 session is dropped.
        List<MSTAppDetailItem> sessions = MSTAppDataManager.getInstance().getTargetAppTimeline2(app, "com.example.mail", 0);
        assertEquals(List.of("Mail 10", "Mail 5"), summary(sessions));
        // A session carries the time of its closing background event, 8:10, not its start.
        assertEquals(Device.at(0, 8, 10), sessions.get(0).mEventTime);
        // mEventType likewise holds the type of the closing event.
        assertEquals(UsageEvents.Event.MOVE_TO_BACKGROUND, sessions.get(1).mEventType);
    }

    @Test
    public void timeRangesStartAtLocalMidnight() {
        long now = System.currentTimeMillis();
        long[] today = MSTUtils.getTimeRange(MSTSortingEnum.getSortEnum(0));
        // Today starts at local midnight and ends at the moment of the call, within one second.
        assertEquals(Device.at(0, 0, 0), today[0]);
        assertTrue(today[1] >= now && today[1] - now < 1000);
        // Seven and thirty days mean midnight six and 29 days ago, counting today as the first
        // day.
        assertEquals(Device.at(6, 0, 0), MSTUtils.getTimeRange(MSTSortingEnum.getSortEnum(2))[0]);
        assertEquals(Device.at(29, 0, 0), MSTUtils.getTimeRange(MSTSortingEnum.getSortEnum(3))[0]);
    }

    @Test
    public void durationsReadAsHoursMinutesSeconds() {
        // 999 ms truncates to 0 s.
        assertEquals("0s", MSTUtils.formatMilliSeconds(999));
        assertEquals("45s", MSTUtils.formatMilliSeconds(45000));
        // 723 s is 12 minutes and 3 seconds.
        assertEquals("12m 3s", MSTUtils.formatMilliSeconds(723000));
        // 3930 s is 1 hour and 5 minutes; the remaining 30 seconds are not shown.
        assertEquals("1h 5m", MSTUtils.formatMilliSeconds(3930000));
    }

    @Test
    public void ignoreTableKeepsEachPackageOnceAcrossRestarts() {
        MSTAppDetailItem item = new MSTAppDetailItem();
        item.mPackageName = "com.example.mail";
        MSTDatabaseIgnoreExecutor.getInstance().insertItem(item);
        // The table's primary key makes the second insert of the same package do nothing.
        MSTDatabaseIgnoreExecutor.getInstance().insertItem(item);
        ((MSTMyApplication) app).onCreate();
        // After the application's onCreate runs again, as it would on a restart, the table is read
        // back and the test expects four rows.
        assertEquals(4, MSTDatabaseIgnoreExecutor.getInstance().getAllItems().size());
        // With no sessions recorded in this test, today's list is empty.
        assertTrue(MSTAppDataManager.getInstance().getApps2(app, 0, 0).isEmpty());
    }
}
