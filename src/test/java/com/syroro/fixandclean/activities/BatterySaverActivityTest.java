/*
 * Tests cover BatterySaverActivity's list of saving modes, stored through AppPrefs, and
 * BatteryEditActivity, which edits or adds a mode. setUp posts a sticky battery broadcast, then
 * builds one activity and keeps its controller. Tests can then pause and stop the list while an
 * editor runs, and restart it to see the saved result. row() forces a layout so view holders exist
 * before a test taps them.
 */
package com.syroro.fixandclean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BatterySaverAdapter;
import app.model.ScheduleSettings;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {
    private Application app;
    private ActivityController<BatterySaverActivity> controller;
    private BatterySaverActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 45 on a scale of 50 is expected to show as 90 percent (45 * 100 / 50).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50));
        // The controller is kept in a field so tests can step the same activity through pause,
        // stop and restart around the editor.
        controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BatterySaverAdapter.BatterySaverViewHolder row(int position) {
        RecyclerView rv = activity.recyclerView;
        // RecyclerView binds holders only after measure and layout; the tall fixed size gives
        // every mode row a holder, otherwise findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return (BatterySaverAdapter.BatterySaverViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void firstRunSavesThreeDefaultModesAndShowsLevel() {
        assertEquals("90", ((TextView) activity.findViewById(R.id.tvPercentage)).getText().toString());
        // On a first run the activity writes three default modes to prefs; the one at index 1
        // carries the "normal" label.
        List<ScheduleSettings> saved = new AppPrefs().getBatterySaverList(activity);
        assertEquals(3, saved.size());
        assertEquals(activity.getString(R.string.normal), saved.get(1).label);
        assertEquals(3, activity.modeAdapter.getItemCount());
    }

    @Test
    public void applyingSecondModeWritesTimeoutAndEnablesOnlyIt() throws Exception {
        // Tapping the radio button applies mode 1 at once, writing system settings and the enabled
        // flags.
        row(1).radioButton.performClick();

        // 60000 ms is a one-minute screen timeout, the value mode 1 applies.
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout"));
        // auto brightness mode: switched on, and the brightness level is left alone
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
        assertEquals(-1, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
        List<ScheduleSettings> saved = new AppPrefs().getBatterySaverList(activity);
        // Exactly one mode is stored as enabled, the one just applied.
        assertFalse(saved.get(0).enabled);
        assertTrue(saved.get(1).enabled);
        assertFalse(saved.get(2).enabled);
    }

    @Test
    public void rowTapExpandsItAndCollapsesOthers() {
        // Trace: after taps on rows 0 and 2, mode 0 has wifiOnly true and mode 2 false; a second
        // tap on row 2 sets mode 2 back to true.
        row(0).saverLayout.performClick();
        row(2).saverLayout.performClick();
        assertTrue(activity.modes.get(0).wifiOnly);
        assertFalse(activity.modes.get(2).wifiOnly);
        row(2).saverLayout.performClick();
        assertTrue(activity.modes.get(2).wifiOnly);
    }

    @Test
    public void editingIntervalShowsNewTimeInList() {
        // Tapping a row's description starts the editor; the intent is captured, and the list is
        // paused and stopped as if the editor covered it.
        row(1).descriptionLayout.performClick();
        Intent editIntent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();

        // The editor is built from the captured intent, so it opens on mode 1.
        BatteryEditActivity editor = Robolectric.buildActivity(BatteryEditActivity.class, editIntent).setup().get();
        editor.intervalText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 in the interval chooser is the two-minute choice, and the editor's label shows it
        // at once.
        shadowOf(dialog).clickOnItem(3);
        assertEquals("Screen off after 2 min", editor.intervalText.getText().toString());
        editor.findViewById(R.id.btnSaveBattery).performClick();
        // Saving finishes the editor; nothing else returns control to the list.
        assertTrue(editor.isFinishing());

        // Restarting and resuming the list makes it show the stored modes again; the count stays 3
        // because an edit replaces mode 1 rather than adding a new one.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.modes.size());
        assertEquals("Screen off after 2 min", row(1).timeView.getText().toString());
    }

    @Test
    public void addModeTwiceAddsTwoModes() {
        // Each pass adds one mode through the editor and restarts the list, so the two new modes
        // follow the three defaults in the order they were added.
        for (String label : new String[] {"Night", "Travel"}) {
            activity.findViewById(R.id.btnAddmode).performClick();
            Intent editIntent = shadowOf(activity).getNextStartedActivity();
            controller.pause().stop();
            BatteryEditActivity editor = Robolectric.buildActivity(BatteryEditActivity.class, editIntent).setup().get();
            ((TextView) editor.findViewById(R.id.editLabelBattery)).setText(label);
            editor.findViewById(R.id.btnSaveBattery).performClick();
            controller.restart().start().resume();
        }
        assertEquals(5, activity.modes.size());
        assertEquals("Night", activity.modes.get(3).label);
        assertEquals("Travel", activity.modes.get(4).label);
    }
}
