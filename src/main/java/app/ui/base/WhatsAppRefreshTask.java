/*
 * Starts a new DatabasesTask on the activity, wired to a DatabasesCallbackImpl, unless the current
 * one is running.
 */
package app.ui.base;

import android.os.AsyncTask;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppRefreshTask
        implements Runnable {
    public final WhatsAppActivity activity;

    public WhatsAppRefreshTask(WhatsAppActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AsyncTask databasesTask =
                activity.databasesTask;
        // A pending or finished task is replaced with a new instance rather than run again, since
        // an AsyncTask can execute only once.
        if (databasesTask == null || databasesTask
                .getStatus() != AsyncTask.Status.RUNNING) {
            activity.databasesTask = activity.new DatabasesTask(
                    new DatabasesCallbackImpl(this.activity));
            activity.databasesTask.execute();
        }
    }
}
