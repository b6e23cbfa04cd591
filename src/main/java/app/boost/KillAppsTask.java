/*
 * Stops each package named in the stored "boosted_apps_checked" list on a background thread,
 * trying three ActivityManager calls per package. It drives a donut progress view from 0 to 100 as
 * it goes. The list is read once in the constructor, so later changes to that preference do not
 * affect a task already built. When the work finishes, onPostExecute shows the completion views on
 * the activity reached through the listener.
 */
package app.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.prefs.AppPrefs;
import app.ui.base.BoosterCallback;

import app.util.AppUtils;

import com.syroro.fixandclean.views.ProgressDonut;

import java.lang.reflect.Method;
import java.util.List;

public class KillAppsTask extends AsyncTask<Void, Integer, Void> {

    public List<String> appsChecked;
    public KillAppsTask.CleanListener listener;
    public ProgressDonut progressDonut;


    @Override
    public void onPreExecute() {
        if (progressDonut != null)
            progressDonut.setProgress(0);

    }

    @Override
    public Void doInBackground(Void... params) {
        int steps = 0;
        for (String app : appsChecked) {
            steps++;
            // Each stop call has its own try, so if one call throws, the next call is still tried
            // for the same package.
            try {
                AppUtils.getActivityManager().killBackgroundProcesses(app);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // forceStopPackage is a hidden API, so it is reached by reflection
                ActivityManager activityManager = AppUtils.getActivityManager();
                Method method = activityManager
                        .getClass()
                        .getDeclaredMethod("forceStopPackage", String.class);
                method.setAccessible(true);
                method.invoke(activityManager, app);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            try {
                AppUtils.getActivityManager().restartPackage(app);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // Pauses 100 ms per package, so ten packages take at least a second and each
                // progress step is visible.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            // Progress uses the count after the increment. For example, four packages give 25, 50,
            // 75 and then 100. The division only runs inside the loop, so an empty list never
            // reaches it.
            final int progress = steps * 100 / appsChecked.size();

            publishProgress(progress);
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (progressDonut != null)
            progressDonut.setProgress(values[0]);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (progressDonut != null) {
            // This sets 100 even when the list was empty and no progress was published.
            progressDonut.setProgress(100);
        }
        if (listener != null) {
            BoosterCallback callback = (BoosterCallback) listener;
            callback.activity.boostDoneImage.setVisibility(View.VISIBLE);
            callback.activity.doneButton.setVisibility(View.VISIBLE);
            callback.activity.boostDoneText.setVisibility(View.VISIBLE);
            callback.activity.boosterImage.setVisibility(View.GONE);
        }
    }

    public KillAppsTask(Context context, ProgressDonut progressDonut, KillAppsTask.CleanListener listener) {
        this.progressDonut = progressDonut;
        appsChecked = AppPrefs.loadStringList("boosted_apps_checked");
        this.listener = listener;
    }

    public interface CleanListener {
    }

}
