/*
 * Binds a JunkActivity.ApkCallback to the JunkActivity given to its constructor.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.JunkActivity;

public class JunkActivityCallback
        implements JunkActivity.ApkCallback {
    public final JunkActivity activity;

    public JunkActivityCallback(JunkActivity activity) {
        this.activity = activity;
    }
}
