/*
 * Robolectric tests of the chat-media cleaner's scan and clean. Before each test, five files are
 * written under the WhatsApp folder in external storage: a 100-byte database, 200- and 300-byte
 * images (one in Sent), an empty image and a 400-byte video. scan builds the activity, idles the
 * main looper and waits until the loading layout is gone. The tests then check the groups and
 * totals, the same result after a pause across the scan's end, and that cleaning one selected
 * group deletes only its files.
 */
package com.syroro.fixandclean.activities;

import static com.syroro.fixandclean.activities.JunkActivityTest.resumedAfterTaskEndedPaused;
import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static com.syroro.fixandclean.activities.JunkActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.FileGroup;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Chat media cleaner: the scan chain's groups and totals, then cleaning one group. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppActivityTest {

    private File db, image, nested, empty, video;

    @Before
    public void makeFiles() throws IOException {
        File wa = new File(Environment.getExternalStorageDirectory(), "WhatsApp");
        db = write(new File(wa, "Databases/msgstore.db"), 100);
        image = write(new File(wa, "Media/WhatsApp Images/a.jpg"), 200);
        nested = write(new File(wa, "Media/WhatsApp Images/Sent/b.jpg"), 300);
        // The empty image is expected in no group: images hold two files and 500 bytes, and this
        // file still exists after that group is cleaned.
        empty = write(new File(wa, "Media/WhatsApp Images/empty.jpg"), 0);
        video = write(new File(wa, "Media/WhatsApp Video/v.mp4"), 400);
    }

    private WhatsAppActivity scan() throws InterruptedException {
        WhatsAppActivity activity = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        // No database task exists yet when setup returns; the scan is expected to begin only after
        // the main looper is idled below.
        assertNull(activity.databasesTask);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The loading layout going away marks the end of the scan chain; the groups are read only
        // after it.
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void scanGroupsNonEmptyFilesInChainOrder() throws InterruptedException {
        WhatsAppActivity activity = scan();

        // Three groups in chain order: database 100, images 200 + 300 = 500 in two items, videos
        // 400; the total is 100 + 500 + 400 = 1000.
        assertEquals(3, activity.groups.size());
        check(activity.groups.get(0), R.string.whatsapp_database, 100, 1, activity);
        check(activity.groups.get(1), R.string.whatsapp_images, 500, 2, activity);
        check(activity.groups.get(2), R.string.whatsapp_videos, 400, 1, activity);
        assertEquals(1000, activity.totalBytes);
        assertEquals("Found: 1000 B", activity.totalFoundText.getText().toString());
        assertEquals("0", activity.selectedTotalText.getText().toString());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.cleanUpButton.getVisibility());
        assertEquals(3, activity.listView.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aScanEndingWhilePausedStartsTheChainAgainOnResume() throws InterruptedException {
        // The JunkActivityTest helper pauses the activity across the end of a scan and then
        // resumes it; the rerun must reach the same three groups and 1000 bytes.
        WhatsAppActivity activity = resumedAfterTaskEndedPaused(WhatsAppActivity.class, Duration.ofSeconds(1));
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(3, activity.groups.size());
        assertEquals(1000, activity.totalBytes);
    }

    private static void check(FileGroup group, int title, long size, int count, WhatsAppActivity activity) {
        assertEquals(activity.getString(title), group.title);
        assertEquals(size, group.size);
        assertEquals(count, group.items.size());
    }

    @Test
    public void cleaningOneGroupDeletesOnlyItsFiles() throws InterruptedException {
        WhatsAppActivity activity = scan();

        // With nothing selected, clean only shows the select_some_items toast and opens no dialog.
        activity.cleanUpButton.performClick();
        assertEquals(activity.getString(R.string.select_some_items), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh header for group 1 (images), with no view to reuse; ticking its checkbox selects
        // the whole group, so the selected total becomes its 500 bytes.
        View header = activity.adapter.getGroupView(1, false, null, activity.listView);
        header.findViewById(R.id.ckHeader).performClick();
        assertTrue(activity.groups.get(1).selected);
        assertEquals("500", activity.selectedTotalText.getText().toString());

        activity.cleanUpButton.performClick();
        // Runs the click's main-looper work so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the group count and the found text, since each must reflect the deletion
        // before the asserts below.
        waitFor(() -> activity.groups.size() == 2
                && activity.totalFoundText.getText().toString().equals("Found: 500 B"));

        assertFalse(image.exists());
        assertFalse(nested.exists());
        // Only the images group's two files go, including the one in Sent; the other groups' files
        // and the empty image stay.
        assertTrue(db.exists());
        assertTrue(video.exists());
        assertTrue(empty.exists());
        assertEquals(activity.getString(R.string.whatsapp_database), activity.groups.get(0).title);
        assertEquals(activity.getString(R.string.whatsapp_videos), activity.groups.get(1).title);
        // The remaining groups keep their order, the total drops to 100 + 400 = 500, and the
        // selection resets to 0.
        assertEquals(500, activity.totalBytes);
        assertEquals("0", activity.selectedTotalText.getText().toString());
    }
}
