/*
 * Handles a pick from a dialog list: the clicked index chooses a value from
 * ScheduleSettings.intervals, which is shown, stored on the activity, and then the dialog closes.
 */
package app.ui.base;

import android.content.DialogInterface;

import app.model.ScheduleSettings;
import app.util.AppUtils;

import com.syroro.fixandclean.activities.BatteryEditActivity;

public class BatteryLevelDialogListener
        implements DialogInterface.OnClickListener {
    public final BatteryEditActivity activity;

    public BatteryLevelDialogListener(BatteryEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The value of which must be a valid index into intervals, or the lookup throws.
        AppUtils.showScreenTimeout(activity, activity.intervalText,
                ScheduleSettings.intervals[which]);

        activity.interval = ScheduleSettings.intervals[which];

        dialog.dismiss();
    }
}
