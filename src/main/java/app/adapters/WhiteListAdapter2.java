/*
 * Shows whitelisted apps in a RecyclerView, with a name, icon and remove button on each row. The
 * remove button reaches WhiteListActivity by casting the callback to its RemoveListener. It drops
 * the entry from the stored whitelist and from the activity's item list, then redraws the list and
 * asks the activity to refresh.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.IconItem;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.WhiteListActivity;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<IconItem> items;
    /**
     * Must be a WhiteListActivity.RemoveListener at runtime, because the remove handler casts it.
     */
    public WhiteListCallback listener;

    public WhiteListAdapter2(List<IconItem> items, WhiteListCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_whitelist, parent, false);
        return new WhiteListHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WhiteListHolder) {
            final IconItem item = items.get(position);
            final WhiteListHolder h = (WhiteListHolder) holder;
            h.nameView.setText(item.packageName);
            h.iconView.setImageDrawable(item.icon);
            // The handler works on the position captured when this row was bound.
            h.removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WhiteListActivity activity = ((WhiteListActivity.RemoveListener) listener).activity;
                    AppPrefs prefs = activity.prefs;
                    // The whitelist entry is found by the activity item's name, while the row
                    // displays packageName.
                    String id = activity.items.get(position).name;
                    ArrayList<String> list = prefs.getWhitelist();
                    list.remove(id);
                    // Persists the shortened list under the whitelist_new key.
                    AppPrefs.saveStringList(list, "whitelist_new");
                    activity.items.remove(position);
                    activity.adapter.notifyDataSetChanged();
                    activity.refreshList();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WhiteListHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView removeButton;
        public ImageView iconView;

        public WhiteListHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
            removeButton = view.findViewById(R.id.btnRemove);
            iconView = view.findViewById(R.id.imgIconApp);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Has no methods; the adapter uses it only through the cast to
     * WhiteListActivity.RemoveListener.
     */
    public static interface WhiteListCallback {
    }
}
