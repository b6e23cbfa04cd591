/*
 * Scans for junk in three AsyncTask passes that run one after another: APK files under the public
 * Downloads directory, the cache files of installed packages, then the other files in Downloads.
 * Each pass's onPostExecute adds a JunkGroup to junkGroups, adds its bytes to totalSize, stops its
 * own spinner and starts the next pass. The last pass calls showResults, which swaps the loading
 * view for the list. The paused flag set by onPause makes a finishing pass drop its result and
 * break the chain, and onResume restarts from the APK pass. apkFiles, filled by the first pass, is
 * read by the third to leave out APKs already counted.
 */
package com.syroro.fixandclean.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.adapters.JunkAdapter;
import app.util.DeviceUtils;
import app.cache.CacheScanner;
import app.model.DetailItem;
import app.model.JunkGroup;
import app.ui.base.BaseActivity;
import app.ui.base.JunkActivityCallback;
import app.ui.base.JunkActivityOptionCallback;
import app.ui.base.JunkActivitySelectionCallback;
import app.ui.base.JunkCleanClickListener;
import app.ui.base.ScanProgressListener;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;
import com.syroro.fixandclean.views.ViewRotateLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JunkActivity extends BaseActivity {

    /**
     * Pass one of the chain. Its result is the activity's apkFiles list itself, not a copy, so the
     * downloads pass later sees the same entries.
     */
    public class ApkScanTask extends AsyncTask<Void, Integer, List<File>> {

        /**
         * Typed as the empty ApkCallback marker but cast to JunkActivityCallback in onPostExecute
         * to reach its activity field; a listener of any other type makes that cast throw
         * ClassCastException.
         */
        public ApkCallback listener;

        public ApkScanTask(ApkCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<File> doInBackground(Void... params) {

            // Cleared first so a restarted scan does not keep APKs from an earlier run.
            apkFiles.clear();

            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // Walks every level below Downloads; the extension test lower-cases the whole path, so
            // a name such as APP.APK matches too.
            for (File file : AppUtils.listFilesRecursively(new File(downloadsDir.getAbsolutePath()))) {
                if (file.isFile() && file.getAbsolutePath().toLowerCase().endsWith(".apk"))
                    apkFiles.add(file);
            }

            return apkFiles;
        }

        /**
         * Runs on the main thread. If the activity is paused, nothing happens: no group is added,
         * the spinner keeps turning, and the cache pass is not started; onResume then starts the
         * scan again.
         */
        @Override
        public void onPostExecute(List<File> result) {
            if (listener != null) {
                JunkActivityCallback callback = (JunkActivityCallback) listener;
                if (!callback.activity.paused) {
                    // An empty result adds no group, but the spinner still stops and the cache
                    // pass still starts below.
                    if (result != null && result.size() > 0) {
                        JunkGroup group = new JunkGroup();
                        group.title = callback.activity.getString(R.string.apks_obsolete);
                        group.selected = false;
                        // The downloads group also uses type 0, and the cache group uses 1.
                        group.type = 0;
                        ArrayList<DetailItem> items = new ArrayList<>();
                        long size = 0;
                        for (File file : result) {
                            // Name and label are both the file name, and the fifth argument is 0,
                            // where cache items pass 1 and download items pass 2.
                            items.add(new DetailItem(file.getName(), file.getName(),
                                    callback.activity.getDrawable(R.drawable.ic_app_manager), file.length(), 0,
                                    file.getAbsolutePath(), false));
                            // For example, two APKs of 2 MB and 5 MB give a group size of 7 MB and
                            // add 7 MB to the activity total.
                            size += file.length();
                        }
                        JunkActivity.addTotalSize(callback.activity, size);
                        group.size = size;
                        group.items = items;
                        callback.activity.junkGroups.add(group);
                    }
                    callback.activity.apksLoading.stop();

                    // Chain the cache scan after the APK scan
                    JunkActivity activity = callback.activity;
                    // Starts the cache pass unless one is already running; that task's own
                    // onPostExecute then starts the downloads pass.
                    if (activity.cacheTask == null || activity.cacheTask.getStatus() != AsyncTask.Status.RUNNING) {
                        activity.cacheTask = activity.new CacheScanTask(new JunkActivityOptionCallback(activity));
                        activity.cacheTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Pass two: gathers each installed package's cache files and builds one item per package whose
     * cache has a nonzero size.
     */
    public class CacheScanTask extends AsyncTask<Void, Integer, ArrayList<DetailItem>> {

        public CacheCallback listener;
        /**
         * Grows in addPackageCache on the worker thread and is read in onPostExecute on the main
         * thread after doInBackground has returned.
         */
        public long totalSize;

        public CacheScanTask(CacheCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public ArrayList<DetailItem> doInBackground(Void... params) {

            List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
            // Counted down once per package inside the loop, so the count is already zero when
            // await runs and it returns at once; if an exception leaves the loop early, the catch
            // skips await.
            CountDownLatch latch = new CountDownLatch(packages.size());
            ArrayList<DetailItem> entries = new ArrayList<>();

            try {
                for (PackageInfo pack : packages) {
                    // Goes through cacheFor, so each package's CacheScanner comes from the static
                    // packageCaches map.
                    ArrayList<File> files = cacheFor(pack.packageName);
                    if (files.size() > 0) {
                        synchronized (entries) {
                            addPackageCache(entries, pack.packageName, files);
                        }
                    }

                    synchronized (latch) {
                        latch.countDown();
                    }
                }
                latch.await();
            } catch (Exception e) {
                // Any exception ends the loop, and the packages handled before it are still
                // returned.
                e.printStackTrace();
            }
            // Returns a copy of the list that addPackageCache filled.
            return new ArrayList<>(entries);
        }

        /**
         * Sums the package's cache files with AppUtils.getSize. For a nonzero sum it adds one item
         * with the app's label and icon and adds the sum to totalSize. A package that
         * PackageManager cannot find is logged and skipped before any size is counted.
         */
        public final void addPackageCache(List<DetailItem> result, String packageName, ArrayList<File> files) {
            long size = 0;
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                for (File file : files)
                    size += AppUtils.getSize(file);

                // Packages whose cache files total zero bytes get no item, so the group lists only
                // apps that have something to clean.
                if (size == 0)
                    return;

                totalSize += size;

                // Passes no path and true as the last argument, where the APK and download items
                // pass a file path and false.
                DetailItem item = new DetailItem(packageName, packageManager.getApplicationLabel(applicationInfo).toString(),
                        packageManager.getApplicationIcon(packageName), size, 1, null, true);
                result.add(item);


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(ArrayList<DetailItem> result) {

            if (listener != null) {
                // totalSize already equals the sum of the returned items' sizes, since it grows
                // only where an item is added; for example, caches of 4 MB and 6 MB give 10 MB for
                // both group.size and the activity total.
                long cacheSize = this.totalSize;
                JunkActivityOptionCallback callback = (JunkActivityOptionCallback) listener;
                JunkActivity activity = callback.activity;
                if (!activity.paused) {
                    // Added even when the result is empty; cacheSize is then 0.
                    JunkActivity.addTotalSize(activity, cacheSize);
                    if (result.size() != 0) {
                        JunkGroup group = new JunkGroup();
                        group.title = callback.activity.getString(R.string.cache_system);
                        group.size = cacheSize;
                        // The only group that starts selected.
                        group.selected = true;
                        group.type = 1;
                        group.items = result;
                        callback.activity.junkGroups.add(group);
                    }
                    callback.activity.cacheLoading.stop();

                    // Chain the downloads scan after the cache scan
                    JunkActivity next = callback.activity;
                    // Starts the downloads pass, the last one in the chain.
                    if (next.downloadTask == null || next.downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
                        next.downloadTask = next.new DownloadsScanTask(new JunkActivitySelectionCallback(next));
                        next.downloadTask.execute();
                    }
                }
            }
        }

    }

    /**
     * Pass three: every other regular file in Downloads.
     */
    public class DownloadsScanTask extends AsyncTask<Void, Integer, File[]> {
        public DownloadsCallback listener;

        public DownloadsScanTask(DownloadsCallback listener) {
            this.listener = listener;
        }


        @Override
        public void onPreExecute() {
        }

        /**
         * Keeps every regular file in Downloads except the APKs that the first pass listed in
         * apkFiles, so each file is counted once.
         */
        @Override
        public File[] doInBackground(Void... params) {
            // This zero-length array only supplies the element type; toArray then allocates an
            // array of the right size.
            File[] empty = new File[0];

            List<File> files = new ArrayList<>();

            final File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            for (File f : AppUtils.listFilesRecursively(new File(downloadsDir.getAbsolutePath()))) {
                // File.equals compares paths, and both passes build their paths from the same
                // Downloads directory, so an APK found by pass one matches here.
                if (f.isFile() && !apkFiles.contains(f))
                    files.add(f);
            }

            return files.toArray(empty);
        }

        @Override
        public void onPostExecute(File[] result) {
            if (listener != null) {
                JunkActivitySelectionCallback callback = (JunkActivitySelectionCallback) listener;
                if (!callback.activity.paused) {
                    if (result != null && result.length > 0) {
                        JunkGroup group = new JunkGroup();
                        group.title = callback.activity.getString(R.string.files_downloader);
                        group.selected = false;
                        group.type = 0;
                        ArrayList<DetailItem> items = new ArrayList<>();
                        long size = 0;
                        // Fifth argument 2, where APK items pass 0 and cache items pass 1.
                        for (File file : result) {
                            size += file.length();
                            items.add(new DetailItem(file.getName(), file.getName(),
                                    callback.activity.getDrawable(R.drawable.ic_app_manager), file.length(), 2,
                                    file.getAbsolutePath(), false));
                        }
                        JunkActivity.addTotalSize(callback.activity, size);
                        group.size = size;
                        group.items = items;
                        callback.activity.junkGroups.add(group);
                    }
                    callback.activity.downloadLoading.stop();
                    // Last step of the chain: shows either the list or the empty text, along with
                    // the totals.
                    JunkActivity.showResults(callback.activity);
                }
            }
        }
    }

    /**
     * Empty marker interfaces that only type each task's listener field; the tasks cast that field
     * to a concrete callback to reach the activity.
     */
    public interface ApkCallback {

    }

    public interface CacheCallback {

    }

    public interface DownloadsCallback {

    }


    /**
     * Static, so it outlives this activity: later scans in the same process reuse each package's
     * CacheScanner instead of creating a new one.
     */
    public static HashMap<String, CacheScanner> packageCaches = new HashMap<>();
    /**
     * Filled by the passes in the order APK, cache, downloads, and cleared in onDestroy and before
     * a rescan in onResume.
     */
    public ArrayList<JunkGroup> junkGroups = new ArrayList<>();
    public JunkAdapter adapter;
    public TextView totalFoundText;
    public TextView selectedTotalText;
    public TextView typeText;
    public TextView noJunkText;
    public ViewRotateLoading apksLoading;
    public ViewRotateLoading cacheLoading;
    public ViewRotateLoading downloadLoading;
    public ApkScanTask apkTask;
    public CacheScanTask cacheTask;
    public DownloadsScanTask downloadTask;
    public LinearLayoutCompat loadingView;
    public ExpandableListViewWithAnimation junkList;
    public Button cleanButton;
    /**
     * Written by the APK pass and read by the downloads pass; both run on AsyncTask workers, one
     * after the other through the chain.
     */
    public List<File> apkFiles = new ArrayList<>();
    public boolean paused;
    /**
     * Bytes found by all passes, grown through addTotalSize and shown by showResults; onResume
     * resets it before a rescan.
     */
    public long totalSize = 0;

    /**
     * Hides the loading view, then shows either the group list with the clean button or the
     * no-junk text. It also refreshes the adapter and writes the total found and the selected
     * size.
     */
    public static void showResults(JunkActivity activity) {
        if (activity.junkGroups.size() != 0) {
            activity.junkList.setVisibility(View.VISIBLE);
            activity.noJunkText.setVisibility(View.GONE);
            activity.cleanButton.setVisibility(View.VISIBLE);
        } else {
            activity.junkList.setVisibility(View.GONE);
            activity.cleanButton.setVisibility(View.GONE);
            activity.noJunkText.setVisibility(View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.GONE);
        activity.totalFoundText.setText(String.format(activity.getString(R.string.found_total), DeviceUtils.formatSize(activity.totalSize)));
        activity.updateSelectedSize();
    }

    /**
     * Adds size to the running total and returns the new value; the callers here ignore the
     * return.
     */
    public static long addTotalSize(JunkActivity activity, long size) {
        return activity.totalSize += size;
    }

    /**
     * Creates the CacheScanner for a package on the first request and returns that same scanner's
     * cacheFiles list on every later request.
     */
    public final ArrayList<File> cacheFor(String packageName) {
        if (!packageCaches.containsKey(packageName)) {
            packageCaches.put(packageName, new CacheScanner(packageName));
        }
        return packageCaches.get(packageName).cacheFiles;
    }

    /**
     * Sums the size of every selected item across all groups, whatever the group's own selected
     * flag; for example, two selected items of 4 MB and 6 MB and an unselected 3 MB item give 10
     * MB.
     */
    public final long getTotalSelected() {

        long total = 0;
        for (JunkGroup group : junkGroups) {
            for (DetailItem item : group.items) {
                if (item.selected)
                    total += item.size;
            }
        }

        return total;
    }

    public final void updateSelectedSize() {
        AppUtils.showSize(getTotalSelected(), selectedTotalText, typeText);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.frag_junk);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.clean_junk);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0f);
        }

        this.loadingView = findViewById(R.id.viewLoading);
        this.downloadLoading = findViewById(R.id.rotateloadingDownload);
        this.apksLoading = findViewById(R.id.rotateloadingApks);
        this.cacheLoading = findViewById(R.id.rotateloadingCache);
        this.totalFoundText = findViewById(R.id.tvTotalFound);
        this.junkList = findViewById(R.id.recyclerView);
        this.noJunkText = findViewById(R.id.tvNoJunk);
        this.selectedTotalText = findViewById(R.id.tvTotalCache);
        this.typeText = findViewById(R.id.tvType);
        this.cleanButton = findViewById(R.id.btnCleanUp);
        // Hidden until showResults finds at least one group.
        this.cleanButton.setVisibility(View.GONE);
        this.cleanButton.setOnClickListener(new JunkCleanClickListener(this));
        // The adapter gets junkGroups itself, so groups added by the passes appear once
        // notifyDataSetChanged runs.
        adapter = new JunkAdapter(this, junkGroups, new ScanProgressListener(this));
        junkList.setAdapter(adapter);
        if (junkGroups.size() == 0) {
            // Until the scan ends, the total shows the calculate string in place of a size, and
            // the selected total shows 0.
            totalFoundText.setText(String.format(getString(R.string.found_total), getString(R.string.calculate)));
            AppUtils.showSize(0L, selectedTotalText, typeText);
            loadingView.setVisibility(View.VISIBLE);
            // All three spinners start now, and each pass stops its own spinner when it finishes.
            apksLoading.start();
            cacheLoading.start();
            downloadLoading.start();

            // Only the APK pass is started here; it starts the cache pass, which in turn starts
            // the downloads pass.
            if (apkTask == null || apkTask.getStatus() != AsyncTask.Status.RUNNING) {
                apkTask = new ApkScanTask(new JunkActivityCallback(this));
                apkTask.execute();
            }
        } else adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        junkGroups.clear();

        // cancel(true) may interrupt the worker, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no next pass is chained.
        if (apkTask != null && apkTask.getStatus() == AsyncTask.Status.RUNNING)
            apkTask.cancel(true);

        if (cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING)
            cacheTask.cancel(true);

        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
            downloadTask.cancel(true);
    }

    /**
     * While paused is set, a pass that completes drops its result and does not start the next
     * pass; onResume then starts the scan again.
     */
    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        // A pass that ended during the pause dropped its result, so the scan starts over.
        if (apkTask != null && loadingView.getVisibility() == View.VISIBLE
                && !anyRunning(apkTask, cacheTask, downloadTask)) {
            // Cleared along with totalSize so that groups and bytes from a pass that finished
            // before the pause are not counted twice.
            junkGroups.clear();
            totalSize = 0;
            apkTask = new ApkScanTask(new JunkActivityCallback(this));
            apkTask.execute();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
