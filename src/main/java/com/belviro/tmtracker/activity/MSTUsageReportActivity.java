/*
 * Shows a per-app usage list for one period, chosen by the launching intent, with banner and
 * interstitial ads around it. onCreate sets the layout, starts the ad SDK and both ads, maps the
 * "day" extra to a query flag and starts MyAsyncTask. The task loads the app list off the main
 * thread into appItemsDay. Then, on the main thread, it sums usage, sets each app's percentage
 * share and hands the list to MSTUsageReportAppAdapter, which calls onUsedAppClick when a row is
 * tapped. Leaving goes through onBackPressed, which waits briefly, tries the interstitial and
 * finishes.
 */
package com.belviro.tmtracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belviro.tmtracker.AudienceNetworkInitializeHelper;
import com.belviro.tmtracker.R;
import com.belviro.tmtracker.adapter.MSTUsageReportAppAdapter;
import com.belviro.tmtracker.helper.MSTAppDataManager;
import com.belviro.tmtracker.listener.OnUsedAppsClickListener;
import com.belviro.tmtracker.model.MSTAppDetailItem;

import java.util.List;

public class MSTUsageReportActivity extends AppCompatActivity implements OnUsedAppsClickListener {

    private RecyclerView recyclerView;
    /**
     * Filled by MyAsyncTask.doInBackground and read in onPostExecute; it is null until the task
     * has run.
     */
    private List<MSTAppDetailItem> appItemsDay;
    private MSTUsageReportAppAdapter usedAppsAdapter;
    private PackageManager mPackageManager;
    /**
     * Raw "day" extra (0 today, 1 week, 2 month), forwarded unchanged to the details screen,
     * unlike dayFlag.
     */
    private int mDay;
    private Context context;
    /**
     * Flag passed to getApps2, derived from mDay in onCreate; it stays 0 when the extra is missing
     * or is not 0, 1 or 2.
     */
    private int dayFlag = 0;
    /**
     * Sum of usage times of the apps with positive usage, used as the denominator for every app's
     * percentage.
     */
    private int mTotalDay;
    private ImageView back;
    private TextView txtReportType;
    private FrameLayout loadingScreen;
    private LottieAnimationView loadingAnimation;
    private AdView adView;

    String TAG = "FBADS";
    InterstitialAd interstitialAd;

    /**
     * Needs the content view already set, because the ad view is added to banner_container;
     * onCreate calls it after setContentView.
     */
    void loadFacebookbannerads() {
        String placementId = getString(R.string.banner_fb);
        adView = new AdView(MSTUsageReportActivity.this, placementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Only starts the load; showing is a separate call in facebookShowInterstitialAds once loading
     * has finished, and the listener just logs each ad event.
     */
    public void facebookLoadInterstitialAds(Activity activity) {
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.full_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage() + adError.getErrorCode() + adError.getClass());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Does nothing unless an ad exists, has finished loading and is not invalidated, so a back
     * press before the load completes closes the screen without an ad.
     */
    public void facebookShowInterstitialAds(Activity activity) {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        interstitialAd.show();
    }

    public void onDestroyInterstitialAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        onDestroyInterstitialAds();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_report);

        // The ad SDK is initialised before either ad is requested.
        AudienceNetworkInitializeHelper.initialize(this);
        loadFacebookbannerads();
        facebookLoadInterstitialAds(this);


        context = this;
        mPackageManager = getPackageManager();

        back = findViewById(R.id.back);
        txtReportType = findViewById(R.id.txtReportType);

        back.setOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.recyclerView);
        loadingScreen = findViewById(R.id.loadingScreen);
        loadingAnimation = findViewById(R.id.loadingAnimation);

        // The "day" extra picks both the period flag and the label; a missing extra reads as 0,
        // i.e. today.
        Intent intent = getIntent();
        if (intent != null) {
            mDay = intent.getIntExtra("day", 0);
            switch (mDay) {
                case 0:// Day
                    dayFlag = 0;
                    txtReportType.setText("(" + "Today" + ")");

                    break;
                case 1:// Week
                    dayFlag = 2;
                    txtReportType.setText("(" + "Week" + ")");
                    break;
                case 2:// Month
                    dayFlag = 3;
                    txtReportType.setText("(" + "Month" + ")");
                    break;
            }
        }
        new MyAsyncTask().execute();
    }

    class MyAsyncTask extends AsyncTask<Integer, Void, List<MSTAppDetailItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MSTAppDetailItem> doInBackground(Integer... params) {
            // Always queries with 0 as the second argument; only dayFlag varies with the chosen
            // period.
            appItemsDay = MSTAppDataManager.getInstance().getApps2(context, 0, dayFlag);
            return null; // Return null here since we are updating appItemsDay directly.
        }

        @Override
        protected void onPostExecute(List<MSTAppDetailItem> result) {
            // appItemsDay is already updated in doInBackground.
            mTotalDay = 0;
            // Apps without positive usage are left out of the total and keep their mCanOpen value;
            // the rest are marked openable when the package manager has a launch intent for them.
            for (MSTAppDetailItem mstAppDetailItem : appItemsDay) {
                if (mstAppDetailItem.mUsageTime <= 0)
                    continue;
                mTotalDay += mstAppDetailItem.mUsageTime;
                mstAppDetailItem.mCanOpen = mPackageManager.getLaunchIntentForPackage(mstAppDetailItem.mPackageName) != null;
            }

            // Each share is usage*100/total, e.g. times 300 and 100 give a total of 400 and shares
            // 75 and 25, while an app with 0 gets 0; when the total is 0 every share is 0 and no
            // division happens.
            for (int i = 0; i < appItemsDay.size(); i++) {
                appItemsDay.get(i).mUsagePercentage = mTotalDay > 0
                        ? Math.round((appItemsDay.get(i).mUsageTime * 100) / mTotalDay)
                        : 0;
            }
            // The adapter is built only now, after the percentages are set, so the first bind
            // already shows final values.
            setRecyclerView();
        }

    }

    /**
     * Called by the adapter's row button; passes the raw mDay, not dayFlag, so the details screen
     * gets the same period code this screen received.
     */
    @Override
    public void onUsedAppClick(MSTAppDetailItem item, String appTime) {
        // Show the detailed report of a clicked app
        Intent intent = new Intent(context, MSTAppDetailsActivity.class);
        intent.putExtra("package_name", item.mPackageName);
        intent.putExtra("extra_app_time", appTime);
        intent.putExtra("day", mDay);
        startActivity(intent);
    }

    /**
     * Replaces any previous adapter with one over appItemsDay and registers this activity for row
     * clicks, then hides the loading overlay and pauses its animation.
     */
    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        usedAppsAdapter = new MSTUsageReportAppAdapter(context, appItemsDay);
        usedAppsAdapter.setListener(this);
        recyclerView.setAdapter(usedAppsAdapter);
        loadingScreen.setVisibility(View.GONE);
        loadingAnimation.pauseAnimation();
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable transparent dialog covers the screen for 500 ms, blocking further taps,
        // before the interstitial attempt and finish; the on-screen back button also routes here.
        final Dialog dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
        final View dialogForeView = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(dialogForeView);
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();

        // super.onBackPressed is not called; finish closes the activity after the delay whether or
        // not an ad was shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                dialogTransparent.dismiss();
                facebookShowInterstitialAds(MSTUsageReportActivity.this);
                finish();
            }
        }, 500);

    }
}
