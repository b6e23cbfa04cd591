/*
 * On creation it starts two background tasks that fill the storage and RAM arcs and wires each
 * entry view to onClick. It then polls BillingManager on the main thread every half second until
 * billing reports done. onClick maps each entry id to a screen class. Every entry except settings
 * goes through open, which builds a fresh PermissionGroup of four items. open either starts the
 * screen at once or shows SpecialPermissionDialog, whose dismiss listener hands control to
 * DialogActions.
 */
package com.syroro.fixandclean.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;
import app.billing.DialogActions;
import app.billing.DismissListener;
import app.boost.RamUsageTask;
import app.boost.StorageUsageTask;
import app.permission.PermissionGroup;
import app.permission.dialog.SpecialPermissionDialog;
import app.permission.dialog.SubscriptionDialog;
import app.permission.items.ManageStorageItem;
import app.permission.items.RuntimePermissionItem;
import app.permission.items.UsageAccessItem;
import app.permission.items.WriteSettingsItem;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.views.ProgressArc;

/**
 * Main screen: storage and RAM arcs and one entry to every screen. A screen that needs the
 * permissions opens at once when all are granted, else after the permission dialog.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each id must exist in activity_main, since setOnClickListener is called on every lookup
     * result; an id with no case in onClick does nothing when clicked.
     */
    public static final int[] ENTRIES = {R.id.viewJunk, R.id.viewWhatsApp, R.id.viewLargeFiles,
            R.id.viewBooster, R.id.viewAppManager, R.id.viewBattery, R.id.viewBatteryMy, R.id.viewSettings};

    public BillingManager billing;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        new StorageUsageTask(this, (ProgressArc) findViewById(R.id.storageArc),
                (TextView) findViewById(R.id.tvStorage)).execute();
        new RamUsageTask(this, (ProgressArc) findViewById(R.id.ramArc)).execute();

        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }

        // BillingManager only sets its flags; the offer shows once it is done, unpaid and has
        // the subscriptions' details.
        billing = new BillingManager(this);
        // A self-reposting runnable: it checks once at once, then every 500 ms until billing is
        // done, and shows at most one dialog.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!billing.done) {
                    // Reposts the same runnable; the isFinishing check is made only once billing
                    // is done, so polling goes on while billing is unfinished.
                    handler.postDelayed(this, 500);
                } else if (!billing.success && !billing.skuDetailsList.isEmpty() && !isFinishing()) {
                    // Reached only for an unpaid user with subscription details, and not on a
                    // finishing activity, where a dialog could not attach its window.
                    new SubscriptionDialog(MainActivity.this, billing).show();
                }
            }
        });
    }

    /**
     * A new group for each call; nothing about the grants is kept between clicks.
     */
    public PermissionGroup permissions() {
        PermissionGroup group = new PermissionGroup();
        // One item covers both storage permissions together.
        group.items.add(new RuntimePermissionItem(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
        group.items.add(new UsageAccessItem(this));
        group.items.add(new WriteSettingsItem(this));
        group.items.add(new ManageStorageItem(this));
        return group;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewJunk:
                open(JunkActivity.class);
                break;
            case R.id.viewWhatsApp:
                open(WhatsAppActivity.class);
                break;
            case R.id.viewLargeFiles:
                open(LargeFilesActivity.class);
                break;
            case R.id.viewBooster:
                open(BoosterActivity.class);
                break;
            case R.id.viewAppManager:
                open(AppManagerActivity.class);
                break;
            case R.id.viewBattery:
                open(BatterySaverActivity.class);
                break;
            case R.id.viewBatteryMy:
                open(BatterySaverActivityMy.class);
                break;
            // Settings bypasses open, so it never waits on permissions.
            case R.id.viewSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    /**
     * Opens the screen when every permission is granted; otherwise shows the permission dialog,
     * and the screen opens when the dialog closes with all of them granted.
     */
    public void open(final Class<?> screen) {
        // Built once per click and shared by both checks below, so the dialog and the re-check
        // read the same items.
        final PermissionGroup group = permissions();
        final Runnable openScreen = new Runnable() {
            public void run() {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
        // The screen opens only when every item is enabled; for example, with 3 of 4 enabled the
        // dialog is shown instead.
        if (group.countEnabled() == group.size()) {
            openScreen.run();
            return;
        }
        // The second runnable re-counts the same group object instead of building a new one.
        final DialogActions actions = new DialogActions(this, openScreen, new Runnable() {
            public void run() {
                if (group.countEnabled() == group.size()) openScreen.run();
            }
        });
        // The dialog is stored on actions, and the dismiss listener is given actions rather than
        // the runnables themselves.
        actions.dialog = new SpecialPermissionDialog(this, group);
        actions.dialog.setOnDismissListener(new DismissListener(actions));
        actions.dialog.show();
    }
}
