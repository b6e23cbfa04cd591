/*
 * Shows app usage items in a RecyclerView, each with an icon, a label, a size line and a checkbox.
 * Checkbox taps go through the listener, which must be a BoosterActivity.BoostListenerImpl. A tap
 * flips the checked flag in that activity's items list, updates its totalSize and redraws the list
 * through its boostAdapter.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.BoosterActivity;

import java.util.List;

import app.model.UsageItem;
import app.util.DeviceUtils;

public class BoostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BoostListener listener;
    public List<UsageItem> items;
    /**
     * Taken from the constructor's context and used on every bind to load each item's icon and
     * label.
     */
    public PackageManager packageManager;


    public class BoostViewHolder extends RecyclerView.ViewHolder {
        public android.widget.TextView nameView, sizeView;
        public android.widget.ImageView iconView;
        public CheckBox checkBox;

        public BoostViewHolder(@NonNull View itemView) {  // รายการ app
            super(itemView);
            iconView = itemView.findViewById(R.id.imgIconApBoost);
            nameView = itemView.findViewById(R.id.tvNameBoost);
            sizeView = itemView.findViewById(R.id.tvSizeBoost);
            checkBox = itemView.findViewById(R.id.checkBoxBoost);
        }
    }
    public BoostAdapter(Context context, List<UsageItem> items, BoostListener listener) {
        this.items = items;
        this.packageManager = context.getPackageManager();  // ใช้ packageManager ดึง app icon, app label
        this.listener = listener;  // เชื่อม Activity ไม่เก็บ View
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_boost, parent, false);
        return new BoostAdapter.BoostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BoostViewHolder) {
            final UsageItem item = items.get(position);
            final BoostViewHolder viewHolder = (BoostViewHolder) holder;

            // The icon and label are loaded from the item's info on every bind, not cached.
            viewHolder.iconView.setImageDrawable(item.info.loadIcon(packageManager));  //  app icon
            viewHolder.nameView.setText(item.info.loadLabel(packageManager));  // ชื่อ app
            viewHolder.sizeView.setText(DeviceUtils.formatSize(0L)); // แสดงขนาดเป็น 0
            // The checkbox is set from the item's flag on each bind, so a recycled holder never
            // keeps another row's state.
            viewHolder.checkBox.setChecked(item.checked);
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException unless the listener is a
                    // BoosterActivity.BoostListenerImpl.
                    BoosterActivity.BoostListenerImpl listenerImpl = (BoosterActivity.BoostListenerImpl) listener;
                    // Reads the flag from the activity's items list, not the bound item, using the
                    // position captured when the row was bound.
                    boolean checked = listenerImpl.activity.items.get(position).checked;
                    BoosterActivity activity = listenerImpl.activity;
                    long totalSize;
                    if (checked) {   // ขนาดของ app เป็น 0 เสมอ ผลรวมจึงไม่เปลี่ยน
                        totalSize = activity.totalSize - 0L;
                    } else {
                        totalSize = activity.totalSize + 0L;
                    }
                    activity.totalSize = totalSize;
                    // The flag is flipped only after the total is worked out from the old value.
                    // notifyDataSetChanged then rebinds every row so each checkbox matches its
                    // flag.
                    listenerImpl.activity.items.get(position).checked = !checked;
                    listenerImpl.activity.boostAdapter.notifyDataSetChanged();
                }
            });
        }

    }
    public interface BoostListener {   // listener interface ของ BoostAdapter

    }

}
