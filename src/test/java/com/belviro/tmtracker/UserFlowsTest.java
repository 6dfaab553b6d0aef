/*
 * Runs each user flow under Robolectric against one fixed device: setUp sets the clock near local
 * noon, installs four apps and records their sessions. Today has Mail 7:00–7:30 and 10:30–10:40,
 * Music 8:00–9:00 and Maps 10:00–10:10; News 20:00–22:00 falls three days back. So today totals
 * 40m + 1h + 10m = 1h 50m, and the week adds News's 2h for 3h 50m. Helpers start activities and
 * wait through Device.idleUntil for their background loads. rowNames lays out a list to read its
 * rows, and nextStarted takes the next intent the app started. Each test then checks the screens
 * or the next activity started.
 */
package com.belviro.tmtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.tmtracker.activity.ExitActivity;
import com.belviro.tmtracker.activity.MSTAppDetailsActivity;
import com.belviro.tmtracker.activity.MSTMainActivity;
import com.belviro.tmtracker.activity.MSTPrivacyPolicy;
import com.belviro.tmtracker.activity.MSTSplashScreen;
import com.belviro.tmtracker.activity.MSTUsageReportActivity;
import com.belviro.tmtracker.custom.MSTCustomViewPager;
import com.belviro.tmtracker.helper.MSTDatabaseIgnoreExecutor;
import com.belviro.tmtracker.model.MSTAppIgnoreItem;
import com.bornfight.roundedtabbar.DemoRoundedTabBar;
import com.facebook.ads.NativeAdLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One test for each thing a user does in the app, started the way a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFlowsTest {

    /**
     * Application context, used for system services, string resources and shared preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before the sessions are placed, since Device.at reads the default time zone.
        // With local time near 12:00, today's sessions, which end by 10:40, all lie in the past.
        Device.setNoon();
        Device.installApp("com.example.mail", "Mail");
        Device.installApp("com.example.maps", "Maps");
        Device.installApp("com.example.music", "Music");
        Device.installApp("com.example.news", "News");
        Device.session("com.example.news", Device.at(3, 20, 0), Device.at(3, 22, 0));
        Device.session("com.example.mail", Device.at(0, 7, 0), Device.at(0, 7, 30));
        Device.session("com.example.music", Device.at(0, 8, 0), Device.at(0, 9, 0));
        Device.session("com.example.maps", Device.at(0, 10, 0), Device.at(0, 10, 10));
        Device.session("com.example.mail", Device.at(0, 10, 30), Device.at(0, 10, 40));
    }

    /**
     * setup() runs create, start and resume. The app list's adapter is set only once the usage
     * load finishes off the main thread, so this waits for it, for up to ten seconds.
     */
    private MSTMainActivity startMain() {
        MSTMainActivity main = Robolectric.buildActivity(MSTMainActivity.class).setup().get();
        RecyclerView apps = main.findViewById(R.id.recyclerViewApps);
        Device.idleUntil(() -> apps.getAdapter() != null);
        return main;
    }

    /**
     * A RecyclerView makes no child views until it is laid out. Laying it out 1080 px wide and up
     * to 3000 px tall creates the rows, and each one is read as "name duration". Rows beyond that
     * height would not be returned.
     */
    private static List<String> rowNames(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.duration)).getText());
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next one and
     * null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The first 2900 ms of main-looper time start nothing, and 100 ms more start the main screen,
     * so the splash delay lies between 2900 and 3000 ms.
     */
    @Test
    public void startShowsSplashThenMainAndIgnoresDefaultApps() {
        ActivityController<MSTSplashScreen> splash = Robolectric.buildActivity(MSTSplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(MSTMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The three default ignored packages are the Settings app, this app itself and the
        // launcher registered by TestApplication.
        List<String> ignored = new ArrayList<>();
        for (MSTAppIgnoreItem item : MSTDatabaseIgnoreExecutor.getInstance().getAllItems())
            ignored.add(item.mPackageName);
        assertEquals(3, ignored.size());
        assertTrue(ignored.contains("com.android.settings"));
        assertTrue(ignored.contains("com.belviro.tmtracker"));
        assertTrue(ignored.contains(TestApplication.LAUNCHER));
    }

    /**
     * Stopping the splash before its delay ends leaves the splash finishing with no main screen
     * started.
     */
    @Test
    public void splashStoppedMeanwhileJustCloses() {
        ActivityController<MSTSplashScreen> splash = Robolectric.buildActivity(MSTSplashScreen.class).setup();
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(nextStarted());
        assertTrue(splash.get().isFinishing());
    }

    /**
     * Sets the GET_USAGE_STATS app-op for this app's uid and package, which decides whether the
     * main screen asks for usage access.
     */
    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * With access ignored, "Required Permission" is shown. Yes opens the usage-access settings
     * with a toast, and after access is allowed a pause and resume loads today's three apps.
     */
    @Test
    public void usageAccessYesOpensSettingsAndLoadsOnReturn() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<MSTMainActivity> controller = Robolectric.buildActivity(MSTMainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Required Permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
        assertEquals(app.getString(R.string.toast_permission), ShadowToast.getTextOfLatestToast());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        RecyclerView apps = controller.get().findViewById(R.id.recyclerViewApps);
        Device.idleUntil(() -> apps.getAdapter() != null);
        assertEquals(3, apps.getAdapter().getItemCount());
    }

    /**
     * No finishes the main screen without starting any other activity.
     */
    @Test
    public void usageAccessNoLeaves() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        MSTMainActivity main = Robolectric.buildActivity(MSTMainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNull(nextStarted());
    }

    /**
     * Today's top three are sorted by time: Music 1h, Mail 30m + 10m = 40m, Maps 10m. The no-apps
     * text stays hidden, the pager has three pages, and the first page's donut has three slices.
     */
    @Test
    public void overviewShowsTotalsDonutsAndTopThree() {
        MSTMainActivity main = startMain();
        assertEquals("Total: 1h 50m", ((TextView) main.findViewById(R.id.txtUsageDay)).getText().toString());
        assertEquals("Total: 3h 50m", ((TextView) main.findViewById(R.id.txtUsageWeek)).getText().toString());
        assertEquals(List.of("Music 1h 0m", "Mail 40m 0s", "Maps 10m 0s"), rowNames(main.findViewById(R.id.recyclerViewApps)));
        assertEquals(View.GONE, main.findViewById(R.id.txtApps).getVisibility());

        MSTCustomViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        PieChart donut = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.pieChart1);
        assertEquals(3, ((PieData) donut.getData()).getDataSetByIndex(0).getEntries().size());
    }

    @Test
    public void overviewWithoutUsageShowsNoAppsText() {
        // Clearing all recorded usage events leaves nothing to show, so the day total reads
        // "Total: 0s" and the no-apps text appears.
        shadowOf((android.app.usage.UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).reset();
        MSTMainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtApps).getVisibility());
        assertEquals("Total: 0s", ((TextView) main.findViewById(R.id.txtUsageDay)).getText().toString());
    }

    /**
     * Tab index 1 moves the pager to page 1 and switches the list to the week. News's 2h from
     * three days ago then leads, ahead of Music and Mail.
     */
    @Test
    public void tabsPickThePeriodOfPagerListAndReport() {
        MSTMainActivity main = startMain();
        DemoRoundedTabBar tabs = main.findViewById(R.id.tabBar1);
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((MSTCustomViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(List.of("News 2h 0m", "Music 1h 0m", "Mail 40m 0s"), rowNames(main.findViewById(R.id.recyclerViewApps)));
        // "See all" passes the selected tab index as the "day" extra of the report.
        main.findViewById(R.id.seeAllActivity).performClick();
        Intent report = nextStarted();
        assertEquals(MSTUsageReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("day", -1));
    }

    @Test
    public void menuRatesSharesAndOpensPrivacyPolicy() {
        MSTMainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.rate);
        // Rate first starts the store intent for the app's market link.
        assertEquals("market://details?id=com.belviro.tmtracker", nextStarted().getDataString());

        // Without a store, Rate opens the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.belviro.tmtracker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that no activity resolves throws. The market
        // intent has no resolver, so the intent started instead is the web link answered by the
        // browser registered above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals(web.getDataString(), nextStarted().getDataString());
        // Checking is turned off again, so the privacy and share intents below start without
        // resolvers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(main).clickMenuItem(R.id.privacy);
        Intent privacy = nextStarted();
        assertEquals(MSTPrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        MSTPrivacyPolicy policy = Robolectric.buildActivity(MSTPrivacyPolicy.class, privacy).setup().get();
        // The policy screen's content view is a ScrollView whose first child is the TextView
        // holding the privacy_policy text.
        android.widget.ScrollView scroll = (android.widget.ScrollView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());

        // Share wraps its send intent in a chooser. The wrapped intent's text carries the app's
        // store details link.
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.belviro.tmtracker"));
    }

    /**
     * "day" selects the period: 0 gives today and 1 gives the week, shown as "(Week)". The wait is
     * for the loading screen to be hidden.
     */
    private MSTUsageReportActivity startReport(int day) {
        Intent intent = new Intent(app, MSTUsageReportActivity.class).putExtra("day", day);
        MSTUsageReportActivity report = Robolectric.buildActivity(MSTUsageReportActivity.class, intent).setup().get();
        Device.idleUntil(() -> report.findViewById(R.id.loadingScreen).getVisibility() == View.GONE);
        return report;
    }

    @Test
    public void reportListsEveryAppAndClosesAfterOverlay() {
        MSTUsageReportActivity report = startReport(1);
        assertEquals("(Week)", ((TextView) report.findViewById(R.id.txtReportType)).getText().toString());
        // The week report lists all four apps, not only the top three.
        assertEquals(List.of("News 2h 0m", "Music 1h 0m", "Mail 40m 0s", "Maps 10m 0s"), rowNames(report.findViewById(R.id.recyclerView)));

        // Back first shows an overlay dialog, and the report keeps running. After 500 ms of
        // main-looper time the overlay is dismissed and the report finishes.
        report.findViewById(R.id.back).performClick();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertFalse(report.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertFalse(overlay.isShowing());
        assertTrue(report.isFinishing());
    }

    /**
     * Opens today's report and lays it out so that row 0 exists. Row 0 is Music, the longest today
     * at 1h, and its button starts the details screen. The chart data is set after a background
     * load, so this waits for it.
     */
    private MSTAppDetailsActivity openDetailsFromReport() {
        RecyclerView list = startReport(0).findViewById(R.id.recyclerView);
        rowNames(list);
        list.getChildAt(0).findViewById(R.id.button).performClick();
        Intent details = nextStarted();
        MSTAppDetailsActivity activity = Robolectric.buildActivity(MSTAppDetailsActivity.class, details).setup().get();
        BarChart chart = activity.findViewById(R.id.chart);
        Device.idleUntil(() -> chart.getData() != null);
        return activity;
    }

    /**
     * Music's details show 1h 0m as "Daily Average" with 24 hourly bars. The one-hour 8:00–9:00
     * session appears as 60 on the bar at index 9.
     */
    @Test
    public void reportRowOpensDetailsWithItsChart() {
        MSTAppDetailsActivity details = openDetailsFromReport();
        assertEquals("Music", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("1h 0m", ((TextView) details.findViewById(R.id.appTime)).getText().toString());
        assertEquals("Daily Average", ((TextView) details.findViewById(R.id.appTimeName)).getText().toString());
        List<BarEntry> bars = ((BarData) ((BarChart) details.findViewById(R.id.chart)).getData()).getDataSetByIndex(0).getEntries();
        assertEquals(24, bars.size());
        assertEquals(60f, bars.get(9).getY(), 0.001f);
    }

    /**
     * The first back shows the rating prompt instead of closing. "Never" dismisses it and stores
     * never_count = 2 in the "app_rater" preferences, after which a second back finishes the
     * screen.
     */
    @Test
    public void backFromDetailsAsksForRatingOnceThenCloses() {
        MSTAppDetailsActivity details = openDetailsFromReport();
        details.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(details.isFinishing());
        prompt.findViewById(R.id.never).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(2, app.getSharedPreferences("app_rater", 0).getInt("never_count", 0));

        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    /**
     * Back on the main screen shows a dialog and, 500 ms later, starts ExitActivity while main
     * keeps running.
     */
    @Test
    public void backOnMainOpensExitScreen() {
        MSTMainActivity main = startMain();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Intent exit = nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Each of the dialog's two buttons finishes the exit screen. A fresh ExitActivity is built
        // from the same intent for each button.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
    }

    /**
     * The ad stubs fill their views with "Test ad" on a main-looper post, which the screens' load
     * waits let run. Once filled, the tv_navads placeholder is hidden. In the report banner the ad
     * view is the container's last child.
     */
    @Test
    public void testAdsFillTheirContainers() {
        MSTMainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.tv_navads).getVisibility());
        NativeAdLayout nativeAd = main.findViewById(R.id.native_ad_container);
        assertEquals("Test ad", ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());

        MSTUsageReportActivity report = startReport(0);
        android.view.ViewGroup banner = report.findViewById(R.id.banner_container);
        assertEquals("Test ad", ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString());

        MSTAppDetailsActivity details = openDetailsFromReport();
        assertEquals(View.GONE, details.findViewById(R.id.tv_navads).getVisibility());
        NativeAdLayout bannerAd = details.findViewById(R.id.native_banner_ad_container);
        assertEquals("Test ad", ((TextView) bannerAd.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
