package app.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syroro.fixandclean.R;

/**
 * Base of the cleaners, the booster, large files and the app manager: their two dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /** True while any of the tasks is running; null tasks do not count. */
    public static boolean anyRunning(AsyncTask... tasks) {
        for (AsyncTask task : tasks) {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
                return true;
        }
        return false;
    }

    /**
     * Asks with the title and message; on OK shows a progress dialog while work runs off the UI
     * thread, then runs after on the UI thread.
     */
    public void showConfirmation(final String title, final Activity activity, final Runnable work,
                                 final Runnable after, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final AlertDialog progress = new AlertDialog.Builder(activity)
                                .setTitle(title)
                                .setView(new ProgressBar(activity))
                                .setCancelable(false)
                                .show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                work.run();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                        after.run();
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** A yes/no question: onConfirm runs on OK, onCancel on Cancel. */
    public void showConfirmDialog(String title, Activity activity, final Runnable onConfirm,
                                  final Runnable onCancel, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel.run();
                    }
                })
                .show();
    }
}
