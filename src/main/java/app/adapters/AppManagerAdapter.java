/*
 * Binds a list of app groups to an expandable list. Each group header shows the group's title and
 * count, and each child row shows an app's label, formatted size and icon. Both kinds of row reuse
 * inflated views through holders kept in the view tag. Click handlers reach back to the activity
 * through the listener, which must be an AppActionListener. The uninstall button opens a confirm
 * dialog with success and failure callbacks, and a tap on the row opens the system app details
 * screen for that package.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;

import java.util.List;

import app.model.AppGroup;
import app.model.AppItem;
import app.ui.base.AppActionListener;
import app.ui.base.BaseActivity;
import app.ui.base.UninstallFailureCallback;
import app.ui.base.UninstallSuccessCallback;
import app.util.DeviceUtils;

public class AppManagerAdapter extends ExpandableListViewWithAnimation.ExpandableAdapter {

    /**
     * The caller's list is kept as given, and every count and lookup indexes into it by group
     * position and child position.
     */
    public List<AppGroup> groups;  // ลิสข้อมูลแบบ เป็นกลุ่มๆ
    public AppManagerListener listener;   // listener ที่ Activity ส่งมา
    public LayoutInflater inflater;  //  ใช้สำหรับสร้าง View จาก XML

    /**
     * Declares no methods. The click handlers cast the instance to AppActionListener to reach its
     * activity.
     */
    public interface AppManagerListener {


    }

    public static class GroupViewHolder {
        public TextView nameView;    // ชื่อกลุ่ม
        public TextView sizeView;    // จำนวน app
    }
    public static class ChildViewHolder {
        public TextView nameView;   // ชื่อ app
        public ImageView iconView;  // app icon
        public TextView sizeView;    // ขนาดข้อมูล app
        public TextView uninstallButton;  // ปุ่มลบ
    }
    public AppManagerAdapter(Context context, List<AppGroup> groups, AppManagerListener listener) {  // สร้าง Adapter: context ใช้สร้าง View, groups ข้อมูล, listener ใช้ส่ง event
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.listener = listener;
    }
    @Override
    public int getGroupCount() {  // กี่กลุ่ม
        return groups.size();
    }

    @Override
    public int getChildItemCount(int groupPosition) {  // บางกลุ่มมีกี่ app
        return groups.get(groupPosition).apps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {  // ดึงข้อมูลกลุ่ม
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {  //ดึงข้อมูล app
        return groups.get(groupPosition).apps.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {  //ไอดีของกลุ่ม
        // Group ids are the group positions themselves, so the third group has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {   // ไอดีของ child
        // Child ids are positions within the group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {  // id คงที่
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {   // ดึงหัวกลุ่ม
        GroupViewHolder holder;
        final AppGroup group;
        group = groups.get(groupPosition);
        // A holder is created only when a header is first inflated and is stored in the tag, so
        // recycled headers skip the findViewById lookups.
        if(convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.single_header_app_manager, parent,false);
            holder.nameView = convertView.findViewById(R.id.tvNameHeaderAppManager);
            holder.sizeView = convertView.findViewById(R.id.tvHeaderSizeAppManager);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.nameView.setText(group.title);
        // Shows the group's stored count field, not the size of its apps list.
        holder.sizeView.setText(String.valueOf(group.count));
        return convertView;
    }

    @Override
    public View getChildItemView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) { // ดึง app ในกลุ่ม
        ChildViewHolder holder;
        final AppItem app;
        app = groups.get(groupPosition).apps.get(childPosition);
        if(convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.single_app_manager, parent, false);
            holder.nameView = convertView.findViewById(R.id.tvName);
            // Marks the name view as selected, which a TextView needs before it will run marquee
            // scrolling.
            holder.nameView.setSelected(true);
            holder.sizeView = convertView.findViewById(R.id.tvSize);
            holder.iconView = convertView.findViewById(R.id.imgIconApp);
            holder.uninstallButton = convertView.findViewById(R.id.btnUninstall);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.nameView.setText(app.getLabel());
        holder.sizeView.setText(DeviceUtils.formatSize(app.getSize()));
        // Loads the icon through the app-wide context's PackageManager on every bind.
        holder.iconView.setImageDrawable(app.info.loadIcon(App.getContext().getPackageManager()));
        // Only groups whose type is 0 show the uninstall button. Any other type sets it to GONE so
        // it takes no space.
        holder.uninstallButton.setVisibility(groups.get(groupPosition).type == 0 ? View.VISIBLE: View.GONE);
        // A new listener is attached on each bind, so the captured group and child positions match
        // the row now shown.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {  // ปุ่ม uninstall
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException unless the listener given to the constructor
                // is an AppActionListener.
                AppActionListener actionListener = (AppActionListener) listener;
                BaseActivity activity = actionListener.activity;
                // The success callback gets the row's group and child positions so it can act on
                // that app. The final dialog argument is passed as null.
                activity.showConfirmDialog("Uninstalling...", activity, new UninstallSuccessCallback(actionListener, groupPosition, childPosition), new UninstallFailureCallback(actionListener), null);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {  // คลิก app ทั้งแถว
            @Override
            public void onClick(View v) {
                AppActionListener actionListener = (AppActionListener) listener;
                // Looks the app up in the activity's groups at click time, using positions
                // captured at bind time. If that list changed since the last bind, the positions
                // point at whatever is there now.
                if (actionListener.activity.groups.get(groupPosition).apps.get(childPosition).info.packageName != null) {
                    // เปิดหน้ารายละเอียด app ใน Settings
                    Intent intent = new Intent();
                    // The details-settings action with a "package:" URI followed by the package
                    // name opens that app's system info page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:"
                            + actionListener.activity.groups.get(groupPosition).apps.get(childPosition).info.packageName));
                    actionListener.activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {  // เลือก child ได้ True
        // Returning true lets child rows take selection and clicks from the list.
        return true;
    }
}
