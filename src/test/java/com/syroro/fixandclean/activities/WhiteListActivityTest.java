/*
 * Robolectric test of the app whitelist, from the settings screen to the whitelist screen and its
 * add screen, which offers installed apps not yet whitelisted. Before the test, two packages are
 * installed on the package manager shadow, each with a launcher activity. openAddScreen follows
 * the add button's intent and waits for the background load; row lays out a RecyclerView so that a
 * row's views can be clicked. The test adds one app, checks both screens and the stored whitelist
 * after a pause and resume, then removes it.
 */
package com.syroro.fixandclean.activities;

import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";

    @Before
    public void installTwoUserApps() throws Exception {
        for (String pkg : Arrays.asList(ALPHA, BETA)) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // "com.example." is 12 characters, so the labels are alpha and beta.
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
            shadowOf(pm).installPackage(info);
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            // A MAIN/LAUNCHER filter on an activity makes the package appear in launcher-intent
            // queries, and the add screen is expected to offer both packages.
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /** Opens the add screen from the whitelist screen and waits for its background load. */
    private WhiteListAddActivity openAddScreen(WhiteListActivity list, int expected) throws Exception {
        list.findViewById(R.id.whitelistAddButton).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WhiteListAddActivity.class.getName(), next.getComponent().getClassName());
        WhiteListAddActivity add = Robolectric.buildActivity(WhiteListAddActivity.class, next).setup().get();
        // expected is a minimum: waitFor polls until the adapter holds that many items, then 200
        // ms of main-looper time lets posted updates run.
        waitFor(() -> add.adapter.getItemCount() >= expected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return add;
    }

    private static View row(RecyclerView recycler, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these calls findViewHolderForAdapterPosition returns null; 1080 by 1920 exactly leaves
        // room for both rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void whitelistOneAppThenRemoveIt() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.viewWhiteList).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(WhiteListActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<WhiteListActivity> controller = Robolectric.buildActivity(WhiteListActivity.class, open).setup();
        WhiteListActivity list = controller.get();
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());

        // Both user apps are offered (this app itself is not); tick alpha and add it.
        WhiteListAddActivity add = openAddScreen(list, 2);
        assertEquals(2, add.whiteListItems.size());
        // The order of the offered apps is not fixed, so alpha's index is found by name; in these
        // items name holds the package and packageName the label, as the next assert shows.
        int alpha = ALPHA.equals(add.whiteListItems.get(0).name) ? 0 : 1;
        assertEquals("alpha", add.whiteListItems.get(alpha).packageName);
        ((CheckBox) row(add.listView, alpha).findViewById(R.id.checkboxAddItem)).performClick();
        assertTrue(add.whiteListItems.get(alpha).selected);
        add.addButton.performClick();
        assertTrue(add.isFinishing());
        // The whitelist is stored as package names, and adding finishes the add screen.
        assertEquals(Collections.singletonList(ALPHA), new AppPrefs().getWhitelist());

        // Back on the whitelist screen: alpha is listed, and the add screen offers only beta.
        controller.pause().resume();
        assertEquals(1, list.items.size());
        assertEquals(ALPHA, list.items.get(0).name);
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals(View.GONE, list.emptyText.getVisibility());
        // Whitelisted apps are left out of the add screen, so only beta is expected.
        WhiteListAddActivity again = openAddScreen(list, 1);
        assertEquals(1, again.whiteListItems.size());
        assertEquals(BETA, again.whiteListItems.get(0).name);

        // Remove drops it from the screen and from the store.
        row(list.listView, 0).findViewById(R.id.btnRemove).performClick();
        assertTrue(list.items.isEmpty());
        // A new AppPrefs reads the stored list, so this checks the store itself, not the screen's
        // copy.
        assertTrue(new AppPrefs().getWhitelist().isEmpty());
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
    }
}
