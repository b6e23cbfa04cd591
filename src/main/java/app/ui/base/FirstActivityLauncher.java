/*
 * Runnable that switches from FirstActivity to MainActivity and then finishes the first screen.
 */
package app.ui.base;

import android.content.Intent;

import com.syroro.fixandclean.activities.FirstActivity;
import com.syroro.fixandclean.activities.MainActivity;

public class FirstActivityLauncher
        implements Runnable {

    public final FirstActivity activity;

    public FirstActivityLauncher(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        // Combining NEW_TASK with CLEAR_TASK clears the existing task before MainActivity starts,
        // so Back cannot return to FirstActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
