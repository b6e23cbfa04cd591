/*
 * Binds junk groups and their detail items to an animated expandable list, with a checkbox on
 * every header and child row. Rows reuse recycled views through holders stored as the row tag.
 * Header taps expand or collapse the group, and child taps open app settings or a file. Checkbox
 * clicks write selection into the activity's junkGroups, keep the group flag in step with its
 * children, redraw the list, then ask the activity to recompute the selected size. Every handler
 * reaches the activity by casting the listener to ScanProgressListener, so the listener passed in
 * must be one.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.DetailItem;
import app.model.JunkGroup;
import app.ui.base.ScanProgressListener;
import app.util.DeviceUtils;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.JunkActivity;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class JunkAdapter extends ExpandableListViewWithAnimation.ExpandableAdapter {

    /**
     * Has no methods. The adapter only uses an instance of it by casting it to
     * ScanProgressListener.
     */
    public interface JunkActionListener {
    }

    public Context context;
    public LayoutInflater inflater;
    public List<JunkGroup> groups;

    /**
     * Must be a ScanProgressListener at runtime, because every click handler casts it to reach the
     * JunkActivity.
     */
    public JunkActionListener listener;

    public JunkAdapter(Context context, List<JunkGroup> groups, JunkActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child's index inside its group, so the same id repeats across groups.
        return childPosition;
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
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        JunkGroupHolder holder = null;
        View row = null;

        final JunkGroup group = groups.get(groupPosition);

        // A null convertView means there is no recycled row. The header layout is inflated and its
        // three views are cached in a holder on the tag. Otherwise the cached holder is reused, so
        // findViewById runs only once per row.
        if (convertView == null) {
            holder = new JunkGroupHolder();

            row = inflater.inflate(R.layout.single_header, parent, false);

            holder.sizeView = row.findViewById(R.id.tvHeaderSize);
            holder.nameView = row.findViewById(R.id.item_header_name);
            holder.checkBox = row.findViewById(R.id.ckHeader);

            row.setTag(holder);
        }
        else {
            holder = (JunkGroupHolder) convertView.getTag();
            row = convertView;
        }

        // Listeners are set on every bind, not only on inflation, because a recycled row must act
        // on this groupPosition rather than the one it showed last.
        row.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScanProgressListener callback = (ScanProgressListener) listener;
                boolean groupExpanded = callback.activity.junkList.isGroupExpanded(groupPosition);
                JunkActivity activity = callback.activity;
                // Decides from the list's current state: an expanded group is collapsed and a
                // collapsed one is expanded, both with animation.
                if (groupExpanded) {
                    activity.junkList.collapseGroupWithAnimation(groupPosition);
                } else {
                    activity.junkList.expandGroupWithAnimation(groupPosition);
                }
            }
        });

        final JunkGroupHolder groupHolder = holder;

        // This is a click listener rather than a checked-change listener, so the setChecked call
        // made during binding below does not run this selection logic.
        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = groupHolder.checkBox.isChecked();
                JunkActivity activity = ((ScanProgressListener) listener).activity;
                // The header state is pushed down to every item of the group. For example,
                // checking a header with three items marks all three selected, and then the whole
                // list is redrawn and the total recomputed.
                activity.junkGroups.get(groupPosition).selected = checked;
                Iterator<DetailItem> iterator = activity.junkGroups.get(groupPosition).items.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = checked;
                }
                activity.adapter.notifyDataSetChanged();
                activity.updateSelectedSize();
            }
        });

        holder.nameView.setText(group.title);
        holder.sizeView.setText(DeviceUtils.formatSize(group.size));

        // Set after the listeners are attached, from the group's stored flag, so a recycled row
        // shows this group's model state.
        holder.checkBox.setChecked(group.selected);

        return row;
    }

    @Override
    public View getChildItemView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

        JunkChildHolder holder = null;
        View row = null;

        final DetailItem item = groups.get(groupPosition).items.get(childPosition);

        if (convertView == null) {
            holder = new JunkChildHolder();

            row = inflater.inflate(R.layout.single_junk_item, parent, false);

            holder.nameView = row.findViewById(R.id.tvName);
            holder.nameView.setSelected(true);
            holder.sizeView = row.findViewById(R.id.tvSize);
            holder.iconView = row.findViewById(R.id.imgFileApk);
            holder.checkBox = row.findViewById(R.id.ckItem);

            row.setTag(holder);
        }
        else {
            holder = (JunkChildHolder) convertView.getTag();
            row = convertView;
        }

        row.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Type 1 items are apps: the item's name becomes the package in a package: URI for
                // the system app-details screen. Every other type is opened as a file whose path
                // is held in description.
                if (item.type == 1) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse(new StringBuilder().append("package:").append(item.name).toString());
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                else {
                    AppUtils.openFile(context, new File(item.description));
                }
            }
        });

        // The visible name comes from path, while the file that is opened and used for the icon
        // comes from description.
        holder.nameView.setText(item.path);
        holder.sizeView.setText(DeviceUtils.formatSize(item.size));

        holder.checkBox.setChecked(item.selected);

        final JunkChildHolder childHolder = holder;

        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = childHolder.checkBox.isChecked();
                JunkActivity activity = ((ScanProgressListener) listener).activity;
                activity.junkGroups.get(groupPosition).items.get(childPosition).selected = checked;
                // Starts false and takes each item's flag until the first unselected item stops
                // the loop, so it ends true only when every item is selected. For example, flags
                // true, false, true stop at the second item with false. An empty group leaves it
                // false.
                boolean allSelected = false;
                for (DetailItem detailItem : activity.junkGroups.get(groupPosition).items) {
                    allSelected = detailItem.selected;
                    if (!allSelected) {
                        break;
                    }
                }
                JunkGroup junkGroup = activity.junkGroups.get(groupPosition);
                if (allSelected) {
                    junkGroup.selected = true;
                } else {
                    junkGroup.selected = false;
                }
                // Redraws the whole list so the header checkbox reflects the recomputed group
                // flag.
                activity.adapter.notifyDataSetChanged();
                activity.updateSelectedSize();
            }
        });

        // Only types 0, 2 and 3 fall through to the file-based icon below. Type 1 shows the item's
        // own drawable, and any other type returns without setting an icon.
        switch (item.type) {

            case 1:
                holder.iconView.setImageDrawable(item.icon);
                return row;

            case 0:
            case 2:
            case 3:
                break;

            default:
                return row;
        }

        // Tries a thumbnail of the description path first. When that returns null, it falls back
        // to the drawable resource that AppUtils.getFileIcon picks for the file.
        File file = new File(item.description);

        Bitmap thumb = AppUtils.getThumbnail(file);

        if (thumb == null) {
            int resId = AppUtils.getFileIcon(file);
            holder.iconView.setImageDrawable(context.getDrawable(resId));
        }
        else {
            holder.iconView.setImageBitmap(thumb);
        }

        return row;
    }

    /**
     * View cache for a child row, stored as that row's tag.
     */
    public static class JunkChildHolder {
        public TextView nameView;
        public TextView sizeView;
        public ImageView iconView;
        public CheckBox checkBox;
    }

    /**
     * View cache for a header row, stored as that row's tag.
     */
    public static class JunkGroupHolder {
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;
    }
}
