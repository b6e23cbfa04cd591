/*
 * Shows a title-less dialog with two buttons. One sends the system request to exempt this app's
 * package from battery optimisation and then closes the dialog; the other only closes it. The
 * layout and the listeners are set in onCreate, and show sizes the window after the base show has
 * run.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syroro.fixandclean.R;

/**
 * Asks the system to stop battery optimisation for this app (the request needs the
 * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission); Close dismisses.
 */
public class BatteryOptimizeDialog extends Dialog {
    public Activity activity;

    public BatteryOptimizeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_battery_optimize);

        findViewById(R.id.batteryOptimizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request needs a package: URI naming the app, here the activity's own
                // package.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // The system request screen is started from the activity, and the dialog closes at
                // once without waiting for the user's answer.
                activity.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.batteryOptimizeClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Only the buttons close it; the dialog is stretched to full width.
        setCancelable(false);
        // Copies the current attributes into a fresh LayoutParams, so only width and height
        // change.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Set after super.show(), so the new size applies to the window that is now showing.
        getWindow().setAttributes(wmlp);
    }
}
