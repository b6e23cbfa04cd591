/*
 * Permission check for a set of ordinary runtime permissions, granted only when every permission
 * in the array is held. A request either asks the system for the missing ones, recording a per-set
 * preference flag, or opens a dialog pointing to the app-details settings. The dialog path is
 * taken once that flag is set and some missing permission has no rationale to show. getRationale
 * supplies both that dialog's text and the test that chooses the path.
 */
package app.permission.items;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.permission.check.AppOpCheck;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RuntimePermissionItem extends AppOpCheck {
    public String[] permissions;

    @Override
    public String getName() {
        return activity.getString(R.string.simple_permission_title);
    }

    @Override
    public void request() {
        // Rationale text alone cannot tell "never asked" from "don't ask again", since both leave
        // shouldShowRequestPermissionRationale false. The flag, kept per permission set, records
        // that a system request was made, so the settings dialog appears only after that.
        String requestedKey = "SIMPLE_PERMISSSION_REQUESTED" + Arrays.toString(permissions);
        // For example, on the first tap the flag is false, so the system request runs. On a later
        // tap where a permission is still denied and no rationale is shown, the rationale is
        // non-empty and the flag is true, so the settings dialog appears instead.
        if (getRationale().length() <= 0 || !AppPrefs.getPrefs().getBoolean(requestedKey, false)) {
            // The flag is written before the request goes out, regardless of what the user then
            // answers.
            AppPrefs.getPrefs().edit().putBoolean(requestedKey, true).apply();
            ArrayList<String> pendingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // Only missing permissions are requested.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                pendingPermissions.add(permission);
            }
            String[] requested = pendingPermissions.toArray(new String[0]);
            // Activities implementing the AndroidX validator are handed request code 1233 first,
            // as ActivityCompat does, so they accept it; results come back under that same code.
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity)
                        .validateRequestPermissionsRequestCode(1233);
            }
            activity.requestPermissions(requested, 1233);
        } else {
            // Permissions were already requested and can no longer be asked for: point the user to the app settings.
            AppUtils.showDialog(activity,
                    activity.getString(R.string.give_us_permissions),
                    getRationale(),
                    activity.getString(R.string.open_setting),
                    activity.getString(R.string.cancel),
                    new Runnable() {
                        @Override
                        public void run() {
                            String packageName = App.instance.getPackageName();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(Uri.parse("package:" + packageName));
                            activity.startActivity(intent);
                        }
                    });
        }
    }

    public RuntimePermissionItem(Activity activity, String[] permissions) {
        super(activity);
        this.permissions = permissions;
    }

    @Override
    public boolean isGranted() {
        // An empty permissions array counts as granted, since no check can fail.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the settings hint when any permission is missing and the system would show no
     * rationale for it, a state shared by never-asked and permanently denied permissions.
     * Otherwise it gives an empty string.
     */
    public String getRationale() {
        boolean someShowTemporaryDeny = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                    !activity.shouldShowRequestPermissionRationale(permission)) {
                someShowTemporaryDeny = true;
                break;
            }
        }
        if (someShowTemporaryDeny)
            return App.getAppString(R.string.give_permissions_from_settings);
        else
            return "";
    }
}
