/*
 * Keeps a large-file item's selected flag in step with its row's checkbox. Every checked-state
 * change writes the new state straight onto the item this listener was built for.
 */
package app.adapters;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import app.model.LargeFileItem;

public class ItemCheckListener implements OnCheckedChangeListener {

    public final LargeFileItem item;

    public ItemCheckListener(LargeFileAdapter adapter, LargeFileItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
    }
}
