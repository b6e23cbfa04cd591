/*
 * When clicked, opens the system app-details settings screen for this app's own package, launching
 * it from the activity held by the given dialog.
 */
package app.permission.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.syroro.fixandclean.App;

public class OpenSettingsClickListener implements View.OnClickListener {
    public final SpecialPermissionDialog dialog;

    @Override
    public void onClick(View v) {
        String packageName = App.instance.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The package: URI picks which app's details page opens, and the name comes from the App
        // singleton rather than the activity.
        intent.setData(Uri.parse("package:" + packageName));
        dialog.activity.startActivity(intent);
    }

    public OpenSettingsClickListener(SpecialPermissionDialog dialog) {
        this.dialog = dialog;
    }
}
