/*
 * Shows how long apps were used today, over seven days and over thirty days, after making sure
 * usage access is granted, and also carries Audience Network native and interstitial ads. onCreate
 * starts both ad loads and builds the three tab items. It then either shows a permission dialog or
 * calls init, and a return from the settings screen is re-checked in onResume. init starts
 * MyAsyncTask, which loads three app lists off the main thread. Back on the main thread the task
 * sums usage, sets percentages and launchability, and calls setChartLayout to build one fragment
 * per tab plus a shared list for the RecyclerView.
 */
package com.belviro.tmtracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bornfight.roundedtabbar.DemoRoundedTabBar;
import com.bornfight.roundedtabbar.TabItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.belviro.tmtracker.AudienceNetworkInitializeHelper;
import com.belviro.tmtracker.R;
import com.belviro.tmtracker.adapter.MSTPagerAdapter;
import com.belviro.tmtracker.adapter.MSTUsedAppsAdapter;
import com.belviro.tmtracker.custom.MSTCustomViewPager;
import com.belviro.tmtracker.fragment.MSTFragment30Day;
import com.belviro.tmtracker.fragment.MSTFragment7Day;
import com.belviro.tmtracker.fragment.MSTFragmentDay;
import com.belviro.tmtracker.helper.MSTAppDataManager;
import com.belviro.tmtracker.listener.OnFragmentInteractionListener;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MSTMainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    private Toolbar toolbar;
    private MSTCustomViewPager viewPager;
    private TextView txtApps;
    private LottieAnimationView animationView;
    private LottieAnimationView animationView2;
    private CardView cardTab;
    private ImageView buttonReport;
    private DemoRoundedTabBar demoRoundedTabBar;
    private Context context;
    private PackageManager mPackageManager;
    private ArrayList<TabItem> tabItems = new ArrayList<>();
    private RecyclerView recyclerViewApps;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Set when the user is sent to the usage-access settings screen. onResume uses it to re-check
     * the permission only on the return from there, then clears it.
     */
    private boolean ACCESS_FLAG = false;
    private MSTUsedAppsAdapter usedAppsAdapter;
    /**
     * Single list instance handed to MSTUsedAppsAdapter. Tab switches refill it in place rather
     * than replacing it, so the adapter keeps showing the current tab's apps.
     */
    private List<MSTAppDetailItem> appItemsUsed = new ArrayList<>();
    private List<MSTAppDetailItem> appItemsDay;
    private List<MSTAppDetailItem> appItemsWeek;
    private List<MSTAppDetailItem> appItemsMonth;
    /**
     * Index of the selected tab (0 today, 1 seven days, 2 thirty days), sent as the "day" extra to
     * MSTUsageReportActivity.
     */
    private int mDay = 0;
    private TextView txtCurrentTime;
    /**
     * Sums of mUsageTime over the apps with positive usage in each list, filled in
     * MyAsyncTask.onPostExecute. They serve as the percentage divisors and feed the total labels.
     */
    private int mTotalDay;
    private int mTotalWeek;
    private int mTotalMonth;
    private TextView txtUsageDay;
    private TextView txtUsageWeek;

    // Facebook AD Start..
    TextView tv_navads;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    InterstitialAd interstitialAd;
    String TAG = "FBADS";

    /**
     * Creates a fresh InterstitialAd with the placement id from R.string.full_fb and starts
     * loading it. The listener only logs, so showing the ad is left to
     * facebookShowInterstitialAds.
     */
    public void facebookLoadInterstitialAds(Activity context) {

        interstitialAd = new InterstitialAd(context, context.getString(R.string.full_fb));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage() + adError.getErrorCode() + adError.getClass());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Shows the interstitial only when one exists, has finished loading and has not been
     * invalidated. In every other case it returns without doing anything, so callers need not
     * check first.
     */
    public void facebookShowInterstitialAds(Activity context) {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }

    /**
     * Releases the interstitial's resources; called from onDestroy.
     */
    public void onDestroyInterstitialAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Creates the NativeAd for R.string.native_1 and loads it. On success the listener binds the
     * ad into the layout through inflateAd, and on both success and error it hides tv_navads.
     */
    public void facebookLoadNativeAds(Activity context) {

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(context, context.getString(R.string.native_1));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                tv_navads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                tv_navads.setVisibility(View.GONE);
                // A callback for an ad object that has since been replaced in the nativeAd field
                // is ignored, so only the latest request is inflated.
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore an ad that is no longer the current one
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, context);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Binds a loaded native ad into R.id.native_ad_container. The ad view is inflated from
     * fb_native_ad_layout_1 without attaching and then added explicitly, and the AdChoices icon
     * replaces whatever the choices container held. The text fields are filled from the ad, and
     * only the title and call-to-action are registered as clickable, with the media and icon views
     * passed separately.
     */
    private void inflateAd(NativeAd nativeAd, Activity context) {
        // Unregister last ad
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = context.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout_1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = context.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdChoices icon in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button is INVISIBLE rather than GONE, so it still keeps its
        // space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    // Facebook AD end...

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before super.onDestroy, so their resources are released while the
        // activity is torn down.
        onDestroyInterstitialAds();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Looked up before the native load starts, because both listener outcomes hide this view.
        tv_navads = findViewById(R.id.tv_navads);
        // Facebook Ad
        // --------------------------------------------------------------------

        AudienceNetworkInitializeHelper.initialize(this);

        //Facebook Native Advertise
        facebookLoadNativeAds(this);

        //Facebook Interstitial Advertise
        facebookLoadInterstitialAds(this);

        // --------------------------------------------------------------------

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.option_menu);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        // Must be set before the permission branch below, because permissionDialog builds its
        // AlertDialog with this context.
        context = MSTMainActivity.this;
        mPackageManager = getPackageManager();

        // Tab ids 0, 1 and 2 double as ViewPager positions and as the case values of the tab
        // listener in setChartLayout.
        tabItems.add(new TabItem(0, "Today"));

        tabItems.add(new TabItem(1, "7 Days"));
        tabItems.add(new TabItem(2, "30 Days"));

        // Without usage access the data cannot be loaded, so the dialog is shown instead of init.
        // init then runs from onResume once the user comes back with access granted.
        if (!MSTAppDataManager.getInstance().hasPermission(getApplicationContext())) {
            permissionDialog();
        } else {
            init();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                String packageName = getPackageName();
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(context, MSTPrivacyPolicy.class);
                startActivity(intent);
                return true;
            case R.id.share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.belviro.tmtracker" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    // Any failure while building or launching the share chooser is printed and
                    // swallowed, and the item is still reported as handled.
                    startActivity(Intent.createChooser(i, "Share..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the dashboard views, labels the header with the current time, wires the report button
     * and then starts MyAsyncTask. The chart and list are built only when that task finishes.
     */
    private void init() {
        animationView = findViewById(R.id.animation_view);
        txtApps = findViewById(R.id.txtApps);
        animationView2 = findViewById(R.id.animation_view2);
        cardTab = findViewById(R.id.cardTab);
        txtUsageDay = findViewById(R.id.txtUsageDay);
        txtUsageWeek = findViewById(R.id.txtUsageWeek);
        txtCurrentTime = findViewById(R.id.currentTime);
        // The pattern "h:mm a" gives 12-hour time, so 15:05 becomes "3:05 PM" and the label reads
        // "Today at 3:05 PM".
        String timeStamp = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        txtCurrentTime.setText("Today at " + timeStamp);
        buttonReport = findViewById(R.id.seeAllActivity);
        MSTUtils.setMaterialRipple(buttonReport);
        // The report screen receives the selected tab index as its "day" extra, which is 0 until
        // another tab is chosen.
        buttonReport.setOnClickListener(v -> {
            Intent intent = new Intent(context, MSTUsageReportActivity.class);
            intent.putExtra("day", mDay);
            startActivity(intent);
        });

        new MyAsyncTask().execute();
    }

    /**
     * Runs on the main thread from onPostExecute, after the three lists and totals exist.
     * Fragments are added in tab order so that list position matches tab id. The loading
     * animations are hidden and the today list is shown first.
     */
    private void setChartLayout() {
        viewPager = findViewById(R.id.viewPager);
        demoRoundedTabBar = findViewById(R.id.tabBar1);

        MSTFragmentDay fragmentDay = MSTFragmentDay.newInstance(mTotalDay, appItemsDay);
        mFragmentList.add(fragmentDay);

        MSTFragment7Day fragment7Day = MSTFragment7Day.newInstance(mTotalWeek, appItemsWeek);
        mFragmentList.add(fragment7Day);

        MSTFragment30Day fragment30Day = MSTFragment30Day.newInstance(mTotalMonth, appItemsMonth);
        mFragmentList.add(fragment30Day);


        // Each tab's name view shows its TabItem title.
        demoRoundedTabBar.setItems(tabItems, (item, holder) -> {
            holder.getTabNameView().setText(item.getTitle());
            return null;
        });

        // The tab id selects the pager page. The shared list is then refilled from the matching
        // period, the adapter is notified, the empty-state text is toggled and mDay is updated.
        // usedAppsAdapter is assigned further down in this method, but the listener only runs on a
        // tap, after that assignment.
        demoRoundedTabBar.setListener(item -> {
            final int position = (int) item.getId();
            viewPager.setCurrentItem(position, true);

            switch (position) {
                case 0:
                    // Refilling the same list instance, rather than assigning a new one, keeps the
                    // adapter bound to the data it displays.
                    appItemsUsed.clear();
                    appItemsUsed.addAll(appItemsDay);
                    usedAppsAdapter.notifyDataSetChanged();
                    if (appItemsUsed.size() == 0) {
                        txtApps.setVisibility(View.VISIBLE);
                    } else {
                        txtApps.setVisibility(View.GONE);
                    }
                    mDay = 0;
                    break;
                case 1:
                    appItemsUsed.clear();
                    appItemsUsed.addAll(appItemsWeek);
                    usedAppsAdapter.notifyDataSetChanged();
                    if (appItemsUsed.size() == 0) {
                        txtApps.setVisibility(View.VISIBLE);
                    } else {
                        txtApps.setVisibility(View.GONE);
                    }
                    mDay = 1;
                    break;
                case 2:
                    appItemsUsed.clear();
                    appItemsUsed.addAll(appItemsMonth);
                    usedAppsAdapter.notifyDataSetChanged();
                    if (appItemsUsed.size() == 0) {
                        txtApps.setVisibility(View.VISIBLE);
                    } else {
                        txtApps.setVisibility(View.GONE);
                    }
                    mDay = 2;
                    break;
            }
        });


        cardTab.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        animationView.pauseAnimation();

        viewPager.setVisibility(View.VISIBLE);
        recyclerViewApps = findViewById(R.id.recyclerViewApps);
        recyclerViewApps.setLayoutManager(new LinearLayoutManager(context));
        // The list starts on today's apps, matching tab 0, which is shown first.
        appItemsUsed.addAll(appItemsDay);
        usedAppsAdapter = new MSTUsedAppsAdapter(context, appItemsUsed);
        recyclerViewApps.setAdapter(usedAppsAdapter);
        // Here the empty-state text is only made visible; hiding it again is left to the tab
        // listener.
        if (appItemsUsed.size() == 0) {
            txtApps.setVisibility(View.VISIBLE);
        }
        animationView2.setVisibility(View.GONE);
        animationView2.pauseAnimation();
        // Only the day and week totals get text labels, each formatted through R.string.total with
        // the milliseconds converted by MSTUtils.formatMilliSeconds.
        txtUsageDay.setText(String.format(getResources().getString(R.string.total), MSTUtils.formatMilliSeconds(mTotalDay)));
        txtUsageWeek.setText(String.format(getResources().getString(R.string.total), MSTUtils.formatMilliSeconds(mTotalWeek)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits the re-check to a return from the settings screen, and clearing it first
        // stops repeats on later resumes. If permission is still missing, the dialog is shown
        // again.
        if (ACCESS_FLAG) {
            ACCESS_FLAG = false;

            if (!MSTAppDataManager.getInstance().hasPermission(getApplicationContext())) {
                permissionDialog();
            } else {
                // An IllegalStateException thrown from init is ignored so the resume itself
                // completes.
                try {
                    init();
                } catch (IllegalStateException ignored) {

                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog asking for usage access. Yes opens the system usage-access
     * settings in a new task, shows a toast and sets ACCESS_FLAG so onResume re-checks. No calls
     * the superclass back handling, which skips this class's exit overlay, and then finishes.
     */
    public void permissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Required Permission");
        builder.setMessage("Please grant usage access permission");
        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    Toast.makeText(context, R.string.toast_permission, Toast.LENGTH_LONG).show();
                    ACCESS_FLAG = true;
                });
        builder.setNegativeButton("No",
                (dialog, which) -> {
                    super.onBackPressed();
                    finish();
                });
        AlertDialog dialog = builder.create();
        dialog.show();

        // Styling is applied after show() because the dialog's buttons and text views exist only
        // once it is shown. The font can be null, so the title and message are restyled only when
        // it loaded and the views are found.
        Typeface font = ResourcesCompat.getFont(getApplicationContext(), R.font.lato_regular);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(font);

        if (font != null) {
            TextView title = dialog.findViewById(R.id.alertTitle);
            TextView messageText = dialog.findViewById(android.R.id.message);
            if (title != null) {
                title.setTypeface(font, Typeface.BOLD);
            }
            if (messageText != null) {
                messageText.setTypeface(font);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so it always goes through the exit overlay instead of the default
        // finish.
        launchDismissDlg();
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a transparent background for 500 ms. It then
     * dismisses the dialog, starts ExitActivity and shows the interstitial if one is ready; this
     * activity is not finished here.
     */
    private void launchDismissDlg() {
        final Dialog dialogTransparent = new Dialog(MSTMainActivity.this, android.R.style.Theme_Black);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(view);
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                dialogTransparent.dismiss();
                Intent exitIntent = new Intent(MSTMainActivity.this, ExitActivity.class);
                startActivity(exitIntent);
                facebookShowInterstitialAds(MSTMainActivity.this);

            }
        };
        handler.postDelayed(r, 500);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Loads the three usage lists in doInBackground and does all derived values and view work in
     * onPostExecute on the main thread. Results travel through the activity's fields rather than
     * the return value, which is null.
     */
    class MyAsyncTask extends AsyncTask<Integer, Void, List<MSTAppDetailItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MSTAppDetailItem> doInBackground(Integer... integers) {
            // The three calls differ only in the last argument. Their results fill the today,
            // seven-day and thirty-day lists used by tabs 0, 1 and 2.
            appItemsDay = MSTAppDataManager.getInstance().getApps2(context, 0, 0);
            appItemsWeek = MSTAppDataManager.getInstance().getApps2(context, 0, 2);
            appItemsMonth = MSTAppDataManager.getInstance().getApps2(context, 0, 3);
            return null;
        }

        @Override
        protected void onPostExecute(List<MSTAppDetailItem> appItems) {

            // Apps with zero or negative usage are skipped, so they add nothing to the total and
            // their mCanOpen is left unset. For the other apps, mCanOpen records whether the
            // package has a launch intent.
            mTotalDay = 0;
            for (MSTAppDetailItem appItem : appItemsDay) {
                if (appItem.mUsageTime <= 0) {
                    continue;
                }
                mTotalDay += appItem.mUsageTime;
                appItem.mCanOpen = mPackageManager.getLaunchIntentForPackage(appItem.mPackageName) != null;
            }

            mTotalWeek = 0;
            for (MSTAppDetailItem appItem : appItemsWeek) {
                if (appItem.mUsageTime <= 0) {
                    continue;
                }
                mTotalWeek += appItem.mUsageTime;
                appItem.mCanOpen = mPackageManager.getLaunchIntentForPackage(appItem.mPackageName) != null;
            }

            mTotalMonth = 0;
            for (MSTAppDetailItem appItem : appItemsMonth) {
                if (appItem.mUsageTime <= 0) {
                    continue;
                }
                mTotalMonth += appItem.mUsageTime;
                appItem.mCanOpen = mPackageManager.getLaunchIntentForPackage(appItem.mPackageName) != null;
            }

            // Percentages are only computed when there is some usage to divide by
            if (mTotalDay != 0) {
                // For example, an app with 30000 ms out of a 120000 ms total gets 30000 * 100 /
                // 120000 = 25.
                for (int i = 0; i < appItemsDay.size(); i++) {
                    appItemsDay.get(i).mUsagePercentage = Math.round(appItemsDay.get(i).mUsageTime * 100 / mTotalDay);
                }
            }
            if (mTotalWeek != 0) {
                for (int i = 0; i < appItemsWeek.size(); i++) {
                    appItemsWeek.get(i).mUsagePercentage = Math.round(appItemsWeek.get(i).mUsageTime * 100 / mTotalWeek);
                }
            }
            if (mTotalMonth != 0) {
                for (int i = 0; i < appItemsMonth.size(); i++) {
                    appItemsMonth.get(i).mUsagePercentage = Math.round(appItemsMonth.get(i).mUsageTime * 100 / mTotalMonth);
                }
            }

            // Must run before the adapter is built, because it fills mFragmentList and looks up
            // viewPager.
            setChartLayout();

            MSTPagerAdapter pagerAdapter = new MSTPagerAdapter(getSupportFragmentManager(), mFragmentList);
            viewPager.setAdapter(pagerAdapter);
        }
    }
}
