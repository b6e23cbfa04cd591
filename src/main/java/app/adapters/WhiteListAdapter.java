/*
 * Shows IconItem entries in a RecyclerView, each with its package name, icon and a selection
 * checkbox. A checkbox tap copies the box's new state into the matching entry of
 * WhiteListAddActivity's whiteListItems and redraws that activity's adapter. So selection is kept
 * in the activity's list, not in the views.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.WhiteListAddActivity;

import java.util.List;

import app.model.IconItem;

public class WhiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public WhiteListListener listener;
    /**
     * Binding reads this list, while checkbox taps write to the activity's whiteListItems.
     */
    public List<IconItem> items;


    public class WhiteListViewHolder extends RecyclerView.ViewHolder {    //ViewHolder สำหรับแต่ละแถว
        public android.widget.TextView nameView;
        public android.widget.ImageView iconView;
        public CheckBox checkBox;

        public WhiteListViewHolder(@NonNull View itemView) {     // ดึง View ตาม xml
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkboxAddItem);
            iconView = itemView.findViewById(R.id.imgIconApp);
        }
    }

    public WhiteListAdapter(List<IconItem> items, WhiteListListener listener) { // สร้าง Adapter พร้อมข้อมูลและ listener
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {  // ระบุประเภทของ position นี้
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {  // จำนวนแถวทั้งหมด
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {  // สร้าง View จาก layout
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_whitelist_add, parent, false);
        return new WhiteListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WhiteListViewHolder) {
            IconItem item = items.get(position);
            final WhiteListViewHolder viewHolder = (WhiteListViewHolder) holder;
            // The row shows the raw package name, not a loaded app label.
            viewHolder.nameView.setText(item.packageName);
            viewHolder.iconView.setImageDrawable(item.icon);
            // Set again on each bind so a recycled row doesn't keep the previous item's checked
            // state.
            viewHolder.checkBox.setChecked(item.selected);
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // อัปเดตสถานะที่เลือกในรายการของ Activity แล้ววาดใหม่
                    WhiteListAddActivity.WhiteListListenerImpl listenerImpl = (WhiteListAddActivity.WhiteListListenerImpl) listener;
                    // By the time the click listener runs, the checkbox has already toggled
                    // itself, so isChecked gives the new state. The position is the one captured
                    // when the row was bound.
                    listenerImpl.activity.whiteListItems.get(position).selected = viewHolder.checkBox.isChecked();
                    listenerImpl.activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // Listener interface ที่ Activity implement
    public interface WhiteListListener{

   }

}
