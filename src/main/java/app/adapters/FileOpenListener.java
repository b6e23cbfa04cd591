/*
 * Click handler for a large-file row. When the row is tapped, it builds a File from the item's
 * path and passes it, with the adapter's context, to AppUtils.openFile.
 */
package app.adapters;

import android.view.View;
import android.view.View.OnClickListener;

import app.model.LargeFileItem;

import app.util.AppUtils;

import java.io.File;

public class FileOpenListener implements OnClickListener {

    public final LargeFileAdapter adapter;

    public final LargeFileItem item;

    public FileOpenListener(LargeFileAdapter adapter, LargeFileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openFile(adapter.context, new File(item.path));
    }
}
