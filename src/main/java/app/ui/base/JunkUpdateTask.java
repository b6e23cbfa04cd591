/*
 * Keeps the JunkActivity given at construction so the result refresh can later be run as a plain,
 * argument-free Runnable.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.JunkActivity;

/**
 * Update step given to showConfirmation; it calls JunkActivity.showResults.
 */
public class JunkUpdateTask
        implements Runnable {

    public final JunkActivity activity;

    public JunkUpdateTask(JunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JunkActivity.showResults(activity);
    }
}
