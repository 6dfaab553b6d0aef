/*
 * Shows one app's usage as a bar chart for a day, week or month, with an Audience Network native
 * banner ad and a rate-app prompt on back. onCreate reads the package name, a period index and a
 * preformatted time string from the launching intent, fills the header, and starts a background
 * task that fetches the app's event timeline from MSTAppDataManager. Back on the main thread, the
 * task adds an interval entry for each move-to-background event. The matching createChartList
 * method sums those entries' minutes into hour, weekday or day-of-month buckets, and a setDayChart
 * method styles the axes and draws them. The field mDay is set once from the intent and picks the
 * period at all three stages.
 */
package com.belviro.tmtracker.activity;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.belviro.tmtracker.AudienceNetworkInitializeHelper;
import com.belviro.tmtracker.R;
import com.belviro.tmtracker.custom.MSTDayHourFormatter;
import com.belviro.tmtracker.custom.MSTMonthFormatter;
import com.belviro.tmtracker.custom.MSTMyValueFormatter;
import com.belviro.tmtracker.custom.MSTWeekFormatter;
import com.belviro.tmtracker.helper.MSTAppDataManager;
import com.belviro.tmtracker.helper.MSTAppRater;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A period index of 0, 1 or 2 selects day, week or month throughout. Any other value leaves the
 * average label unset and draws no chart, though the fetch still runs with the day range.
 */
public class MSTAppDetailsActivity extends AppCompatActivity {

    // Synthetic event type marking a usage interval entry
    private static final int STATS_USAGE_INTERVAL = -1;

    /**
     * Placeholder text that stays until the banner request settles; the load and error callbacks
     * both hide it.
     */
    TextView tv_navads;

    //Facebook Native banner ads...
    private NativeBannerAd nativeBannerAd;
    /**
     * View inflated from the banner layout for a loaded ad and added to nativeAdLayoutBanner, the
     * container found in the activity layout.
     */
    private LinearLayout adViewNativeBanner;
    private NativeAdLayout nativeAdLayoutBanner;

    private Toolbar toolbar;
    private ImageView back;
    private TextView title;
    private TextView name;
    private TextView appTimeName;
    private TextView appTime;
    private TextView currentTime;
    private BarChart chart;
    private Context context;

    private ImageView icon;

    private String mPackageName;
    /**
     * Read from the intent extra "day" before the task starts; the task reads it again in both
     * doInBackground and onPostExecute.
     */
    private int mDay;

    /**
     * All four entries are the same colour, and the chart library cycles through a colour array by
     * entry index, so every bar is drawn in that one colour.
     */
    private int[] MATERIAL_COLORS = {ColorTemplate.rgb("#8E37D7"), ColorTemplate.rgb("#8E37D7"), ColorTemplate.rgb("#8E37D7"), ColorTemplate.rgb("#8E37D7")};


