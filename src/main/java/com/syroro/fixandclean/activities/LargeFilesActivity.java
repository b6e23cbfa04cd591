/*
 * Lists files of at least 50 MB (50 × 1024 × 1024 bytes) found under each root that
 * StorageRoots.getRoots returns, lets the user sort them by date, name or size, and deletes the
 * selected ones after a confirmation. ScanLargeFilesTask walks the roots off the main thread
 * through collectLargeFiles, which gathers matches in the shared foundFiles field. Its
 * onPostExecute then turns them into LargeFileItems in largeFiles, the list the adapter shows. The
 * sort buttons set the static sortMode and re-sort largeFiles in place. If the scan ends while the
 * activity is paused, its result waits in droppedFiles until onResume delivers it by calling
 * onPostExecute directly.
 */
package com.syroro.fixandclean.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LargeFileAdapter;
import app.billing.StorageRoots;
import app.model.LargeFileItem;
import app.ui.base.BaseActivity;
import app.ui.base.LargeFilesCallback;
import app.util.DeviceUtils;

import app.util.AppUtils;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LargeFilesActivity extends BaseActivity {

    public class ScanLargeFilesTask extends AsyncTask<Void, Integer, List<File>> {

        /**
         * Cast to LargeFilesCallback in onPostExecute to reach its activity field.
         */
        public ScanCallback listener;

        public ScanLargeFilesTask(ScanCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {

            List<File> files = new ArrayList<>();

            // collectLargeFiles returns the same foundFiles list each time, holding the files of
            // every root walked so far, so the contains check keeps each file once. For example,
            // roots yielding a, b and then c return [a, b] and then [a, b, c], and files ends as
            // [a, b, c].
            for (File root : StorageRoots.getRoots(LargeFilesActivity.this)) {
                for (File file : collectLargeFiles(root))
                    if (!files.contains(file))
                        files.add(file);
            }

            return files;
        }

        /**
         * When paused, no items are built, but button visibility and dialog dismissal still
         * happen, and the result is kept for onResume. Visibility follows foundFiles, not result.
         */
        @Override
        public void onPostExecute(List<File> result) {

            if (listener != null) {
                LargeFilesCallback callback = (LargeFilesCallback) listener;
                // An empty result adds no items, but the visibility and dialog steps below still
                // run.
                if (!callback.activity.paused && result.size() != 0) {
                    for (File f : result) {
                        LargeFileItem item = new LargeFileItem(f.getName(), f.lastModified(),
                                f.getAbsolutePath(), f.length(), callback.activity.getDrawable(R.drawable.ic_file));
                        callback.activity.largeFiles.add(item);
                    }

                    // Sorts by whatever sortMode holds now, which can be a value left by an
                    // earlier instance because the field is static.
                    Collections.sort(callback.activity.largeFiles);
                    callback.activity.adapter.notifyDataSetChanged();
                } else if (callback.activity.paused) {
                    // Stored rather than built, so that onResume can hand it back to this method.
                    callback.activity.droppedFiles = result;
                }
            }

            if (foundFiles.size() == 0) {

                cleanButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                sortGroup.setVisibility(View.VISIBLE);
                cleanButton.setVisibility(View.VISIBLE);
            }

            // Guarded by isShowing because onPause may already have dismissed the dialog, and
            // onResume runs this method a second time for a dropped result.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    public interface ScanCallback {

    }

    public LargeFileAdapter adapter;
    public TextView emptyText;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public ScanLargeFilesTask scanTask;
    /**
     * Static, so the mode is shared by all instances. The buttons set 2 for size, 1 for name and 0
     * for date.
     */
    public static int sortMode;
    public MaterialButton cleanButton;
    public MaterialButton sizeSortButton;
    public MaterialButton nameSortButton;
    public MaterialButton dateSortButton;
    public MaterialButtonToggleGroup sortGroup;
    public boolean paused;
    /**
     * Filled by every collectLargeFiles call, including recursive ones, and not cleared anywhere
     * in this class.
     */
    public ArrayList<File> foundFiles = new ArrayList<>();
    /** The result of a scan that ended while paused; onResume builds its items. */
    public List<File> droppedFiles;

    /**
     * Backing list of the adapter; scan results, sorting and deletion all change it in place, each
     * followed by notifyDataSetChanged.
     */
    public List<LargeFileItem> largeFiles = new ArrayList<>();

    // Recursively collects files of at least 50 MB
    public ArrayList<File> collectLargeFiles(File rootDirectory) {

        // listFiles returns null for a path that is not a directory or cannot be read, and such a
        // path adds nothing.
        File[] filesAndDirs = rootDirectory.listFiles();
        if (filesAndDirs != null && filesAndDirs.length > 0) {
            for (File f : filesAndDirs) {
                // Results from subdirectories land in foundFiles directly, so the recursive call's
                // return value is not needed.
                if (f.isDirectory())
                    collectLargeFiles(f);
                else {
                    // Integer division rounds down, so files from 52,428,800 bytes up pass; a file
                    // of 52,428,799 bytes gives 49 and is left out.
                    if ((f.length() / 1024 / 1024) >= 50)
                        foundFiles.add(f);
                }
            }
        }

        return foundFiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_large_file);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(App.getAppString(R.string.large_files));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0f);
        }

        sortGroup = findViewById(R.id.btnToggleGroup);
        sizeSortButton = sortGroup.findViewById(R.id.sortBySize);
        nameSortButton = sortGroup.findViewById(R.id.sortbyName);
        dateSortButton = sortGroup.findViewById(R.id.sortByDate);
        cleanButton = findViewById(R.id.btnCleanUp);
        emptyText = findViewById(R.id.tvEmpty);

        // Non-cancelable, so it stays up until onPostExecute or onPause dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_large_files));
        progressDialog.setCancelable(false);
        progressDialog.show();

        cleanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The toast appears both when largeFiles is empty and when no item is selected.
                boolean hasSelected = false;
                if (largeFiles != null && largeFiles.size() != 0) {
                    for (LargeFileItem item : largeFiles) {
                        if (item.selected) {
                            hasSelected = true;
                            break;
                        }
                    }
                }
                if (!hasSelected)
                    Toast.makeText(App.getContext(), App.getAppString(R.string.select_some_files), Toast.LENGTH_SHORT).show();
                else {
                    // The sum of the selected sizes is formatted and passed to showConfirmation;
                    // for example, items of 60 MB and 120 MB pass 180 MB.
                    long totalSelected = 0;
                    for (LargeFileItem item : largeFiles) {
                        if (item.selected)
                            totalSelected += item.size;
                    }
                    LargeFilesActivity.this.showConfirmation(getString(R.string.deleting_junk_files), LargeFilesActivity.this,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Removes through the iterator, because removing from
                                    // largeFiles inside a for-each loop would throw
                                    // ConcurrentModificationException; each selected file is first
                                    // deleted from disk, then dropped from the list.
                                    Iterator<LargeFileItem> iter = largeFiles.iterator();
                                    while (iter.hasNext()) {
                                        LargeFileItem item = iter.next();
                                        if (!item.selected)
                                            continue;
                                        AppUtils.deleteRecursively(new File(item.path));
                                        iter.remove();
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // Refreshes the list after the deletions.
                                    adapter.notifyDataSetChanged();
                                }
                            },
                            DeviceUtils.formatSize(totalSelected));
                }
            }
        });

        sortGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {

            @Override
            public void onButtonChecked(MaterialButtonToggleGroup toggleGroup, int checkedId, boolean isChecked) {
                // Unchecking the current button would leave none checked, so it is checked again
                // and a sort button stays checked at all times.
                if (toggleGroup.getCheckedButtonId() == View.NO_ID)
                    toggleGroup.check(checkedId);
            }
        });

        nameSortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The mode is set before sorting so that the comparison during Collections.sort
                // sees it.
                LargeFilesActivity.sortMode = 1;
                Collections.sort(largeFiles);
                adapter.notifyDataSetChanged();
            }
        });

        sizeSortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LargeFilesActivity.sortMode = 2;
                Collections.sort(largeFiles);
                adapter.notifyDataSetChanged();
            }
        });

        dateSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LargeFilesActivity.sortMode = 0;
                Collections.sort(largeFiles);
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView = findViewById(R.id.recyclerViewLarge);
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));

        adapter = new LargeFileAdapter(largeFiles, this);
        recyclerView.setAdapter(adapter);

        // scanTask is null on a new instance, so every create starts a scan.
        if (scanTask == null || scanTask.getStatus() != AsyncTask.Status.RUNNING) {
            scanTask = new ScanLargeFilesTask(new LargeFilesCallback(this));
            scanTask.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // From now until onResume, a scan that ends stores its result in droppedFiles instead of
        // building items.
        paused = true;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        if (droppedFiles != null) {
            // Runs onPostExecute directly on the main thread; with paused now false, it builds and
            // sorts the items. The progress dialog is not shown again.
            scanTask.onPostExecute(droppedFiles);
            // Cleared so that a later resume does not add the same items a second time.
            droppedFiles = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
