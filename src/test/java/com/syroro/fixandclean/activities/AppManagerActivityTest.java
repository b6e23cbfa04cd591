/*
 * Drives AppManagerActivity against three apps installed in Robolectric's package manager: two
 * third-party apps and one with FLAG_SYSTEM. Each app has an APK file of a set length and a
 * launcher entry. setUp forces sortMode 1, under which the test expects the third-party apps
 * ordered largest first. The single test waits for the spinner to hide, then checks the grouping,
 * the sort buttons, a row opening its settings page, and both paths of the uninstall dialog,
 * through to the result that removes the row.
 */
package com.syroro.fixandclean.activities;

import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.AppItem;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App manager: launchable apps grouped, sorted, uninstalled, opened in Settings. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /**
     * Robolectric's application: its cache dir holds the APK files and its package manager the
     * installs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A launchable app whose APK has the given size. */
    private void install(String pkg, String label, int flags, int apkBytes) throws IOException {
        // Filled with zero bytes; only the length differs. Zulu's 5000 bytes and Alpha's 1000 give
        // the size order the test expects.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkBytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Points at a path that is never created in the cache dir.
        info.applicationInfo.dataDir = new File(app.getCacheDir(), "none").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // Resolves a launcher intent for this one package, which is what makes each app launchable
        // here.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @Before
    public void setUp() throws IOException {
        // The field is static, so it is set before each test; otherwise a value left over from
        // another test could change the initial order.
        AppManagerActivity.sortMode = 1;
        install("com.example.alpha", "Alpha", 0, 1000);
        install("com.example.zulu", "Zulu", 0, 5000);
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, 2000);
    }

    private static List<String> labels(List<AppItem> apps) {
        List<String> labels = new ArrayList<>();
        for (AppItem item : apps) labels.add(item.getLabel());
        return labels;
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so the button's posted work runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsSortUninstallAndOpenSettings() throws Exception {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        // Loading happens off the main thread, and the spinner going GONE marks the end.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(2, activity.groups.size());
        assertEquals(activity.getString(R.string.third_party_apps), activity.groups.get(0).title);
        assertEquals(2, activity.groups.get(0).count);
        // Under sort mode 1 the larger app, Zulu, comes first.
        assertEquals(Arrays.asList("Zulu", "Alpha"), labels(activity.groups.get(0).apps));
        assertEquals(activity.getString(R.string.system_apps), activity.groups.get(1).title);
        assertEquals(1, activity.groups.get(1).count);
        assertEquals(Arrays.asList("Sys"), labels(activity.groups.get(1).apps));
        assertTrue(activity.listView.isGroupExpanded(0));
        assertEquals(View.VISIBLE, activity.sortToggleGroup.getVisibility());

        activity.findViewById(R.id.sortbyName).performClick();
        // Sorting by name puts Alpha first; sorting by size restores Zulu, 5000 bytes, ahead of
        // Alpha, 1000.
        assertEquals(Arrays.asList("Alpha", "Zulu"), labels(activity.groups.get(0).apps));
        activity.findViewById(R.id.sortBySize).performClick();
        assertEquals(Arrays.asList("Zulu", "Alpha"), labels(activity.groups.get(0).apps));

        // A row opens its app's settings page.
        ShadowActivity shadow = shadowOf(activity);
        // Child 1 of group 0 is Alpha in size order. A view built outside the list still carries
        // its click handler.
        activity.adapter.getChildView(0, 1, false, null, activity.listView).performClick();
        // Settings is opened for a result, so it is read from the for-result queue.
        Intent details = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), details.getData());

        // Cancel leaves the list; OK starts the uninstall, and success drops the row.
        View uninstall = activity.adapter.getChildView(0, 0, false, null, activity.listView)
                .findViewById(R.id.btnUninstall);
        assertEquals(View.VISIBLE, uninstall.getVisibility());
        uninstall.performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancel must start nothing.
        assertNull(shadow.getNextStartedActivityForResult());
        uninstall.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.intent.getAction());
        assertEquals(Uri.parse("package:com.example.zulu"), started.intent.getData());
        // Returning RESULT_OK for that intent makes the activity drop Zulu, leaving only Alpha in
        // the group.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Alpha"), labels(activity.groups.get(0).apps));
    }
}
