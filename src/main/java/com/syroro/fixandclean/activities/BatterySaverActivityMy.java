/*
 * Shows the battery level and a list of power-related toggles, with buttons to open an autostart
 * manager and a battery-optimization dialog. onCreate builds the screen, registers a receiver for
 * battery changes, and keeps only the toggles that report themselves available. It also prepares a
 * Handler and a Runnable that rebind the toggle rows once a second. onResume starts that Runnable
 * and onPause stops it, so the rows refresh only while the screen is in the foreground. onDestroy
 * unregisters the receiver that onCreate registered.
 */
package com.syroro.fixandclean.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.BatteryOptionAdapter;
import app.model.toggle.AutoBrightnessToggle;
import app.model.toggle.BluetoothToggle;
import app.model.toggle.GpsToggle;
import app.model.toggle.MobileDataToggle;
import app.model.toggle.NfcToggle;
import app.model.toggle.Toggle;
import app.model.toggle.WifiToggle;
import app.permission.dialog.BatteryOptimizeDialog;
import app.system.autostart.StartupIntents;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.Iterator;

public class BatterySaverActivityMy extends AppCompatActivity {
    public ProgressBar batteryProgress;
    public TextView percentageText;
    public Button startupAppsButton;
    public Button optimizeButton;
    public LinearLayout autostartLayout;

    public ArrayList<Toggle> options;
    public ListView optionsList;
    public BatteryOptionAdapter optionsAdapter;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.saver_battery);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0F);
        }

        setContentView(R.layout.frag_battery_my);

        batteryProgress = findViewById(R.id.progressBarBattery);
        percentageText = findViewById(R.id.tvPercentage);
        autostartLayout = findViewById(R.id.autostartLayout);

        //check if there's any intents that point to autostart managers
        StartupIntents startupIntents = new StartupIntents();
        // Set true once any candidate intent resolves to an activity; the loop stops at the first
        // match.
        Boolean canStartanything = false;
        for(Intent intent:startupIntents.intents)
        {
            ResolveInfo info =App.instance.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL);
            if(info != null)
            {
                canStartanything=true;
                break;
            }
        }

        // The autostart block is shown only when some intent resolves; otherwise its visibility
        // stays as the layout sets it, and startupAppsButton stays null.
        if(canStartanything)
        {
            autostartLayout.setVisibility(View.VISIBLE);
            startupAppsButton = findViewById(R.id.startupAppsButton);
            startupAppsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // start the first intent that resolves to an activity
                    Intent startIntent = null;
                    // Resolution is repeated at click time rather than reusing the result from
                    // onCreate, and the first intent that resolves is the one launched.
                    for(Intent intent:startupIntents.intents)
                    {
                        if(App.instance.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null)
                        {
                            startIntent = intent;
                            break;
                        }
                    }
                    startActivity(startIntent);
                }
            });
        }

        optimizeButton = findViewById(R.id.optimizeButton);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BatteryOptimizeDialog(BatterySaverActivityMy.this).show();
            }
        });

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // without waiting for the next change.
        registerReceiver(batteryReceiver, ifilter);

        //create options
        options = new ArrayList<>();
        BluetoothToggle blueToggle = new BluetoothToggle();
        options.add(blueToggle);
        WifiToggle wifiToggle = new WifiToggle();
        options.add(wifiToggle);
        AutoBrightnessToggle brightnessToggle = new AutoBrightnessToggle();
        options.add(brightnessToggle);
        NfcToggle nfcToggle = new NfcToggle();
        options.add(nfcToggle);
        MobileDataToggle mobDataToggle = new MobileDataToggle();
        options.add(mobDataToggle);
        GpsToggle gpsToggle = new GpsToggle();
        options.add(gpsToggle);
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. The order that remains is Bluetooth, Wi-Fi,
        // auto brightness, NFC, mobile data and GPS, minus any toggle that is unavailable.
        Iterator<Toggle> iter = options.iterator();
        while (iter.hasNext()){
            Toggle toggle = iter.next();
            if(!toggle.isAvailable()) iter.remove();
        }

        optionsList = findViewById(R.id.optionsListView);
        optionsAdapter = new BatteryOptionAdapter(this,options);
        optionsList.setAdapter(optionsAdapter);
        // The handler is created here, and onResume always runs after onCreate, so onResume can
        // post to it without a null check.
        handler = new Handler();
        // After each refresh the task posts itself again one second later, so it repeats until
        // onPause removes it.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                optionsAdapter.notifyDataSetChanged();
                handler.postDelayed(this, 1000);
            }
        };


    }

    /**
     * Field initializers run before onCreate, so the receiver already exists when onCreate
     * registers it.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The level is scaled to a whole-number percentage, and the int cast truncates. For
            // example, level 45 of scale 50 gives 0.9 times 100, which is 90; level 2 of scale 3
            // gives 66.66, which becomes 66.
            int percentage = (int)((level / (float)scale) * 100);
            if(percentage>100) percentage = 100; //that should never happen but you never know...

            percentageText.setText(String.valueOf(percentage));
            batteryProgress.setProgress(percentage);
        }
    };



    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(batteryReceiver);
    }

    public Handler handler;
    public Runnable refreshTask;
    @Override
    public void onPause() {
        super.onPause();
        if(handler!= null) handler.removeCallbacks(refreshTask);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The first refresh comes one second after resume.
        handler.postDelayed(refreshTask,1000);
    }

}
