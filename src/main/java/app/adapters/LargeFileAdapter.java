/*
 * Feeds a RecyclerView with large-file items. Each row shows an item's name, formatted size, added
 * date, and a thumbnail or file-type icon. Each bind attaches an ItemCheckListener that writes
 * checkbox state back to the item, and a FileOpenListener that opens the file on a row tap.
 * FileOpenListener reads this adapter's public context field.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LargeFileItem;
import app.util.DeviceUtils;

import app.util.AppUtils;

import com.syroro.fixandclean.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class LargeFileAdapter extends RecyclerView.Adapter {

    /**
     * FileOpenListener uses this as the context for opening files, and this adapter uses it to
     * load fallback icon drawables.
     */
    public Context context;

    public List<LargeFileItem> items;

    public LargeFileAdapter(List<LargeFileItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_large_item, parent, false);
        return new LargeItemHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LargeItemHolder largeItemHolder = (LargeItemHolder) holder;

        LargeFileItem item = items.get(position);

        largeItemHolder.nameView.setText(item.name);
        // size is a boxed number that is unboxed here, so a null size would throw.
        largeItemHolder.sizeView.setText(DeviceUtils.formatSize(item.size.longValue()));

        // Formats as a two-digit day, the full month name and a four-digit year, using the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        largeItemHolder.dateView.setText(sdf.format(item.dateAdded));

        File file = new File(item.path);
        // Uses a thumbnail when one is available; a null result falls back to the resource chosen
        // by AppUtils.getFileIcon.
        Bitmap thumb = AppUtils.getThumbnail(file);
        if (thumb == null) {
            int resId = AppUtils.getFileIcon(file);
            largeItemHolder.iconView.setImageDrawable(context.getDrawable(resId));
        } else {
            largeItemHolder.iconView.setImageBitmap(thumb);
        }

        // The listener is replaced before setChecked, so the change made while binding writes only
        // to this item. In the other order, a recycled row's old listener would copy this item's
        // flag onto the item that row showed before.
        largeItemHolder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, item));
        largeItemHolder.checkBox.setChecked(items.get(position).selected);

        largeItemHolder.itemView.setOnClickListener(new FileOpenListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LargeItemHolder extends RecyclerView.ViewHolder {

        public MaterialTextView nameView;
        public MaterialTextView sizeView;
        public MaterialTextView dateView;
        public ImageView iconView;
        public CheckBox checkBox;
        public View itemView;

        public LargeItemHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.tvName);
            sizeView = view.findViewById(R.id.tvSize);
            dateView = view.findViewById(R.id.tvCreationDate);
            checkBox = view.findViewById(R.id.ckItem);
            iconView = view.findViewById(R.id.imgIcon);
        }
    }
}
