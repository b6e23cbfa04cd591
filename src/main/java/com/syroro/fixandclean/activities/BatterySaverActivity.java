/*
 * Shows the current battery percentage and a list of battery-saving modes, each a
 * ScheduleSettings. A receiver registered in onCreate for ACTION_BATTERY_CHANGED updates the
 * percentage text and progress bar, and onDestroy unregisters it. The modes come from AppPrefs; on
 * the first run three defaults are created and saved instead. Because onResume clears and reloads
 * the list from the store each time, changes saved by BatteryEditActivity show up when the user
 * returns. The add button opens that editor with a fresh id, and the adapter reaches this activity
 * through BatterySaverListenerImpl.
 */
package com.syroro.fixandclean.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.BatterySaverAdapter;
import app.model.ScheduleSettings;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.List;

public class BatterySaverActivity extends AppCompatActivity {

    public List<ScheduleSettings> modes = new ArrayList<>();
    public BatterySaverAdapter modeAdapter;
    public TextView levelText;
    public ProgressBar progressBar;
    public FrameLayout container;

    public AppPrefs batteryStore;
    public RecyclerView recyclerView;

    /**
     * -1 means no mode is selected. It only changes if some other code sets it.
     */
    public int selectedPosition = -1;

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int scale = intent.getIntExtra("scale", -1);
            final int rawlevel = intent.getIntExtra("level", -1);
            // The level is scaled to a percentage using float division, then truncated. For
            // example, level 150 with scale 200 gives 75, and level 57 with scale 100 gives 57.
            // The cap keeps the progress bar within 0..100.
            int level = (int) (rawlevel / (float) scale * 100);
            if (level > 100) {
                level = 100;
            }
            levelText.setText(String.valueOf(level));
            progressBar.setProgress(level);
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryStore = new AppPrefs();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.saver_battery);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0f);
        }
        setContentView(R.layout.frag_battery);
        progressBar = this.findViewById(R.id.progressBarBattery);
        levelText = this.findViewById(R.id.tvPercentage);

        container = this.findViewById(R.id.recyclerViewBattery);
        // The RecyclerView is built in code and placed inside the FrameLayout taken from the
        // layout, rather than being declared in the layout itself.
        this.recyclerView = new RecyclerView(this, null);
        container.addView(this.recyclerView);

        Button btnAddMode = this.findViewById(R.id.btnAddmode);

        btnAddMode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (selectedPosition != -1){
                    modes.get(selectedPosition).wifiOnly = true;
                }
                // Mode ids run 0..size-1, so size is an id no mode has yet: the editor adds a mode.
                startActivity(BatteryEditActivity.newIntent(BatterySaverActivity.this, 0, modes.size()));
            }
        });

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the percentage fills in without waiting for a change.
        registerReceiver(batteryReceiver, ifilter);

        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));

        modeAdapter = new BatterySaverAdapter(this, modes, new BatterySaverListenerImpl(this));

        recyclerView.setAdapter(modeAdapter);

        // load the saved modes, or create and save the default ones
        if (modes.size() == 0) {
            // A null result means no list has been saved yet, so the defaults below are built
            // instead.
            if (batteryStore.getBatterySaverList(BatterySaverActivity.this) != null ) {
                modes.addAll(batteryStore.getBatterySaverList(BatterySaverActivity.this));
            }
            else {
                // The last argument of each default is its id: 0, 1 and 2, which match the list
                // indexes. Only the first default has its first flag set to true.
                modes.add(new ScheduleSettings(true, this.getString(R.string
                        .saving_super), true, false, 0, 15000, false,
                        false, false,
                        false, false, 0));
                modes.add(new ScheduleSettings(false, this.getString(R
                        .string.normal), true, true, 30,
                        60000, true, false, true,
                        false, false, 1));
                modes.add(new ScheduleSettings(false, this.getString(R.string
                        .custom), true, false, 0, 15000, false, false, false,
                        false, false, 2));
                // Saving the defaults here also gives the store a list before onResume, which runs
                // right after onCreate and reloads the modes from it.
                batteryStore.saveBatterySaverList(BatterySaverActivity.this, modes);
            }
        }

        modeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the receiver stops touching
        // this activity's views once it is destroyed.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The editor saves through the store, so the list is reloaded to show its change.
        modes.clear();
        // The stored list replaces the in-memory one. Any change made to modes and not saved to
        // the store is dropped at this point.
        modes.addAll(batteryStore.getBatterySaverList(this));
        modeAdapter.notifyDataSetChanged();
    }

    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The battery screen's row listener; BatterySaverAdapter casts to it to reach the activity. */
    public static class BatterySaverListenerImpl implements BatterySaverAdapter.BatterySaverListener {
        /**
         * Holds the activity so the adapter's row callbacks can reach its fields, such as modes
         * and selectedPosition.
         */
        public final BatterySaverActivity activity;

        public BatterySaverListenerImpl(BatterySaverActivity activity) {
            this.activity = activity;
        }
    }
}
