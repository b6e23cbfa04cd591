/*
 * Tests cover LargeFilesActivity, which scans the first storage root for files of 50 MB or more
 * and lists, sorts, opens and deletes them. Files are made sparse with RandomAccessFile.setLength,
 * so large sizes need little real disk, and each gets a known modification time. setUp resets the
 * static sortMode and plants a file one byte under the limit, which no test expects to see. scan()
 * waits for the progress dialog to close, and the JunkActivityTest helpers handle confirmation and
 * the paused-task case.
 */
package com.syroro.fixandclean.activities;

import static com.syroro.fixandclean.activities.JunkActivityTest.confirmAndWait;
import static com.syroro.fixandclean.activities.JunkActivityTest.resumedAfterTaskEndedPaused;
import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.adapters.LargeFileAdapter;
import app.billing.StorageRoots;
import app.model.LargeFileItem;
import app.util.DeviceUtils;

import com.syroro.fixandclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/** Large files: list files of 50 MB or more, sort by each key, delete a selected one. */
@RunWith(RobolectricTestRunner.class)
public class LargeFilesActivityTest {

    /**
     * One MB here is 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long MB = 1024 * 1024;
    private File root;

    /**
     * setLength sets the size without writing data, and setLastModified gives each file a date the
     * sort tests rely on.
     */
    private static File sparse(File file, long length, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // sortMode is static and would carry one test's sort choice into the next; 0 gives the
        // newest-first order seen in the first test.
        LargeFilesActivity.sortMode = 0;
        root = StorageRoots.getRoots(RuntimeEnvironment.getApplication()).get(0);
        // 50 MB minus one byte sits just under the limit, and its date is the newest, so listing
        // it would change every order.
        sparse(new File(root, "small.txt"), 50 * MB - 1, 4_000_000_000L);
    }

    private LargeFilesActivity scan() throws InterruptedException {
        LargeFilesActivity activity = Robolectric.buildActivity(LargeFilesActivity.class).setup().get();
        // The progress dialog closing marks the end of the scan.
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private static String names(LargeFilesActivity activity) {
        StringBuilder names = new StringBuilder();
        for (LargeFileItem item : activity.largeFiles) {
            names.append(item.name).append(' ');
        }
        // trim removes the space left after the last name.
        return names.toString().trim();
    }

    @Test
    public void listsLargeFilesAndEachButtonSortsByItsKey() throws Exception {
        // Default order is newest first: b (3.0e9), c (2.5e9), a (2.0e9); files in subfolders are
        // found too.
        sparse(new File(root, "Movies/a.bin"), 70 * MB, 2_000_000_000L);
        sparse(new File(root, "b.bin"), 80 * MB, 3_000_000_000L);
        sparse(new File(root, "Download/c.bin"), 55 * MB, 2_500_000_000L);
        LargeFilesActivity activity = scan();

        assertEquals("b.bin c.bin a.bin", names(activity));
        LargeFileItem b = activity.largeFiles.get(0);
        assertEquals(80 * MB, b.size.longValue());
        // dateAdded holds the file's modification time.
        assertEquals(3_000_000_000L, b.dateAdded.longValue());
        assertEquals(View.VISIBLE, activity.sortGroup.getVisibility());

        LargeFileAdapter.LargeItemHolder row = (LargeFileAdapter.LargeItemHolder)
                activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        activity.adapter.onBindViewHolder(row, 0);
        assertEquals("b.bin", row.nameView.getText().toString());
        assertEquals(DeviceUtils.formatSize(80 * MB), row.sizeView.getText().toString());

        // The size button sorts smallest first: c 55, a 70, b 80 MB; the name button gives a b c,
        // and the date button restores b c a.
        activity.sizeSortButton.performClick();
        assertEquals("c.bin a.bin b.bin", names(activity));
        activity.nameSortButton.performClick();
        assertEquals("a.bin b.bin c.bin", names(activity));
        activity.dateSortButton.performClick();
        assertEquals("b.bin c.bin a.bin", names(activity));
        assertEquals(R.id.sortByDate, activity.sortGroup.getCheckedButtonId());

        // Clicking a row opens the file with ACTION_VIEW.
        row.itemView.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aScanEndingWhilePausedIsListedOnResume() throws Exception {
        sparse(new File(root, "a.bin"), 60 * MB, 2_000_000_000L);
        // A scan that ends while the activity is paused is still listed on resume, with the clean
        // button shown.
        LargeFilesActivity activity = resumedAfterTaskEndedPaused(LargeFilesActivity.class, Duration.ZERO);
        assertEquals("a.bin", names(activity));
        assertEquals(View.VISIBLE, activity.cleanButton.getVisibility());
    }

    @Test
    public void deletingASelectedFileRemovesItFromDiskAndList() throws Exception {
        File a = sparse(new File(root, "a.bin"), 60 * MB, 2_000_000_000L);
        File b = sparse(new File(root, "b.bin"), 70 * MB, 3_000_000_000L);
        LargeFilesActivity activity = scan();

        LargeFileAdapter.LargeItemHolder row = (LargeFileAdapter.LargeItemHolder)
                activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        // Position 1 in newest-first order is a.bin (2.0e9 before 3.0e9), so the confirmation
        // expects its 60 MB.
        activity.adapter.onBindViewHolder(row, 1);
        row.checkBox.performClick();
        activity.cleanButton.performClick();
        confirmAndWait(60 * MB);

        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals("b.bin", names(activity));
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void noLargeFileShowsEmptyTextAndCleanOnlyToasts() throws Exception {
        // Only the file just under 50 MB exists, so the list is empty.
        LargeFilesActivity activity = scan();

        assertEquals(0, activity.largeFiles.size());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.cleanButton.getVisibility());
        // performClick runs the listener even on a hidden button, which gives a toast asking for
        // files.
        activity.cleanButton.performClick();
        assertEquals(activity.getString(R.string.select_some_files), ShadowToast.getTextOfLatestToast());
    }
}
