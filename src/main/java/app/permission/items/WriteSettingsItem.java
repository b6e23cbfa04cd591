/*
 * Permission check for modifying system settings. It is granted per Settings.System.canWrite, and
 * a request opens the write-settings screen scoped to this package through a package: URI.
 */
package app.permission.items;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;


import app.permission.check.AppOpCheck;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class WriteSettingsItem extends AppOpCheck {

    public WriteSettingsItem(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isGranted() {
        return Settings.System.canWrite(activity);
    }

    @Override
    public void request() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Each setFlags call replaces the previous one, so FLAG_ACTIVITY_NEW_TASK is the flag left
        // on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public String getName() {
        return App.getAppString(R.string.write_system_settings);
    }
}
