/*
 * Click listener that calls recreate on the held BoosterActivity, so a click tears that activity
 * down and rebuilds it through its lifecycle.
 */
package app.ui.base;

import android.view.View;

import com.syroro.fixandclean.activities.BoosterActivity;

public class BoosterRecreateListener
        implements View.OnClickListener {

    public final BoosterActivity activity;

    public BoosterRecreateListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.recreate();
    }
}
