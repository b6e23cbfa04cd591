/*
 * Binds a BoostScanTask.BoostListener to the BoosterActivity given to its constructor and kept in
 * a public final field.
 */
package app.ui.base;

import app.boost.BoostScanTask;

import com.syroro.fixandclean.activities.BoosterActivity;

public class BoosterListener
        implements BoostScanTask.BoostListener {

    public final BoosterActivity activity;

    public BoosterListener(BoosterActivity activity) {
        this.activity = activity;
    }
}
