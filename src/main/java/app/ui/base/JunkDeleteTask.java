/*
 * Deletes the selected junk entries from disk and removes them from the activity's in-memory
 * groups, keeping the group sizes and the activity's totalSize in step.
 */
package app.ui.base;

import app.model.DetailItem;
import app.model.JunkGroup;
import app.util.AppUtils;

import com.syroro.fixandclean.activities.JunkActivity;

import java.io.File;
import java.util.Iterator;

public class JunkDeleteTask
        implements Runnable {

    public final JunkActivity activity;

    public JunkDeleteTask(JunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Explicit iterators are used so items and groups can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<JunkGroup> groupIterator = activity.junkGroups.iterator();
        while (groupIterator.hasNext()) {
            JunkGroup group = groupIterator.next();

            Iterator<DetailItem> itemIterator = group.items.iterator();
            while (itemIterator.hasNext()) {
                DetailItem item = itemIterator.next();
                if (item.selected) {
                    // In type 0 groups, the item's description is treated as a file path. In any
                    // other group, every file that cacheFor returns for the item's name is
                    // deleted.
                    if (group.type == 0) {
                        AppUtils.deleteRecursively(new File(item.description));
                    } else {
                        for (File file : activity.cacheFor(item.name)) {
                            AppUtils.deleteRecursively(file);
                        }
                    }

                    // Both totals drop by the item's size; for example, removing a 300-byte item
                    // from a 1000-byte group leaves group.size at 700.
                    group.size -= item.size;
                    activity.totalSize -= item.size;
                    itemIterator.remove();
                }
            }

            // Any group with no items left is dropped, including one that was already empty before
            // this pass.
            if (group.items.size() == 0) {
                groupIterator.remove();
            }
        }
    }
}
