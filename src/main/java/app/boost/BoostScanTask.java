/*
 * Scans recent usage statistics on a background thread, keeps the packages that pass
 * isBoostCandidate, and hands a de-duplicated, label-sorted list to the booster screen. The
 * constructor needs a non-null Context, because it reads the PackageManager from it and the scan
 * reads the package name and system services. onPreExecute shows the progress bar, and
 * doInBackground builds the list. onPostExecute then hides the bar, writes the used-RAM
 * percentage, and switches the activity reached through the listener between its list view and its
 * empty view.
 */
package app.boost;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;

import app.cache.sort.LabelComparator;
import app.model.UsageItem;
import app.prefs.AppPrefs;
import app.ui.base.BoosterListener;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.BoosterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BoostScanTask extends AsyncTask<Void, Integer, ArrayList<UsageItem>> {

    public BoostListener listener;
    public ProgressBar progressBar;
    public Context context;
    public PackageManager packageManager;
    /**
     * This instance is used only for getWhitelist, while the other preference reads go through
     * static AppPrefs methods.
     */
    public AppPrefs prefs = new AppPrefs();

    /**
     * The checks run in order. A null appInfo is rejected first. A package in uncheckedApps is
     * then accepted before any time, own-package or system check.
     */
    public final boolean isBoostCandidate(PackageInfo packageInfo,
                                     ApplicationInfo appInfo, UsageStats usageStats,
                                     ArrayList<String> uncheckedApps, ArrayList<String> whitelist) {


        if (appInfo == null) {
            return false;
        }

        if (uncheckedApps != null && uncheckedApps.size() > 0 && uncheckedApps.contains(packageInfo.packageName)) {
            return true;
        }

        long lastEvent = usageStats.getLastTimeUsed();

        // A last-used time of zero records no use, so the package is dropped.
        if (lastEvent == 0) {
            return false;
        }

        long diff = System.currentTimeMillis() - lastEvent;

        // Using abs rejects timestamps in the future as well as past ones. For example, a package
        // last used eight days ago gives a diff above WEEK_IN_MILLIS.
        if (Math.abs(diff) > DateUtils.WEEK_IN_MILLIS) {
            return false;
        }

        // This uses the same three-minute default as doInBackground but is not widened to an hour.
        // With no stored time, a package last used ten minutes ago falls before the default and is
        // rejected, even though the query window covered it.
        long lastCheckTime = AppPrefs.getPrefs().getLong("time_boost",
                System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS * 3);

        if (lastEvent < lastCheckTime) {
            return false;
        }

        // Unlike uncheckedApps, whitelist must be non-null here.
        if (whitelist.size() > 0 && whitelist.contains(packageInfo.packageName)) {
            return false;
        }

        // The check uses contains rather than equals, so any package whose name includes this
        // app's package name is excluded too.
        if (packageInfo.packageName.contains(context.getPackageName())) {
            return false;
        }

        // Accepts a package only if neither flag is set, so updated system apps are excluded along
        // with preinstalled ones.
        return (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    @Override
    public ArrayList<UsageItem> doInBackground(Void... params) {
        ArrayList<String> whitelist = prefs.getWhitelist();

        ArrayList<UsageItem> data = new ArrayList<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager)
                context.getSystemService(Context.USAGE_STATS_SERVICE);

        ArrayList<String> uncheckedApps = AppPrefs.loadStringList("boosted_apps_unchecked");

        // If time_boost was never stored, the default is three minutes ago, which the check below
        // widens to one hour. A stored time 20 minutes ago is also moved back to one hour ago,
        // while one two hours ago is used as is.
        long lastCheckTime = AppPrefs.getPrefs().getLong("time_boost",
                System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS * 3);

        // Look back at least one hour
        if (System.currentTimeMillis() - lastCheckTime < DateUtils.HOUR_IN_MILLIS) {
            lastCheckTime = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;
        }

        // The query can return several buckets for one package, which is why the results are
        // merged by package name below.
        List<UsageStats> usageStats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                lastCheckTime,
                System.currentTimeMillis()
        );

        PackageInfo packageInfo;

        for (UsageStats u : usageStats) {
            try {
                // A lookup for a package that cannot be found throws, and the catch below logs it
                // so that one package does not stop the rest of the scan.
                packageInfo = packageManager.getPackageInfo(u.getPackageName(),
                        PackageManager.GET_ACTIVITIES);

                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);

                if (isBoostCandidate(packageInfo, appInfo, u, uncheckedApps, whitelist)) {
                    UsageItem boostItem = new UsageItem(context, appInfo, u);

                    // The item starts checked unless AppUtils.isWhitelisted reports the package,
                    // which is a separate check from the prefs whitelist passed above.
                    boostItem.checked = !AppUtils.isWhitelisted(appInfo.packageName);
                    data.add(boostItem);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        // One entry per package
        HashMap<String, UsageItem> hashMap = new HashMap<>();

        for (UsageItem item : data) {
            // Later items overwrite earlier ones with the same package name, so the last bucket in
            // query order is kept.
            hashMap.put(item.info.packageName, item);
        }

        ArrayList<UsageItem> uniqueItems = new ArrayList<>(hashMap.values());

        // HashMap values have no defined order, so sorting by label gives a stable display order.
        Collections.sort(uniqueItems, new LabelComparator());

        return uniqueItems;
    }

    @Override
    public void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(ArrayList<UsageItem> boostItems) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (listener != null) {
            BoosterListener boosterListener = (BoosterListener) listener;
            BoosterActivity activity = boosterListener.activity;
            long totalRam = activity.totalRam;
            // Gives the share of RAM in use, truncated to an integer. For example, totalRam 4000
            // and freeRam 1000 give 3000 / 4000 * 100 = 75.
            int percent = (int) ((double) (totalRam - activity.freeRam) / totalRam * 100.0);
            activity.totalBoostText.setText(String.valueOf(percent));
            activity.typeText.setText(activity.getString(R.string.percent_empty));
            activity.suggesterBoostText.setText(activity.getString(R.string.used));
            if (boostItems.size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listContainer.setVisibility(View.VISIBLE);
                activity.doneButton.setVisibility(View.GONE);
                activity.boostButton.setVisibility(View.VISIBLE);
                activity.checkLayout.setVisibility(View.VISIBLE);
                activity.suggesterBoostText.setVisibility(View.VISIBLE);
                // This appends to whatever activity.items already holds rather than replacing it,
                // then tells the adapter to redraw.
                activity.items.addAll(boostItems);
                activity.boostAdapter.notifyDataSetChanged();
            } else {
                // In the empty case, suggesterBoostText keeps whatever visibility it had before.
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listContainer.setVisibility(View.GONE);
                activity.doneButton.setVisibility(View.VISIBLE);
                activity.boostButton.setVisibility(View.GONE);
                activity.checkLayout.setVisibility(View.GONE);
            }
        }
    }

    public BoostScanTask(Context context, ProgressBar progressBar, BoostListener listener) {
        this.context = context;
        this.progressBar = progressBar;
        this.listener = listener;

        // The PackageManager is cached here for doInBackground, so the context must be non-null at
        // construction.
        this.packageManager = context.getPackageManager();
    }

    /**
     * This interface declares no methods. onPostExecute casts it to BoosterListener to reach the
     * activity.
     */
    public interface BoostListener {
    }
}