    //load banner
    public void facebookLoadNativebannerAds(final Activity activity) {

        // Create a native banner ad instance.
        nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.native_banner));

        // Only onError and onAdLoaded act: either one hides the placeholder, but only a successful
        // load binds ad views.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                tv_navads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                tv_navads.setVisibility(View.GONE);
                // Ignores a callback for any ad other than the one now held in the field, so an ad
                // from a replaced request is never bound.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // load a new ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    //Facebook native banner ads Bind Data....
    private void inflateAd(NativeBannerAd nativeBannerAd, Activity activity) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the ad view to its container
        nativeAdLayoutBanner = activity.findViewById(R.id.native_banner_ad_container);
        // The banner layout is inflated unattached and then added explicitly; each call adds
        // another child to the container, so it runs once per loaded ad.
        LayoutInflater inflater = LayoutInflater.from(activity);
        adViewNativeBanner = (LinearLayout) inflater.inflate(R.layout.fb_native_bannerads, nativeAdLayoutBanner, false);
        nativeAdLayoutBanner.addView(adViewNativeBanner);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adViewNativeBanner.findViewById(R.id.ad_choices_container_banner);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, nativeAdLayoutBanner);
        // Clearing the holder first keeps a single options icon in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adViewNativeBanner.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewNativeBanner.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewNativeBanner.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adViewNativeBanner.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewNativeBanner.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the whole inflated view is
        // registered as the ad's view, and the media view shows its icon.
        nativeBannerAd.registerViewForInteraction(
                adViewNativeBanner, nativeAdIconView, clickableViews);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_details);
        tv_navads = findViewById(R.id.tv_navads);

        // The ad SDK is initialised before the request on the next line is made.
        AudienceNetworkInitializeHelper.initialize(this);
        // The request is asynchronous, and its callbacks later use tv_navads, which is already
        // looked up above.
        facebookLoadNativebannerAds(this);

        // Kept for rateAppDialog, which reads shared preferences through it.
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        back = findViewById(R.id.back);
        // The toolbar arrow goes through onBackPressed, so it may show the rate prompt instead of
        // leaving.
        back.setOnClickListener(view -> onBackPressed());
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        appTimeName = findViewById(R.id.appTimeName);
        appTime = findViewById(R.id.appTime);
        currentTime = findViewById(R.id.currentTime);
        chart = findViewById(R.id.chart);
        icon = findViewById(R.id.icon);

        Intent mIntent = getIntent();
        // With no intent, nothing below runs: the header stays empty and no chart is fetched.
        if (mIntent != null) {
            mPackageName = mIntent.getStringExtra("package_name");
            // A missing "day" extra falls back to 0, the daily view.
            mDay = mIntent.getIntExtra("day", 0);
            // The average is shown exactly as passed in; this screen does not compute it.
            appTime.setText(mIntent.getStringExtra("extra_app_time"));

            Drawable icon_bg = MSTUtils.getPackageIcon(this, mPackageName);
            Glide.with(this)
                    .load(icon_bg)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(icon);

            String appName = MSTUtils.parsePackageName(getPackageManager(), mPackageName);
            title.setText(appName);
            name.setText(appName);

            // Values outside 0 to 2 leave the label as the layout set it.
            switch (mDay) {
                case 0:
                    appTimeName.setText("Daily Average");
                    break;
                case 1:
                    appTimeName.setText("Weekly Average");
                    break;
                case 2:
                    appTimeName.setText("Monthly Average");
                    break;
            }

            // Uses the default locale, e.g. 15:05 is shown as "Today at 3:05 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

            currentTime.setText("Today at " + currentDateandTime);

            // The task runs the timeline query off the main thread and draws the chart when it
            // finishes.
            new MyAsyncTask(this).execute(mPackageName);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws 24 hourly bars. The y-axis top is the busiest bucket plus 10 minutes, e.g. a busiest
     * hour of 42.5 min gives a ceiling of 52.5, and all-zero data gives 10.
     */
    private void setDayChartDay(final ArrayList<BarEntry> yValues, double max) {

        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The range -1 to 24 leaves a free slot on each side of the bars at x = 0 to 23.
        xAxis.setAxisMaximum(24);
        xAxis.setAxisMinimum(-1);
        xAxis.setValueFormatter(new MSTDayHourFormatter());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaximum((float) (max + 10));
        leftAxis.setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(false);

        // Bars grow upward over 1.5 seconds each time this setup runs.
        chart.animateY(1500);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setValueFormatter(new MSTMyValueFormatter(" min"));

        // If the chart already holds a data set, only its entries are replaced, and the data and
        // the chart are both told of the change. Otherwise a single set is built with value labels
        // off and fit-bars on.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarData data = chart.getData();
            BarDataSet set1 = (BarDataSet) data.getDataSetByIndex(0);
            set1.setValues(yValues);
            data.notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yValues, "Data Set");
            set1.setColors(MATERIAL_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            chart.setData(data);
            chart.setFitBars(true);
        }

        // With scaling and pinch zoom both off, the chart cannot be zoomed.
        chart.setScaleEnabled(false);
        // Redraws the chart with the new entries and axis limits.
        chart.invalidate();
    }

    /**
     * Same setup as the daily chart, but for seven weekday bars.
     */
    private void setDayChartWeek(final ArrayList<BarEntry> yValues, double max) {

        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The range -1 to 7 frames the bars at x = 0 to 6 with a free slot on each side.
        xAxis.setAxisMaximum(7);
        xAxis.setAxisMinimum(-1);
        xAxis.setValueFormatter(new MSTWeekFormatter());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaximum((float) (max + 10));
        leftAxis.setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.animateY(1500);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setValueFormatter(new MSTMyValueFormatter(" min"));

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarData data = chart.getData();
            BarDataSet set1 = (BarDataSet) data.getDataSetByIndex(0);
            set1.setValues(yValues);
            data.notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yValues, "Data Set");
            set1.setColors(MATERIAL_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            chart.setData(data);
            chart.setFitBars(true);
        }

        chart.setScaleEnabled(false);
        chart.invalidate();
    }

    /**
     * Same setup again for the month, over 32 slots; slot 0 stays empty because days of the month
     * start at 1.
     */
    private void setDayChartMonth(final ArrayList<BarEntry> yValues, double max) {

        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The range -1 to 32 leaves a free slot on both sides of the bars at x = 0 to 31.
        xAxis.setAxisMaximum(32);
        xAxis.setAxisMinimum(-1);
        xAxis.setValueFormatter(new MSTMonthFormatter(" th"));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaximum((float) (max + 10));
        leftAxis.setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.animateY(1500);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setValueFormatter(new MSTMyValueFormatter(" min"));

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarData data = chart.getData();
            BarDataSet set1 = (BarDataSet) data.getDataSetByIndex(0);
            set1.setValues(yValues);
            data.notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yValues, "Data Set");
            set1.setColors(MATERIAL_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            chart.setData(data);
            chart.setFitBars(true);
        }

        chart.setScaleEnabled(false);
        chart.invalidate();
    }

    /**
     * Fetches the timeline on a worker thread, then filters and charts it on the main thread. The
     * context is held weakly, and onPostExecute does nothing once it has been cleared.
     */
    class MyAsyncTask extends AsyncTask<String, Void, List<MSTAppDetailItem>> {
        private WeakReference<Context> mContext;

        MyAsyncTask(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        protected List<MSTAppDetailItem> doInBackground(String... params) {
            // Time range passed to the data manager: day -> 0, week -> 2, month -> 3
            int time = 0;
            switch (mDay) {
                // The default case shares case 0, so an unexpected mDay queries the day range.
                default:
                case 0:
                    time = 0;
                    break;
                case 1:
                    time = 2;
                    break;
                case 2:
                    time = 3;
                    break;
            }
            // params[0] is the package name that onCreate passes to execute.
            return MSTAppDataManager.getInstance()
                    .getTargetAppTimeline2(mContext.get(), params[0], time);
        }

        @Override
        protected void onPostExecute(List<MSTAppDetailItem> lst) {
            if (mContext.get() != null) {
                // Builds a filtered list: user-interaction and NONE events are dropped and every
                // other event is kept. Each move-to-background event gets an interval copy
                // inserted just before it. Only those copies feed the charts, so each time the app
                // went to the background adds one contribution.
                List<MSTAppDetailItem> resultLst = new ArrayList<>();
                for (MSTAppDetailItem item : lst) {
                    if (item.mEventType == UsageEvents.Event.USER_INTERACTION) {
                        continue;
                    }
                    if (item.mEventType == UsageEvents.Event.NONE) {
                        continue;
                    }
                    if (item.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                        // The synthetic type goes on the copy, so the original event stays in the
                        // list with its real type.
                        MSTAppDetailItem faked = item.copy();
                        faked.mEventType = STATS_USAGE_INTERVAL;
                        resultLst.add(faked);
                    }
                    resultLst.add(item);
                }

                // Uses the same period index as the fetch, so the buckets match the time range
                // that was queried.
                switch (mDay) {
                    case 0:
                        createChartListDay(resultLst);
                        break;
                    case 1:
                        createChartListWeek(resultLst);
                        break;
                    case 2:
                        createChartListMonth(resultLst);
                        break;
                }
            }
        }
    }

    /**
     * Sums interval minutes into 24 hour-of-day buckets, using each entry's event time in the
     * default time zone. mUsageTime is taken as milliseconds and cut to whole seconds first, e.g.
     * 150999 ms gives 150 s, which is 2.5 min. The whole session counts toward the hour of its
     * event time and is not spread across hours.
     */
    private void createChartListDay(List<MSTAppDetailItem> lst) {

        List<Double> zeroList = new ArrayList<>(24);

        ArrayList<BarEntry> values = new ArrayList<>();


        // Pre-filling makes set(k, ...) valid; the capacity argument alone leaves the list empty.
        for (int i = 0; i < 24; i++) {
            zeroList.add(i, 0.0);
        }

        for (MSTAppDetailItem item : lst) {
            if (item.mEventType == STATS_USAGE_INTERVAL) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("HH", Locale.getDefault());
                String strDate = sdfDate.format(new Date(item.mEventTime));

                long seconds = (item.mUsageTime / 1000);
                // The value is the session's length in minutes, e.g. 150 s gives 2.5.
                double d = seconds / 60.0;

                // A parse failure skips only this entry and does not stop the chart.
                try {
                    // Hours 00 to 23 are the indexes 0 to 23.
                    int k = Integer.parseInt(strDate);
                    zeroList.set(k, zeroList.get(k) + d);
                } catch (Exception ignored) {
                }
            }
        }

        // Every hour gets a bar, with zero height where there was no usage.
        for (int i = 0; i < 24; i++) {
            values.add(new BarEntry(i, zeroList.get(i).floatValue()));
        }

        // The list always has 24 elements, so max never sees an empty list; the result sets the
        // y-axis ceiling.
        double m = Collections.max(zeroList);
        setDayChartDay(values, m);
    }

    /**
     * Sums interval minutes into seven weekday buckets by each entry's event time, converted the
     * same way as the daily chart.
     */
    private void createChartListWeek(List<MSTAppDetailItem> lst) {

        List<Double> zeroList = new ArrayList<>(7);

        ArrayList<BarEntry> values = new ArrayList<>();


        for (int i = 0; i < 7; i++) {
            zeroList.add(i, 0.0);
        }

        for (MSTAppDetailItem item : lst) {
            if (item.mEventType == STATS_USAGE_INTERVAL) {

                long seconds = (item.mUsageTime / 1000);
                double d = seconds / 60.0;

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(item.mEventTime));

                // Calendar numbers SUNDAY as 1 through SATURDAY as 7, so Sunday is bar 0; e.g. a
                // Wednesday event (4) lands at index 3.
                int k = cal.get(Calendar.DAY_OF_WEEK) - 1;
                zeroList.set(k, zeroList.get(k) + d);
            }
        }

        for (int i = 0; i < 7; i++) {
            values.add(new BarEntry(i, zeroList.get(i).floatValue()));
        }

        // Seven slots are always present, so max always has input.
        double m = Collections.max(zeroList);
        setDayChartWeek(values, m);
    }

    /**
     * Sums interval minutes into buckets by day of month, using the entry's event time.
     */
    private void createChartListMonth(List<MSTAppDetailItem> lst) {

        List<Double> zeroList = new ArrayList<>(32);

        ArrayList<BarEntry> values = new ArrayList<>();


        for (int i = 0; i < 32; i++) {
            zeroList.add(i, 0.0);
        }

        for (MSTAppDetailItem item : lst) {
            if (item.mEventType == STATS_USAGE_INTERVAL) {

                // The day of month is read in the default time zone, so it is 01 to 31 for the
                // local date.
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.getDefault());
                String day = sdfDate.format(new Date(item.mEventTime));

                long seconds = (item.mUsageTime / 1000);
                double d = seconds / 60.0;

                // Day of month 1 to 31 is its own index; the list holds 32 slots so even the
                // 31st fits.
                int k = Integer.parseInt(day);
                zeroList.set(k, zeroList.get(k) + d);
            }
        }

        for (int i = 0; i < 32; i++) {
            values.add(new BarEntry(i, zeroList.get(i).floatValue()));
        }

        // Slot 0 never receives usage and stays at zero; max runs over all 32 slots.
        double m = Collections.max(zeroList);
        setDayChartMonth(values, m);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad before the activity is torn down.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Never falls through to the default here; rateAppDialog decides between showing the
        // prompt and leaving.
        rateAppDialog();
    }

    //Rate Us code
    private void rateAppDialog() {

        // Reads the "app_rater" preferences; missing counters default to 1 and missing timestamps
        // to 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        int TotalLaunchCount = sharedPreferences.getInt("total_launch_count", 1);
        int neverCount = sharedPreferences.getInt("never_count", 1);
        int rate_count = sharedPreferences.getInt("rate_count", 1);
        // Get date difference
        long FirstLaunchDateTime = sharedPreferences.getLong("first_launch_date_time", 0);
        long LaunchDateTime = sharedPreferences.getLong("launch_date_time", 0);

        // A first-launch time of 0 means none is stored yet, so the prompt is shown. Otherwise it
        // shows again only if at least a day has passed since the stored launch time, the launch
        // count is at most 5, the never count at most 1 and the rate count at most 2. For example,
        // a launch time one hour ago falls through to normal back.
        if (FirstLaunchDateTime == 0) {

            MSTAppRater.app_launched(MSTAppDetailsActivity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);

        } else if (System.currentTimeMillis() >= (LaunchDateTime + DateUtils.DAY_IN_MILLIS) && TotalLaunchCount <= 5 && neverCount <= 1 && rate_count <= 2) {

            // In both prompt branches, this press does not run the default back handling here.
            MSTAppRater.app_launched(MSTAppDetailsActivity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);

        } else {

            // Default back handling, which leaves this screen.
            super.onBackPressed();

        }

    }

}
