/*
 * Builds the privacy policy screen entirely in code, with no layout resource: a TextView holds the
 * policy string, gets even padding on all sides, and sits in a ScrollView so text taller than the
 * screen can be scrolled.
 */
package com.belviro.tmtracker.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.tmtracker.R;

/**
 * Shows the app's privacy policy text in a scrolling view.
 */
public class MSTPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16 density-independent pixels to real pixels: on an xhdpi screen the density is
        // 2.0, so the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
