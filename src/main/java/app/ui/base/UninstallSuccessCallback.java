package app.ui.base;

import android.content.Intent;
import android.net.Uri;

import com.syroro.fixandclean.activities.AppManagerActivity;

/**
 * The "yes" answer to the uninstall question: remembers the row in the activity and starts the
 * system uninstall of that app for result (request code 1); onActivityResult drops the row.
 */
public class UninstallSuccessCallback implements Runnable {

    public final AppActionListener listener;
    public final int groupPosition;
    public final int childPosition;

    public UninstallSuccessCallback(AppActionListener listener, int groupPosition, int childPosition) {
        this.listener = listener;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void run() {
        AppManagerActivity activity = listener.activity;
        activity.groupPosition = groupPosition;
        activity.childPosition = childPosition;
        String packageName = activity.groups.get(groupPosition).apps.get(childPosition).info.packageName;
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, 1);
    }
}
