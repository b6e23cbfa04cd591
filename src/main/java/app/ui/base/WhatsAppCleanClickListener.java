/*
 * Click handler for cleaning selected WhatsApp files. If nothing is selected it shows a toast and
 * stops. Otherwise it opens the activity's confirmation with a title, an inline delete step, an
 * inline refresh step that calls WhatsAppActivity.updateViews, and the formatted selected size.
 * The delete step treats each selected item's name as a file path.
 */
package app.ui.base;

import android.view.View;
import android.widget.Toast;

import app.model.FileGroup;
import app.model.SimpleItem;
import app.util.DeviceUtils;
import app.util.AppUtils;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.WhatsAppActivity;

import java.io.File;
import java.util.Iterator;

public class WhatsAppCleanClickListener
        implements View.OnClickListener {
    public final WhatsAppActivity activity;

    public WhatsAppCleanClickListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true at the first selected item. It returns false when there are no groups, when the
     * groups have no items, or when nothing is selected.
     */
    private boolean hasSelection() {
        for (FileGroup group : activity.groups) {
            for (SimpleItem item : group.items) {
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
            Toast.makeText(App.getContext(), R.string.select_some_items,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String title = activity.getString(R.string.deleting_junk_files);
        activity.showConfirmation(title, activity, new Runnable() {
            public void run() {
                // Iterators allow removal during the walk. For example, deleting a selected 2 MB
                // item from a 5 MB group leaves group.size at 3 MB and lowers totalBytes by 2 MB.
                // A group with no items left is then removed.
                Iterator<FileGroup> groupIterator =
                        activity.groups.iterator();
                while (groupIterator.hasNext()) {
                    FileGroup group = groupIterator.next();

                    Iterator<SimpleItem> itemIterator =
                            group.items.iterator();
                    while (itemIterator.hasNext()) {
                        SimpleItem item = itemIterator.next();

                        if (item.selected) {
                            AppUtils.deleteRecursively(new File(item.name));
                            activity.totalBytes -= item.size;
                            group.size -= item.size;
                            itemIterator.remove();
                        }
                    }

                    if (group.items.size() == 0) {
                        groupIterator.remove();
                    }
                }
            }
        }, new Runnable() {
            public void run() {
                WhatsAppActivity.updateViews(activity);
            }
        }, DeviceUtils.formatSize(activity.getSelectedBytes()));
    }
}
