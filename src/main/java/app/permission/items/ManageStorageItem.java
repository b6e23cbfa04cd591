/*
 * Permission check for all-files access. It counts as granted when the app is an external storage
 * manager, and a request opens the system screen for that access scoped to this package.
 */
package app.permission.items;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;


import app.permission.check.AppOpCheck;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class ManageStorageItem extends AppOpCheck {

    public ManageStorageItem(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isGranted() {
        return Environment.isExternalStorageManager();
    }

    @Override
    public String getName() {
        return App.getAppString(R.string.storage_write_access);
    }

    @Override
    public void request() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Each setFlags call replaces all earlier flags, so the intent leaves carrying
        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
