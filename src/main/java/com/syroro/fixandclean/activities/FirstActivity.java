/*
 * A splash screen: it sets its layout and, one second later on the main thread, runs
 * FirstActivityLauncher with this activity.
 */
package com.syroro.fixandclean.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.base.FirstActivityLauncher;

import com.syroro.fixandclean.R;

/**
 * Launcher splash: shows the app's mark, then FirstActivityLauncher opens MainActivity.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_first);
        // The delayed post is never cancelled, so the launcher still runs if the user leaves
        // within that second.
        new Handler(Looper.getMainLooper()).postDelayed(new FirstActivityLauncher(this), 1000);
    }
}
