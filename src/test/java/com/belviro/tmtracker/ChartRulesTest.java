/*
 * Checks, in Robolectric with a faked Mail app, how the details screen's bar chart sorts sessions
 * into hours, weekdays and days of the month. It also checks what the axis formatters print, how
 * the main screen's donut groups apps, and when the rating prompt takes the place of the back
 * action. Each test opens its screen through details or MSTMainActivity and waits until the chart
 * has data before reading it.
 */
package com.belviro.tmtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belviro.tmtracker.activity.MSTAppDetailsActivity;
import com.belviro.tmtracker.activity.MSTMainActivity;
import com.belviro.tmtracker.custom.MSTDayHourFormatter;
import com.belviro.tmtracker.custom.MSTMonthFormatter;
import com.belviro.tmtracker.custom.MSTMyValueFormatter;
import com.belviro.tmtracker.custom.MSTWeekFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The rules the charts and the rating prompt rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    private static final String MAIL = "com.example.mail";
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a fixed clock and an installed Mail app, so sessions given with
        // Device.at fall on known hours and days.
        Device.setNoon();
        Device.installApp(MAIL, "Mail");
    }

    /**
     * Opens the details screen for Mail, where the "day" extra picks the chart, as the tests below
     * use it: 0 by hour, 1 by weekday, 2 by day of month.
     */
    private MSTAppDetailsActivity details(int day) {
        Intent intent = new Intent(app, MSTAppDetailsActivity.class).putExtra("package_name", MAIL).putExtra("day", day);
        MSTAppDetailsActivity activity = Robolectric.buildActivity(MSTAppDetailsActivity.class, intent).setup().get();
        BarChart chart = activity.findViewById(R.id.chart);
        // Chart data arrives only after the looper runs; reading the bars before that would find
        // none.
        Device.idleUntil(() -> chart.getData() != null);
        return activity;
    }

    private static List<BarEntry> bars(MSTAppDetailsActivity activity) {
        // Entries of the first data set are read by index below, with bars.get(i) taken as bucket
        // i.
        return ((BarData) ((BarChart) activity.findViewById(R.id.chart)).getData()).getDataSetByIndex(0).getEntries();
    }

    @Test
    public void dayChartPutsEachSessionUnderTheHourItEnds() {
        // 0:20 to 0:30 puts 10 minutes in bar 0.
        Device.session(MAIL, Device.at(0, 0, 20), Device.at(0, 0, 30));
        // 9:00 to 10:30 goes entirely into bar 10, the hour it ends in: bar 10 gets 90 minutes and
        // bar 9 stays at 0.
        Device.session(MAIL, Device.at(0, 9, 0), Device.at(0, 10, 30));
        // 150 s is 2.5 minutes.
        Device.session(MAIL, Device.at(0, 5, 0), Device.at(0, 5, 2) + 30000);
        MSTAppDetailsActivity activity = details(0);
        List<BarEntry> bars = bars(activity);
        assertEquals(2.5f, bars.get(5).getY(), 0.001f);
        assertEquals(10f, bars.get(0).getY(), 0.001f);
        assertEquals(90f, bars.get(10).getY(), 0.001f);
        assertEquals(0f, bars.get(9).getY(), 0.001f);
        XAxis xAxis = ((BarChart) activity.findViewById(R.id.chart)).getXAxis();
        // Bar 10's x value is labeled "10 am ", with a trailing space.
        assertEquals("10 am ", xAxis.getValueFormatter().getAxisLabel(bars.get(10).getX(), xAxis));
    }

    @Test
    public void weekAndMonthChartsPutSessionsUnderTheirDay() {
        Calendar day = Calendar.getInstance();
        // Twenty days back falls inside the month chart, whose bars are indexed by day of month.
        day.add(Calendar.DAY_OF_YEAR, -20);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        Device.session(MAIL, Device.at(20, 9, 0), Device.at(20, 9, 2));
        Device.session(MAIL, Device.at(1, 9, 0), Device.at(1, 9, 15));

        MSTAppDetailsActivity month = details(2);
        assertEquals(2f, bars(month).get(dayOfMonth).getY(), 0.001f);
        XAxis monthAxis = ((BarChart) month.findViewById(R.id.chart)).getXAxis();
        assertEquals(dayOfMonth + " th", monthAxis.getValueFormatter().getAxisLabel(dayOfMonth, monthAxis));
        assertTrue(monthAxis.getAxisMaximum() > 31);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // DAY_OF_WEEK is 1 for Sunday, so the slot runs from 0 for Sunday to 6 for Saturday, the
        // same range MSTWeekFormatter names.
        int slot = yesterday.get(Calendar.DAY_OF_WEEK) - 1;
        // details(1) is the weekday chart, where yesterday's 9:00 to 9:15 session gives 15
        // minutes.
        assertEquals(15f, bars(details(1)).get(slot).getY(), 0.001f);
    }

    @Test
    public void axisLabelsNameHoursWeekdaysAndDays() {
        XAxis x = new XAxis();
        YAxis y = new YAxis();
        MSTDayHourFormatter hours = new MSTDayHourFormatter();
        // Hours 0 and 24 print blank, so only 1 to 23 get labels, and 12 reads as "12 pm ".
        assertEquals("", hours.getAxisLabel(0, x));
        assertEquals("9 am ", hours.getAxisLabel(9, x));
        assertEquals("12 pm ", hours.getAxisLabel(12, x));
        assertEquals("11 pm ", hours.getAxisLabel(23, x));
        assertEquals("", hours.getAxisLabel(24, x));
        MSTWeekFormatter week = new MSTWeekFormatter();
        // Weekdays outside 0 to 6 print blank.
        assertEquals("", week.getAxisLabel(-1, x));
        assertEquals("Sun", week.getAxisLabel(0, x));
        assertEquals("Sat", week.getAxisLabel(6, x));
        assertEquals("", new MSTMonthFormatter(" th").getAxisLabel(0, x));
        MSTMyValueFormatter minutes = new MSTMyValueFormatter(" min");
        // Zero prints as a bare "0", with no suffix.
        assertEquals("0", minutes.getAxisLabel(0, y));
        assertEquals("30 min", minutes.getAxisLabel(30, y));
    }

    @Test
    public void donutMergesAllButTheTopFourIntoOther() {
        String[] names = {"A", "B", "C", "D", "E", "F"};
        for (int i = 0; i < names.length; i++) {
            String packageName = "com.example." + names[i].toLowerCase();
            Device.installApp(packageName, names[i]);
            // App i runs from i:00 for 60 - 5i minutes: A 60, B 55, C 50, D 45, E 40, F 35.
            Device.session(packageName, Device.at(0, i, 0), Device.at(0, i, 60 - 5 * i));
        }
        MSTMainActivity main = Robolectric.buildActivity(MSTMainActivity.class).setup().get();
        Device.idleUntil(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        // The donut is read from the first fragment the main screen adds.
        PieChart donut = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.pieChart1);
        List<PieEntry> slices = ((PieData) donut.getData()).getDataSetByIndex(0).getEntries();
        // Four named slices plus Other: E and F are merged into 40 + 35 = 75 minutes, which is
        // 4,500,000 ms.
        assertEquals(5, slices.size());
        // A, the longest session, comes first.
        assertEquals("A", slices.get(0).getLabel());
        assertEquals("Other", slices.get(4).getLabel());
        assertEquals((40 + 35) * 60000f, slices.get(4).getValue(), 1f);
    }

    @Test
    public void ratingPromptReturnsAfterADayWithinItsCounts() {
        Device.session(MAIL, Device.at(0, 9, 0), Device.at(0, 9, 10));
        SharedPreferences prefs = app.getSharedPreferences("app_rater", 0);
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        // Launch times two days old put the last launch more than a day back.
        prefs.edit().putLong("first_launch_date_time", twoDaysAgo).putLong("launch_date_time", twoDaysAgo).commit();
        MSTAppDetailsActivity activity = details(0);
        // With the counts at their defaults, back shows the prompt instead of closing the screen.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.remindme).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One prompt raised the launch count from its default of 1 to 2 and refreshed
        // launch_date_time.
        assertEquals(2, prefs.getInt("total_launch_count", 0));
        assertTrue(prefs.getLong("launch_date_time", 0) > twoDaysAgo);

        // Each stored value on its own (6 launches, 2 "never" taps or 3 "rate" taps) is enough for
        // back to close the screen without a prompt; clear() removes the other counts first.
        for (String[] limit : new String[][]{{"total_launch_count", "6"}, {"never_count", "2"}, {"rate_count", "3"}}) {
            prefs.edit().clear().putLong("first_launch_date_time", twoDaysAgo).putLong("launch_date_time", twoDaysAgo)
                    .putInt(limit[0], Integer.parseInt(limit[1])).commit();
            MSTAppDetailsActivity closing = details(0);
            closing.onBackPressed();
            assertTrue(limit[0], closing.isFinishing());
        }
    }
}
