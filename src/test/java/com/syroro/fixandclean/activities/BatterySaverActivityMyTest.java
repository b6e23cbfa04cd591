/*
 * Robolectric tests drive BatterySaverActivityMy through its Bluetooth fix row, its autostart
 * button and its battery optimisation dialog. setUp posts a sticky battery broadcast and sets
 * manual brightness before any activity exists. start() builds a fresh activity through the full
 * setup lifecycle and drains the main looper, so work posted during creation has run before a test
 * asserts on the activity's public fields or on the intents it started.
 */
package com.syroro.fixandclean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.model.toggle.BluetoothToggle;
import app.permission.dialog.BatteryOptimizeDialog;
import app.system.autostart.StartupIntents;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityMyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The broadcast is sticky, so a receiver registered later still gets it; level 37 on a
        // scale of 50 is expected to show as 74 percent (37 * 100 / 50).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 37).putExtra("scale", 50));
        // Brightness mode is fixed to manual before every test, so no activity starts from
        // whatever value an earlier test left.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private BatterySaverActivityMy start() {
        BatterySaverActivityMy activity = Robolectric.buildActivity(BatterySaverActivityMy.class).setup().get();
        // Idling runs everything posted to the main thread during creation, such as list filling,
        // before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bluetoothOnShowsFixAndFixTurnsItOff() {
        // Bluetooth must be on before start(), because the activity decides its rows while it is
        // being set up.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BatterySaverActivityMy activity = start();
        assertEquals("74", ((TextView) activity.findViewById(R.id.tvPercentage)).getText().toString());
        assertTrue(activity.options.get(0) instanceof BluetoothToggle);

        // Child 0 of the list is the row for options.get(0), the Bluetooth toggle checked just
        // above.
        View row = activity.optionsList.getChildAt(0);
        View fix = row.findViewById(R.id.fixBtn);
        assertEquals(View.VISIBLE, fix.getVisibility());
        // The click must both switch the adapter off and reveal the row's success view; both are
        // checked.
        fix.performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(View.VISIBLE, row.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void autostartButtonShownOnlyWhenAScreenResolvesAndOpensIt() {
        BatterySaverActivityMy plain = start();
        // With nothing registered for any startup screen, the autostart section stays hidden.
        assertEquals(View.GONE, plain.autostartLayout.getVisibility());

        // Only the third startup intent is made resolvable; the ResolveInfo copies its component
        // so the shadow package manager matches that exact intent.
        Intent screen = new StartupIntents().intents.get(2);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = screen.getComponent().getPackageName();
        info.activityInfo.name = screen.getComponent().getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(screen, info);

        // A second activity is needed because the first decided the section's visibility before
        // the screen was registered.
        BatterySaverActivityMy activity = start();
        assertEquals(View.VISIBLE, activity.autostartLayout.getVisibility());
        activity.startupAppsButton.performClick();
        // The button must launch exactly the component that resolved, not just any startup screen.
        assertEquals(screen.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void optimizeDialogStartsBatteryOptimisationRequest() {
        BatterySaverActivityMy activity = start();
        activity.optimizeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BatteryOptimizeDialog);
        assertTrue(dialog.isShowing());

        // Confirming must request the ignore-battery-optimisations screen for this app's own
        // package URI and dismiss the dialog.
        dialog.findViewById(R.id.batteryOptimizeBtn).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), request.getData());
        assertFalse(dialog.isShowing());
    }
}
