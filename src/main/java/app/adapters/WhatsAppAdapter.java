/*
 * Binds WhatsApp file groups and their items to an animated expandable list. Header rows show a
 * title, size and group checkbox; child rows show a path, size, icon and checkbox. Header taps
 * expand or collapse the group through the activity's listView, and child taps open the file.
 * Checkbox clicks update selection in the activity's groups, keep each group flag equal to whether
 * all its items are selected, redraw the list, and ask the activity to refresh the selected total.
 * Every handler casts the listener to AdapterCallbackImpl to reach the WhatsAppActivity.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.FileGroup;
import app.model.SimpleItem;
import app.ui.base.AdapterCallbackImpl;
import app.util.DeviceUtils;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.WhatsAppActivity;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class WhatsAppAdapter extends ExpandableListViewWithAnimation.ExpandableAdapter {

    public Context context;

    public LayoutInflater inflater;

    public List<FileGroup> groups;

    /**
     * Used only by casting it to AdapterCallbackImpl to get its activity, so it must be one at
     * runtime.
     */
    public WhatsAppActionListener listener;

    public WhatsAppAdapter(Context context, List<FileGroup> groups, WhatsAppActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are indices within the group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        WhatsAppGroupHolder holder = null;
        View row = null;

        final FileGroup group = groups.get(groupPosition);

        // Without a recycled row, the header layout is inflated and its views are cached in a
        // holder on the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new WhatsAppGroupHolder();

            row = inflater.inflate(R.layout.single_header, parent, false);

            holder.sizeView = row.findViewById(R.id.tvHeaderSize);
            holder.nameView = row.findViewById(R.id.item_header_name);
            holder.checkBox = row.findViewById(R.id.ckHeader);

            row.setTag(holder);
        } else {
            holder = (WhatsAppGroupHolder) convertView.getTag();
            row = convertView;
        }

        // Listeners are reattached on each bind so that a recycled header acts on the group it now
        // shows.
        row.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdapterCallbackImpl callback = (AdapterCallbackImpl) listener;
                boolean groupExpanded = callback.activity.listView.isGroupExpanded(groupPosition);
                WhatsAppActivity activity = callback.activity;
                // Toggles from the list's current state: an expanded group collapses and a
                // collapsed one expands, with animation.
                if (groupExpanded) {
                    activity.listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    activity.listView.expandGroupWithAnimation(groupPosition);
                }
            }
        });

        final WhatsAppGroupHolder groupHolder = holder;

        // This is a click listener, not a checked-change listener, so the setChecked call during
        // binding below does not rerun this logic.
        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = groupHolder.checkBox.isChecked();
                WhatsAppActivity activity = ((AdapterCallbackImpl) listener).activity;
                // The header state is copied onto every item of the group before the redraw. For
                // example, unchecking a header with five selected items clears all five.
                activity.groups.get(groupPosition).selected = checked;
                Iterator<SimpleItem> iterator = activity.groups.get(groupPosition).items.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = checked;
                }
                // Writes go through the activity's groups, the same list this adapter binds from.
                activity.adapter.notifyDataSetChanged();
                activity.refreshSelectedTotal();
            }
        });

        holder.nameView.setText(group.title);
        holder.sizeView.setText(DeviceUtils.formatSize(group.size));

        // Set last, from the model, so a recycled row shows this group's flag.
        holder.checkBox.setChecked(group.selected);

        return row;
    }

    @Override
    public View getChildItemView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

        WhatsAppChildHolder holder = null;
        View row = null;

        final SimpleItem item = groups.get(groupPosition).items.get(childPosition);

        // On a fresh row, the child layout is inflated and its four views are cached in a holder
        // on the tag. A recycled row reuses its holder.
        if (convertView == null) {
            holder = new WhatsAppChildHolder();

            row = inflater.inflate(R.layout.single_whatsapp_item, parent, false);

            holder.nameView = row.findViewById(R.id.tvName);
            holder.nameView.setSelected(true);
            holder.sizeView = row.findViewById(R.id.tvSize);
            holder.iconView = row.findViewById(R.id.imgFileApk);
            holder.checkBox = row.findViewById(R.id.ckItem);

            row.setTag(holder);
        } else {
            holder = (WhatsAppChildHolder) convertView.getTag();
            row = convertView;
        }

        // The file that opens is built from the item's name, while the row's text shows its path.
        row.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.openFile(context, new File(item.name));
            }
        });

        holder.nameView.setText(item.path);
        holder.sizeView.setText(DeviceUtils.formatSize(item.size));

        holder.checkBox.setChecked(item.selected);

        final WhatsAppChildHolder childHolder = holder;

        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = childHolder.checkBox.isChecked();
                WhatsAppActivity activity = ((AdapterCallbackImpl) listener).activity;
                activity.groups.get(groupPosition).items.get(childPosition).selected = checked;
                // Ends true only if the loop finishes with every item selected. The first
                // unselected item stops the loop with false, and an empty group leaves it false.
                // So checking the last unchecked child also checks the header.
                boolean allSelected = false;
                for (SimpleItem simpleItem : activity.groups.get(groupPosition).items) {
                    allSelected = simpleItem.selected;
                    if (!allSelected) {
                        break;
                    }
                }
                FileGroup fileGroup = activity.groups.get(groupPosition);
                if (allSelected) {
                    fileGroup.selected = true;
                } else {
                    fileGroup.selected = false;
                }
                activity.adapter.notifyDataSetChanged();
                activity.refreshSelectedTotal();
            }
        });

        // Shows a thumbnail when one is available. Otherwise it shows the resource icon that
        // AppUtils.getFileIcon picks for the file named by item.name.
        File file = new File(item.name);

        Bitmap thumb = AppUtils.getThumbnail(file);

        if (thumb == null) {
            int resId = AppUtils.getFileIcon(file);
            holder.iconView.setImageDrawable(context.getDrawable(resId));
        } else {
            holder.iconView.setImageBitmap(thumb);
        }

        return row;
    }

    /**
     * View cache for a child row, kept on the row's tag.
     */
    public static class WhatsAppChildHolder {
        public TextView nameView;
        public TextView sizeView;
        public ImageView iconView;
        public CheckBox checkBox;
    }

    /**
     * Has no methods; the adapter relies on the listener being an AdapterCallbackImpl.
     */
    public interface WhatsAppActionListener {
    }

    /**
     * View cache for a header row, kept on the row's tag.
     */
    public static class WhatsAppGroupHolder {
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;
    }
}
