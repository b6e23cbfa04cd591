/*
 * Robolectric tests of the launch path and of the permission gate in front of the main screen's
 * entries. The launcher activity runs, the main looper is advanced, and the main screen is built
 * from the intent it started, with its visible text printed. grantAll grants three storage
 * permissions, WRITE_SETTINGS and the usage-stats app op. With all of these, each entry opens its
 * own screen; with usage stats then denied, a dialog listing four permissions appears instead.
 */
package com.syroro.fixandclean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** Start and the permission dialog; run alone it prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storageVolume() {
        ShadowEnvironment.addExternalDir("storage");
    }

    /**
     * Usage access is an app op, not a runtime permission, so it is set on the AppOpsManager
     * shadow for this app's uid and package rather than granted with the rest.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void launcherLeadsToMainScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Runs everything posted to the main looper within the next two seconds, so a start posted
        // with a delay of up to two seconds is seen below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Built from the intent the launcher activity sent, so any extras it carries reach the
        // main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder();
        print(main.getWindow().getDecorView(), screen);
        System.out.println("Main screen shows:\n" + screen);
        // Passes if any visible text contains the clean_junk string, not only text equal to it.
        assertTrue(screen.toString().contains(main.getString(R.string.clean_junk)));
    }

    @Test
    public void everyEntryOpensItsScreenWhenAllGranted() {
        grantAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index i here must match MainActivity.ENTRIES[i]: clicking entry i is expected to start
        // screens[i], so a new entry goes into both arrays at the same place.
        Class<?>[] screens = {JunkActivity.class, WhatsAppActivity.class, LargeFilesActivity.class,
                BoosterActivity.class, AppManagerActivity.class, BatterySaverActivity.class,
                BatterySaverActivityMy.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(MainActivity.ENTRIES[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void missingPermissionShowsDialogInsteadOfScreen() {
        grantAll();
        // Only usage stats is set back to ignored after grantAll, so exactly one of the four
        // checked permissions is missing, which the 3 / 4 below relies on.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.viewJunk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.permissions);
        assertEquals(4, rows.getChildCount());
        // The storage row names storage, not the dialog's heading.
        String storage = ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString();
        assertTrue(storage.toLowerCase().contains("storage"));
        assertNotEquals(main.getString(R.string.permissions_needed), storage);
        // Three of the four rows are granted, giving 3 / 4.
        assertEquals("3 / 4", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());

        dialog.findViewById(R.id.settings).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.close).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Depth-first walk in child order that appends each non-empty text on its own line, indented
     * two spaces; a view that is not VISIBLE returns at once, so a GONE or INVISIBLE group hides
     * its whole subtree.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
