/*
 * Permission check for usage-stats access. It asks AppOpsManager about the get-usage-stats op
 * under this app's uid and package, and a request sends the user to the system usage-access
 * settings list.
 */
package app.permission.items;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import app.permission.check.AppOpCheck;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class UsageAccessItem extends AppOpCheck {

    @Override
    public boolean isGranted() {
        boolean granted = false;
        try {
            // Both uid and package name come from the app's own ApplicationInfo, so the pair
            // passed to checkOpNoThrow belongs together.
            ApplicationInfo applicationInfo = App.instance.getPackageManager().getApplicationInfo(App.instance.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) App.instance.getSystemService(
                    Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts; default, ignored or errored modes all read as not granted.
            granted = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable error) {
            // any failure counts as not granted
        }
        return granted;
    }

    public UsageAccessItem(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return App.getAppString(R.string.package_usage_access);
    }

    @Override
    public void request() {
        // This settings action takes no package URI, so the user finds the app in the list.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Each setFlags call replaces earlier flags, so the intent leaves with
        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
