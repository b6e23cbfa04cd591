/*
 * Tests cover JunkActivity, which scans storage for junk, groups it, lets the user select files
 * and cleans them. setUp plants a 3000-byte APK and a 1000-byte text file in Downloads, plus a
 * 2000-byte cache file under an installed app's data folder. The file also holds static helpers
 * reused by the booster and large-files tests. write plants files, and waitFor pumps the main
 * looper until a condition holds. confirmAndWait checks the size in the confirmation and waits out
 * the progress dialog. resumedAfterTaskEndedPaused lets a background task finish while its
 * activity is paused.
 */
package com.syroro.fixandclean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.StorageRoots;
import app.model.JunkGroup;
import app.util.DeviceUtils;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Junk cleaner: scan Downloads and an app's cache, select, clean. */
@RunWith(RobolectricTestRunner.class)
public class JunkActivityTest {

    /**
     * This package is installed in setUp, and its cache folder holds the planted cache file.
     */
    private static final String PKG = "com.example.junky";
    private final Application app = RuntimeEnvironment.getApplication();
    private File apk;
    private File notes;
    private File cache;

    /**
     * Creates parent folders, then writes the given count of zero bytes, so a file's size is known
     * exactly.
     */
    static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Runs the main looper (its clock too), letting background work finish, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each moving the looper clock 10 ms and sleeping 10 ms of real time
        // so background threads progress: about ten seconds before the final assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs anything the background work posted after the final check, before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Checks showConfirmation's message (the size), presses OK and waits for the work to end. */
    static void confirmAndWait(long bytes) throws InterruptedException {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message must equal the formatted byte count, so the dialog reflects exactly the
        // selected files.
        assertEquals(DeviceUtils.formatSize(bytes),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK, the latest dialog is the progress dialog; its hiding marks the end of the
        // work.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Sets the screen up and pauses it; its first task, started after delay, ends meanwhile. */
    static <T extends Activity> T resumedAfterTaskEndedPaused(Class<T> type, Duration delay) {
        // AsyncTask work goes to a paused executor and runs only on runAll(), so the test picks
        // when it ends.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Moving the clock by delay lets a task started after that delay be submitted before the
        // pause.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        controller.pause();
        // The task runs while the activity is paused, and the idle delivers its result to the
        // paused activity.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting the executor makes later tasks in the test run normally again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        return controller.resume().get();
    }

    @Before
    public void setUp() throws IOException {
        // packageCaches is static and outlives a test; clearing it stops one test's scan from
        // feeding the next.
        JunkActivity.packageCaches.clear();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The planted sizes add up to 6000 bytes: 3000 APK, 1000 text, 2000 cache.
        apk = write(new File(downloads, "old.APK"), 3000);
        notes = write(new File(downloads, "notes.txt"), 1000);
        // Robolectric keeps public folders and app folders under one root (external-files).
        File root = StorageRoots.getRoots(app).get(0);
        cache = write(new File(root, "Android/data/" + PKG + "/cache/img/c.bin"), 2000);

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Junky";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Robolectric knows an app's icon only once it is set.
        shadowOf(app.getPackageManager()).setApplicationIcon(PKG, new ColorDrawable());
    }

    private JunkActivity scan() throws InterruptedException {
        JunkActivity activity = Robolectric.buildActivity(JunkActivity.class).setup().get();
        // The loading view hiding marks the end of the scan.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        return activity;
    }

    private static void assertGroup(JunkGroup group, String title, long size) {
        assertEquals(title, group.title);
        assertEquals(size, group.size);
    }

    private static void clickBox(View row, int id) {
        ((CheckBox) row.findViewById(id)).performClick();
    }

    @Test
    public void scanShowsGroupsTotalsAndOpensRows() throws Exception {
        JunkActivity activity = scan();

        // Three groups: the APK alone (its upper-case ".APK" still matches), the cache listed
        // under the app label "Junky", and Downloads holding only notes.txt.
        assertEquals(3, activity.junkGroups.size());
        assertGroup(activity.junkGroups.get(0), activity.getString(R.string.apks_obsolete), 3000);
        assertGroup(activity.junkGroups.get(1), activity.getString(R.string.cache_system), 2000);
        assertEquals("Junky", activity.junkGroups.get(1).items.get(0).path);
        assertGroup(activity.junkGroups.get(2), activity.getString(R.string.files_downloader), 1000);
        assertEquals(View.VISIBLE, activity.junkList.getVisibility());
        assertEquals(View.VISIBLE, activity.cleanButton.getVisibility());
        assertEquals(activity.getString(R.string.found_total, DeviceUtils.formatSize(6000)),
                activity.totalFoundText.getText().toString());
        // Only the cache group starts selected.
        assertEquals("2.0", activity.selectedTotalText.getText().toString());
        // 2000 bytes is 2000 / 1024 ≈ 1.95 KB, shown as "2.0" with its unit in a separate view.
        assertEquals("KB", activity.typeText.getText().toString());

        // A null convertView makes the adapter inflate a new header view, which is read without
        // any list layout.
        TextView header = activity.adapter.getGroupView(1, false, null, activity.junkList)
                .findViewById(R.id.item_header_name);
        assertEquals(activity.getString(R.string.cache_system), header.getText().toString());

        // A cache row opens the app's details settings for its package, while a download row opens
        // the file with ACTION_VIEW.
        activity.adapter.getChildView(1, 0, false, null, activity.junkList).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PKG, settings.getDataString());

        activity.adapter.getChildView(2, 0, false, null, activity.junkList).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPassEndingWhilePausedIsScannedAgainOnResume() throws Exception {
        // The first scan's result arrives while paused; on resume the activity scans again and
        // shows the same 3 groups and 6000 bytes.
        JunkActivity activity = resumedAfterTaskEndedPaused(JunkActivity.class, Duration.ZERO);
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(3, activity.junkGroups.size());
        assertEquals(activity.getString(R.string.found_total, DeviceUtils.formatSize(6000)),
                activity.totalFoundText.getText().toString());
    }

    @Test
    public void cleanDeletesExactlyTheSelectedFiles() throws Exception {
        JunkActivity activity = scan();

        // The cache item's box unchecks its group; the APK header's box checks all its items.
        clickBox(activity.adapter.getChildView(1, 0, true, null, activity.junkList), R.id.ckItem);
        assertFalse(activity.junkGroups.get(1).selected);
        clickBox(activity.adapter.getGroupView(0, false, null, activity.junkList), R.id.ckHeader);
        assertTrue(activity.junkGroups.get(0).items.get(0).selected);
        // The selection is now only the 3000-byte APK: 3000 / 1024 ≈ 2.93, shown as "2.9".
        assertEquals("2.9", activity.selectedTotalText.getText().toString());

        activity.cleanButton.performClick();
        // The confirmation must show the APK's 3000 bytes alone.
        confirmAndWait(3000);

        // Only the selected APK is deleted; the unselected cache and text files remain.
        assertFalse(apk.exists());
        assertTrue(notes.exists());
        assertTrue(cache.exists());
        // The emptied APK group is removed, leaving cache first and Downloads second, with a new
        // total of 3000 (2000 + 1000).
        assertEquals(2, activity.junkGroups.size());
        assertEquals(activity.getString(R.string.cache_system), activity.junkGroups.get(0).title);
        assertEquals(activity.getString(R.string.found_total, DeviceUtils.formatSize(3000)),
                activity.totalFoundText.getText().toString());
        assertEquals(2, activity.adapter.getGroupCount());
        assertEquals(notes.getName(), activity.junkGroups.get(1).items.get(0).name);
        assertEquals(1, activity.junkGroups.get(1).items.size());
    }

    @Test
    public void cleanWithNothingSelectedOnlyShowsToast() throws Exception {
        JunkActivity activity = scan();
        // Unchecking the cache header also unchecks its item, so nothing stays selected.
        clickBox(activity.adapter.getGroupView(1, false, null, activity.junkList), R.id.ckHeader);
        assertFalse(activity.junkGroups.get(1).items.get(0).selected);

        activity.cleanButton.performClick();

        // With no selection, clean shows a toast, opens no dialog and deletes nothing.
        assertEquals(activity.getString(R.string.select_some_items), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(cache.exists());
    }
}
