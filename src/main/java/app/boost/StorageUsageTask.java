/*
 * Computes the used and total bytes of the external storage directory, saves the used percentage
 * under "percentMemory", and animates a progress arc up to it. usedBytes and totalBytes are fields
 * because onProgressUpdate reads them to fill the label. The constructor shows the last saved
 * value, or 79 if none was saved, until the animation starts.
 */
package app.boost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import app.util.DeviceUtils;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.views.ProgressArc;

public class StorageUsageTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public ProgressArc arc;
    public TextView label;
    public long usedBytes, totalBytes;

    public StorageUsageTask(Context context, ProgressArc arc, TextView label) {
        this.context = context;
        this.arc = arc;
        this.label = label;

        if (arc != null) {

            arc.setMax(100);
            arc.setProgress(context.getSharedPreferences("App_setting", Context.MODE_PRIVATE)
                    .getInt("percentMemory", 79));

        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total size is the block count times the block size. For example, 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes.
        totalBytes = totalBlocks * blockSize;

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks exclude those reserved for the system, so usedBytes counts reserved
        // space as used.
        long freeBlocks = statFs.getAvailableBlocks();
        long freeBytes = freeBlocks * statFs.getBlockSize();

        usedBytes = totalBytes - freeBytes;


        int percent = (int) ((double) usedBytes / (double) totalBytes * 100);

        SharedPreferences.Editor editor = context.getSharedPreferences("App_setting", Context.MODE_PRIVATE)
                .edit();
        // The value is saved before the wrap below, so any value over 100 is stored unwrapped even
        // though the arc shows the wrapped one.
        editor.putInt("percentMemory", percent);
        editor.commit();

        if (percent > 100) {
            // A value over 100 wraps, so 130 becomes 30.
            percent = percent % 100;
        }

        // Animate the arc step by step up to the used percentage
        for (int i = 0; i <= percent; i++) {
            publishProgress(i);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

    }

    @Override
    public void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        // The loop always publishes 0 first, so the label is filled once, at the start of the
        // animation, after doInBackground has set both byte fields.
        if (label != null && values[0] == 0) {
            label.setText(String.format(context.getString(R.string.storage_index),
                    DeviceUtils.formatSize(usedBytes),
                    DeviceUtils.formatSize(totalBytes)
            ));
        }
        if (arc != null) {
            // Each published step moves the arc one percent, with 5 ms between steps.
            arc.setProgress(values[0]);
        }

    }
}
