/*
 * Shows a full-screen splash, then after three seconds opens MSTMainActivity unless the splash was
 * stopped in the meantime; in either case it finishes itself.
 */
package com.belviro.tmtracker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.belviro.tmtracker.R;

public class MSTSplashScreen extends AppCompatActivity {

    /**
     * Set in onStop and cleared in onResume.
     */
    private boolean isActivityStopped=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature is requested before setContentView, since Android requires window features
        // to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_splash_screen);

        // Facebook Ad
        // --------------------------------------------------------------------
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // --------------------------------------------------------------------
        new Handler().postDelayed(() -> {
            // The launch happens only if the splash has not been stopped without resuming since,
            // and both branches finish it.
            if(!isActivityStopped) {
                Intent intent = new Intent(MSTSplashScreen.this, MSTMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }, 3000);
    }

    @Override
    public void onStop() {
        // Read by the delayed callback to decide whether to open the main screen.
        isActivityStopped = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        isActivityStopped = false;
        super.onResume();
    }
}
