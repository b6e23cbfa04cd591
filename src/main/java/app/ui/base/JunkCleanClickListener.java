/*
 * Click handler for the junk clean action. If no item in any of the activity's junk groups is
 * selected, it shows a short toast and stops. Otherwise it passes a title, a JunkDeleteTask and a
 * JunkUpdateTask to the activity's confirmation, together with the formatted size from
 * getTotalSelected.
 */
package app.ui.base;

import android.view.View;
import android.widget.Toast;

import app.model.DetailItem;
import app.model.JunkGroup;

import app.util.DeviceUtils;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.JunkActivity;

public class JunkCleanClickListener
        implements View.OnClickListener {

    public final JunkActivity activity;

    public JunkCleanClickListener(JunkActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true at the first selected item it finds. It returns false when there are no groups,
     * when the groups have no items, or when nothing is selected.
     */
    private boolean hasSelection() {
        for (JunkGroup group : activity.junkGroups) {
            for (DetailItem item : group.items) {
                if (item.selected) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        if (!hasSelection()) {
            Toast.makeText(App.getContext(), App.getContext().getResources()
                    .getString(R.string.select_some_items), Toast.LENGTH_SHORT).show();
            return;
        }

        String title = activity.getString(R.string.deleting_junk_files);

        JunkDeleteTask deleteTask = new JunkDeleteTask(activity);
        JunkUpdateTask updateTask = new JunkUpdateTask(activity);
        activity.showConfirmation(title, activity, deleteTask, updateTask,
                DeviceUtils.formatSize(activity.getTotalSelected()));
    }
}
