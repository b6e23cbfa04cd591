/*
 * Builds the list of installed applications that have a launch intent, stores it in a shared
 * AppList, and reports it through an optional callback. As a Runnable, it calls the callback on
 * whichever thread runs it, not necessarily the UI thread.
 */
package app.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class LaunchableAppsLoader implements Runnable {

    public final AppList appList;
    public final Context context;
    public final AppList.ResultCallback callback;

    public LaunchableAppsLoader(AppList appList, Context context, AppList.ResultCallback callback) {
        this.appList = appList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ApplicationInfo> installedApps = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);

        // Keep only the apps that have a launch intent
        ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
        for (ApplicationInfo info : installedApps) {
            // The per-package try means a failing lookup drops only that one app.
            try {
                if (context.getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                    launchableApps.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This replaces the list reference rather than filling the old list, so anyone holding the
        // earlier list still sees its old contents.
        appList.apps = launchableApps;

        if (callback != null) {
            callback.onAppsLoaded(appList.apps);
        }
    }
}
