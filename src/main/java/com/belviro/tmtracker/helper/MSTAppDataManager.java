/*
 * Reads foreground and background usage events from UsageStatsManager over a range picked through
 * MSTSortingEnum and MSTUtils, and turns them into usage items. getTargetAppTimeline2 lists every
 * session of one package. getApps2 sums session time per package, then keeps only openable,
 * installed packages missing from the ignore database, names them and sorts them. hasPermission
 * checks the usage stats app op that these queries need. The shared instance is created by init
 * and returned by getInstance, which gives null until init has run.
 */
package com.belviro.tmtracker.helper;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.model.MSTAppIgnoreItem;
import com.belviro.tmtracker.util.MSTSortingEnum;
import com.belviro.tmtracker.util.MSTUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MSTAppDataManager {

    private static MSTAppDataManager mInstance;

    public static void init() {
        // Each call replaces the instance, so getInstance returns the one from the latest init.
        mInstance = new MSTAppDataManager();
    }

    public static MSTAppDataManager getInstance() {
        return mInstance;
    }

    public boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as no permission.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns one item per foreground-to-background session of packageName within the range chosen
     * by timeRange.
     */
    public List<MSTAppDetailItem> getTargetAppTimeline2(Context context, String packageName, int timeRange) {
        List<MSTAppDetailItem> items = new ArrayList<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            // ts[0] and ts[1] are the start and end times given to queryEvents.
            long[] ts = MSTUtils.getTimeRange(MSTSortingEnum.getSortEnum(timeRange));
            UsageEvents usageEvents = usageStatsManager.queryEvents(ts[0], ts[1]);
            Date prevEventDate = null, lastEventDate = null;
            // One Event object is refilled by each getNextEvent call instead of allocating one per
            // event.
            UsageEvents.Event e = new UsageEvents.Event();
            // tempEvent carries the package and its resolved name for every session and is reused,
            // so each session is stored as a copy.
            MSTAppDetailItem tempEvent = new MSTAppDetailItem();
            tempEvent.mPackageName = packageName;
            tempEvent.mName = MSTUtils.parsePackageName(context.getPackageManager(), packageName);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(e);
                String currentEvent = e.getPackageName();
                int eventType = e.getEventType();
                long eventTime = e.getTimeStamp();
                // Events of other packages are skipped entirely, so only this package's own
                // background event closes its session.
                if (currentEvent.equals(packageName)) {
                    Date timeNew = new Date();
                    timeNew.setTime(eventTime);
                    // Pair a foreground event with the following background event of this package
                    if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND && prevEventDate == null && lastEventDate == null)
                        prevEventDate = timeNew;
                    // A background event with no open foreground is dropped, and a second
                    // foreground while one is open keeps the earlier start.
                    if (eventType == UsageEvents.Event.MOVE_TO_BACKGROUND && prevEventDate != null && lastEventDate == null)
                        lastEventDate = timeNew;
                    // Once both ends are set, a session from 10:00:00 to 10:05:00 yields an item
                    // of 300000 ms stamped with the background event's time; zero or negative
                    // lengths are dropped but still reset the pair.
                    if (prevEventDate != null && lastEventDate != null) {
                        long diff = lastEventDate.getTime() - prevEventDate.getTime();
                        if (diff > 0) {
                            tempEvent.mUsageTime = diff;
                            tempEvent.mEventTime = eventTime;
                            tempEvent.mEventType = eventType;
                            items.add(tempEvent.copy());
                        }
                        prevEventDate = lastEventDate = null;
                    }
                }
            }
        }
        // A foreground event with no later background event in the range adds no item.
        return items;
    }

    /**
     * Returns per-package total foreground time over the range chosen by timeRange, sorted by
     * order: 0 by usage time, 1 by latest session end, 2 by mCount, any other value by mMobile,
     * each descending.
     */
    public List<MSTAppDetailItem> getApps2(Context context, int order, int timeRange) {
        List<MSTAppDetailItem> items = new ArrayList<>();
        List<MSTAppDetailItem> visibleItems = new ArrayList<>();
        // Objects.requireNonNull makes a null context throw NullPointerException here.
        UsageStatsManager usageStatsManager = (UsageStatsManager) Objects.requireNonNull(context).getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStatsManager != null) {
            long[] ts = MSTUtils.getTimeRange(MSTSortingEnum.getSortEnum(timeRange));

            UsageEvents usageEvents = usageStatsManager.queryEvents(ts[0], ts[1]);
            // These hold only the session closed by the current event and are cleared once it is
            // credited.
            Date prevEventDate = null, lastEventDate = null;
            UsageEvents.Event e = new UsageEvents.Event();
            // The open foreground event of each package, so sessions that overlap on a switch of
            // apps stay apart.
            Map<String, Date> foregroundDates = new HashMap<>();

            // Each package's foreground event is paired with its own next background event. For
            // example, a foreground at 0 s and a background at 60 s adds 60000 ms.
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(e);
                int eventType = e.getEventType();
                long eventTime = e.getTimeStamp();
                String packageName = e.getPackageName();
                Date timeNew = new Date();
                timeNew.setTime(eventTime);
                // Pair a foreground event with the next background event of the same package and credit the time to it
                if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND && !foregroundDates.containsKey(packageName))
                    foregroundDates.put(packageName, timeNew);
                // A background event with no open foreground for that package is ignored, and a
                // repeated foreground keeps the first start time.
                if (eventType == UsageEvents.Event.MOVE_TO_BACKGROUND && foregroundDates.containsKey(packageName)) {
                    prevEventDate = foregroundDates.remove(packageName);
                    lastEventDate = timeNew;
                }
                if (prevEventDate != null && lastEventDate != null) {
                    long diff = lastEventDate.getTime() - prevEventDate.getTime();

                    // Linear search through the items gathered so far. The first session of a
                    // package creates its item and later ones add to it, so sessions of 60000 and
                    // 30000 ms give 90000 ms.
                    MSTAppDetailItem existItem = containItem(items, packageName);
                    if (existItem == null) {
                        MSTAppDetailItem newItem = new MSTAppDetailItem();
                        newItem.mPackageName = packageName;
                        newItem.mUsageTime = newItem.mUsageTime + diff;
                        // mEventTime ends up as the time of the package's last counted background
                        // event, which is what order 1 sorts by.
                        newItem.mEventTime = eventTime;
                        items.add(newItem.copy());
                    } else {
                        existItem.mUsageTime = existItem.mUsageTime + diff;
                        existItem.mEventTime = eventTime;
                    }
                    prevEventDate = lastEventDate = null;
                }
            }
        }

        // With no sessions, the ignore database is not queried and an empty list is returned.
        if (items.size() > 0) {
            List<MSTAppIgnoreItem> ignoreItems = MSTDatabaseIgnoreExecutor.getInstance().getAllItems();
            PackageManager packageManager = context.getPackageManager();
            for (MSTAppDetailItem item : items) {
                // Names are resolved only for packages that pass all three checks; the other items
                // are dropped from the result.
                if (MSTUtils.openable(packageManager, item.mPackageName)) {
                    if (MSTUtils.isInstalled(packageManager, item.mPackageName)) {
                        if (!inIgnoreList(ignoreItems, item.mPackageName)) {
                            item.mName = MSTUtils.parsePackageName(packageManager, item.mPackageName);
                            item.mNameFormatted = MSTUtils.formatString2(item.mName);
                            visibleItems.add(item);
                        }
                    }
                }
            }
            //sort
            if (order == 0)
                Collections.sort(visibleItems, (o1, o2) -> Long.compare(o2.mUsageTime, o1.mUsageTime));
            else if (order == 1)
                Collections.sort(visibleItems, (o1, o2) -> Long.compare(o2.mEventTime, o1.mEventTime));
            else if (order == 2)
                Collections.sort(visibleItems, (o1, o2) -> o2.mCount - o1.mCount);
            else Collections.sort(visibleItems, (o1, o2) -> (int) (o2.mMobile - o1.mMobile));
        }
        return visibleItems;
    }

    /**
     * Returns the first item with the same package name, or null; in getApps2 each package has at
     * most one item.
     */
    private MSTAppDetailItem containItem(List<MSTAppDetailItem> items, String packageName) {
        for (MSTAppDetailItem item : items) {
            if (item.mPackageName.equals(packageName))
                return item;
        }
        return null;
    }

    /**
     * Matches the exact package name against every stored ignore entry.
     */
    private boolean inIgnoreList(List<MSTAppIgnoreItem> ignoreItems, String packageName) {
        for (MSTAppIgnoreItem item : ignoreItems) {
            if (item.mPackageName.equals(packageName))
                return true;
        }
        return false;
    }
}
