package com.belviro.tmtracker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave: "Yes" closes every screen of the app, "No" or back returns to the main
 * screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to leave the app?")
                .setPositiveButton("Yes", (dialog, which) -> finishAffinity())
                .setNegativeButton("No", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
