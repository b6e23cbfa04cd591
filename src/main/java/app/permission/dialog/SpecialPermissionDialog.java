/*
 * Shows a non-cancelable, full-width dialog listing each check in a PermissionGroup with its
 * state. It first shows a loading layout, and 500 ms later swaps in the list layout. It then fills
 * a progress bar and an "enabled / total" label from the group's counts and adds one
 * PermissionRowView per item. Finally it wires Close to dismiss and Settings to open the
 * app-details screen, which OpenSettingsClickListener launches through the public activity field.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.permission.PermissionGroup;
import app.permission.check.AppOpCheck;

import com.syroro.fixandclean.R;

public class SpecialPermissionDialog extends Dialog implements DialogInterface.OnClickListener {
    public Activity activity;
    public LinearLayout permissionList;
    public PermissionGroup group;

    public SpecialPermissionDialog(Activity activity, PermissionGroup group) {
        super(activity);
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_special_permission_loading);

        // Show the loading layout briefly, then the permission list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list layout replaces the loading one, so every findViewById below must run
                // after this line.
                setContentView(R.layout.dialog_special_permission);
                final ProgressBar pb = findViewById(R.id.progressbar);
                int total = group.size();
                int enabled = group.countEnabled();
                // Percent of enabled checks, with an empty group shown as 100 and integer division
                // truncating. For example, 2 of 3 enabled gives 200 / 3 = 66.
                final int progress = total == 0 ? 100 : (enabled == 0 ? 0 : 100 * enabled / total);
                pb.setProgress(progress);
                final TextView mProgress = findViewById(R.id.progress);
                mProgress.setText(group.countEnabled() + " / " + group.size());
                permissionList = findViewById(R.id.permissions);


                // Rows show grant state as of when this delayed task runs, not when the dialog was
                // created.
                for (AppOpCheck item : group.items) {
                    PermissionRowView v = new PermissionRowView(item);
                    permissionList.addView(v.view);
                }

                final Button mClose = findViewById(R.id.close);
                mClose.setOnClickListener(new DismissClickListener(SpecialPermissionDialog.this));

                final Button mSettings = findViewById(R.id.settings);
                mSettings.setOnClickListener(new OpenSettingsClickListener(SpecialPermissionDialog.this));
            }
        }, 500);
    }

    @Override
    public void show() {
        super.show();

        // Once shown, back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);

        // The size is set after super.show(), once the window exists. It copies the window's
        // current attributes and overrides only width and height so the dialog spans the screen
        // width.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wmlp);
    }
}
