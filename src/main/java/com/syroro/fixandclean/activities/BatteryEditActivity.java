/*
 * Loads the saved battery-saver modes from AppPrefs and picks the mode whose version equals the id
 * extra. It then fills the form controls from that mode's fields. The screen-off interval is
 * chosen from a list dialog whose listener is given this activity, and the chosen value is held in
 * interval and intervalText until Save. Save copies every control back into the mode, appends the
 * mode when the list does not hold it, writes the whole list back and finishes. Leaving without
 * Save stores nothing.
 */
package com.syroro.fixandclean.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.ScheduleSettings;
import app.prefs.AppPrefs;
import app.ui.base.BatteryLevelDialogListener;
import app.util.AppUtils;

import com.syroro.fixandclean.R;

import java.util.List;

/**
 * Edits one battery-saver mode, found by its id (ScheduleSettings.version); an id no mode has
 * makes a new mode. Fields as BatterySaverAdapter reads them: minute is the screen-off interval in
 * ms, hour the brightness percent, chargingOnly auto brightness; notify, vibrate, sound, repeat
 * and silent are Wi-Fi, Bluetooth, mobile data, auto-sync and vibrate ringer.
 */
public class BatteryEditActivity extends AppCompatActivity {
    /**
     * Public, like interval, so code outside this class that is given the activity can reach it.
     */
    public TextView intervalText;
    /**
     * Screen-off interval in ms being edited; it reaches mode.minute only when Save is pressed.
     */
    public int interval;

    public AppPrefs batteryStore;
    public List<ScheduleSettings> modes;
    public ScheduleSettings mode;

    /**
     * id picks the mode to edit; an id that no saved mode has opens a new mode.
     */
    public static Intent newIntent(Context context, int position, int id) {
        return new Intent(context, BatteryEditActivity.class)
                .putExtra("position", position)
                .putExtra("id", id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_edit);

        batteryStore = new AppPrefs();
        modes = batteryStore.getBatterySaverList(this);
        // Gives -1 when the extra is missing, so the search below then looks for a mode whose
        // version is -1.
        int id = getIntent().getIntExtra("id", -1);
        // There is no break, so if several modes share the id, the last one in the list wins.
        for (ScheduleSettings m : modes) {
            if (m.version == id) {
                mode = m;
            }
        }
        if (mode == null) {
            // A fresh mode carrying the requested id, built only when the search found none.
            mode = new ScheduleSettings(false, "", true, false, 0, ScheduleSettings.intervals[0],
                    false, false, false, false, false, id);
        }

        final EditText labelEdit = findViewById(R.id.editLabelBattery);
        final SeekBar brightnessBar = findViewById(R.id.seekBrightnessBattery);
        final CheckBox autoBrightnessBox = findViewById(R.id.checkAutoBrightness);
        final CheckBox wifiBox = findViewById(R.id.checkWifi);
        final CheckBox bluetoothBox = findViewById(R.id.checkBluetooth);
        final CheckBox dataBox = findViewById(R.id.checkData);
        final CheckBox syncBox = findViewById(R.id.checkSync);
        final CheckBox vibrateBox = findViewById(R.id.checkVibrate);
        intervalText = findViewById(R.id.tvIntervalBattery);

        labelEdit.setText(mode.label);
        // Kept in a field because the text view shows the formatted interval, not the ms value.
        interval = mode.minute;
        // Under 60000 ms it shows seconds, else whole minutes: 30000 shows 30 seconds, and 90000
        // shows 1 minute because the division truncates.
        AppUtils.showScreenTimeout(this, intervalText, interval);
        brightnessBar.setProgress(mode.hour);
        autoBrightnessBox.setChecked(mode.chargingOnly);
        wifiBox.setChecked(mode.notify);
        bluetoothBox.setChecked(mode.vibrate);
        dataBox.setChecked(mode.sound);
        syncBox.setChecked(mode.repeat);
        vibrateBox.setChecked(mode.silent);

        intervalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice in the list is handled by BatteryLevelDialogListener, which is given
                // this activity rather than the views.
                new AlertDialog.Builder(BatteryEditActivity.this)
                        .setItems(R.array.battery_intervals, new BatteryLevelDialogListener(BatteryEditActivity.this))
                        .show();
            }
        });

        Button saveButton = findViewById(R.id.btnSaveBattery);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode.label = labelEdit.getText().toString();
                mode.minute = interval;
                mode.hour = brightnessBar.getProgress();
                mode.chargingOnly = autoBrightnessBox.isChecked();
                mode.notify = wifiBox.isChecked();
                mode.vibrate = bluetoothBox.isChecked();
                mode.sound = dataBox.isChecked();
                mode.repeat = syncBox.isChecked();
                mode.silent = vibrateBox.isChecked();
                // For a mode taken from modes, contains finds the same object, so it stays in
                // place; only a newly built mode is appended.
                if (!modes.contains(mode)) {
                    modes.add(mode);
                }
                // Writes the whole list, so an edited mode is stored through the same object that
                // was changed above.
                batteryStore.saveBatterySaverList(BatteryEditActivity.this, modes);
                finish();
            }
        });
    }
}
