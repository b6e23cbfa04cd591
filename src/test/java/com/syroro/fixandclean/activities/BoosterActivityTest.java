/*
 * Tests cover BoosterActivity, which lists recently used user apps, lets the user check them and
 * stops the checked ones on boost. setUp installs three packages, one flagged as a system app,
 * each with usage stats for the last minute. scanned() waits, through JunkActivityTest.waitFor,
 * until the loading bar hides. packages() turns the item list into comparable strings. Tests check
 * list order, checkbox and select-all taps, the boost confirmation and what AppPrefs records, the
 * done screen's rescan, and the whitelist.
 */
package com.syroro.fixandclean.activities;

import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.UsageItem;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Booster: recently used user apps listed and checked, boost stops the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class BoosterActivityTest {

    /**
     * ONE and TWO are ordinary apps; SYS gets FLAG_SYSTEM below and should never be listed.
     */
    private static final String ONE = "com.example.one";
    private static final String TWO = "com.example.two";
    private static final String SYS = "com.example.sys";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each package is last used one second ago, inside a one-minute window, so all three count
        // as recent.
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        for (String pkg : new String[] {ONE, TWO, SYS}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Only SYS gets FLAG_SYSTEM; the other two have no flags.
            info.applicationInfo.flags = pkg.equals(SYS) ? ApplicationInfo.FLAG_SYSTEM : 0;
            // Labels sort the other way round from package names.
            info.applicationInfo.nonLocalizedLabel = pkg.equals(ONE) ? "Zoo" : "App";
            // The package must be installed for the activity to read its label and flags; usage
            // stats alone are not enough.
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now)
                    .setLastTimeUsed(now - 1_000).build());
        }
    }

    private static BoosterActivity scanned(ActivityController<BoosterActivity> controller) throws Exception {
        BoosterActivity activity = controller.get();
        // The loading bar hiding marks the end of the background scan.
        waitFor(() -> activity.loadingBar.getVisibility() == View.GONE);
        return activity;
    }

    private static List<String> packages(List<UsageItem> items) {
        List<String> names = new ArrayList<>();
        // Each item becomes its package name plus "+" if checked or "-" if not, e.g.
        // "com.example.two+".
        for (UsageItem item : items) names.add(item.info.packageName + (item.checked ? "+" : "-"));
        return names;
    }

    private static void tapBox(BoosterActivity activity, int position) {
        // A fresh holder is created and bound by hand, so no RecyclerView layout is needed; its
        // checkbox toggles the item at that position.
        RecyclerView.ViewHolder holder = activity.boostAdapter.onCreateViewHolder(activity.appsList, 0);
        activity.boostAdapter.onBindViewHolder(holder, position);
        ((CheckBox) holder.itemView.findViewById(R.id.checkBoxBoost)).performClick();
    }

    @Test
    public void boostStopsCheckedAppsThenDoneStartsOver() throws Exception {
        ActivityController<BoosterActivity> controller = Robolectric.buildActivity(BoosterActivity.class).setup();
        BoosterActivity activity = scanned(controller);
        // TWO comes before ONE because its label "App" sorts before "Zoo"; SYS is left out, and
        // both listed apps start checked.
        assertEquals(Arrays.asList(TWO + "+", ONE + "+"), packages(activity.items));
        assertEquals(View.VISIBLE, activity.boostButton.getVisibility());
        assertEquals(View.VISIBLE, activity.checkLayout.getVisibility());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        // Tapping position 0 unchecks TWO and leaves ONE checked.
        tapBox(activity, 0);
        assertEquals(Arrays.asList(TWO + "-", ONE + "+"), packages(activity.items));

        // Boost first asks for confirmation; only the dialog's positive button starts stopping
        // apps.
        activity.boostButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The null check lets the poll run before the done views are assigned.
        waitFor(() -> activity.boostDoneText != null && activity.boostDoneText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.boostDoneImage.getVisibility());
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        assertEquals(View.GONE, activity.boosterImage.getVisibility());
        // The stopped app is stored under the checked key and the kept one under the unchecked
        // key, along with a nonzero boost time.
        assertEquals(Arrays.asList(ONE), AppPrefs.loadStringList("boosted_apps_checked"));
        assertEquals(Arrays.asList(TWO), AppPrefs.loadStringList("boosted_apps_unchecked"));
        assertTrue(AppPrefs.getPrefs().getLong("time_boost", 0) > 0);

        // Done starts over: the stopped app was used before the boost, the unchecked one stays.
        activity.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same controller now returns a different instance, so Done recreated the activity and
        // scanned again.
        BoosterActivity again = scanned(controller);
        assertFalse(again == activity);
        // ONE drops out, since its last use came before the boost; TWO, not stopped, is still
        // listed and checked.
        assertEquals(Arrays.asList(TWO + "+"), packages(again.items));
    }

    @Test
    public void selectButtonsAndBoostWithNoneChecked() throws Exception {
        BoosterActivity activity = scanned(Robolectric.buildActivity(BoosterActivity.class).setup());
        // Unselect all clears every item's check.
        activity.unselectAllButton.performClick();
        assertEquals(Arrays.asList(TWO + "-", ONE + "-"), packages(activity.items));

        // With nothing checked, boost shows a toast and opens no dialog.
        activity.boostButton.performClick();
        assertEquals(activity.getString(R.string.select_some_apps), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        activity.selectAllButton.performClick();
        assertEquals(Arrays.asList(TWO + "+", ONE + "+"), packages(activity.items));
    }

    @Test
    public void whitelistedAppsStayOutAndNoCandidateShowsOptimized() throws Exception {
        // Whitelisting both user apps leaves no candidate, since SYS is excluded as a system app.
        AppPrefs.saveStringList(new ArrayList<>(Arrays.asList(ONE, TWO)), "whitelist_new");
        BoosterActivity activity = scanned(Robolectric.buildActivity(BoosterActivity.class).setup());
        assertTrue(activity.items.isEmpty());
        // The empty result shows the empty layout and the done button and hides boost and the
        // select controls.
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        assertEquals(View.GONE, activity.boostButton.getVisibility());
        assertEquals(View.GONE, activity.checkLayout.getVisibility());
    }
}
