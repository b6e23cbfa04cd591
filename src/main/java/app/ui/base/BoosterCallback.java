/*
 * Binds a KillAppsTask.CleanListener to the BoosterActivity given to its constructor and kept in a
 * public final field.
 */
package app.ui.base;

import app.boost.KillAppsTask;

import com.syroro.fixandclean.activities.BoosterActivity;

public class BoosterCallback
        implements KillAppsTask.CleanListener {

    public final BoosterActivity activity;

    public BoosterCallback(BoosterActivity activity) {
        this.activity = activity;
    }
}
