/*
 * Measures the share of RAM in use, saves it under "percentRam" in the "App_setting" preferences,
 * and animates a progress arc from 0 up to it. The constructor first shows the last saved value,
 * or 80 if none was saved, so the arc shows a figure before the new measurement runs.
 */
package app.boost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.util.AppUtils;

import com.syroro.fixandclean.views.ProgressArc;

public class RamUsageTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public ProgressArc arc;


    public RamUsageTask(Context context, ProgressArc arc) {
        this.context = context;
        this.arc = arc;

        if (arc != null) {

            arc.setMax(100);

            arc.setProgress(context.getSharedPreferences("App_setting", Context.MODE_PRIVATE)
                    .getInt("percentRam", 80));

        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        long max = AppUtils.getTotalRam();
        long free = AppUtils.getAvailableRam();

        // For example, max 8000 and free 2000 give 6000 / 8000 * 100 = 75, truncated to an int.
        int percent = (int) ((double) (max - free) / (double) max * 100);

        if (percent > 100) {
            // A value over 100 wraps, so 130 becomes 30.
            percent = percent % 100;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("App_setting", Context.MODE_PRIVATE)
                .edit();
        editor.putInt("percentRam", percent);
        // commit writes synchronously on this worker thread before the animation starts.
        editor.commit();

        // Animate the arc step by step up to the used percentage
        for (int i = 0; i <= percent; i++) {
            publishProgress(i);
            try {
                // At 5 ms per step, a value of 75 takes about 380 ms to animate.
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
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (arc != null) arc.setProgress(values[0]);
    }
}
