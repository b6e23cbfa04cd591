/*
 * Binds a JunkActivity.CacheCallback to the JunkActivity given to its constructor.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.JunkActivity;

public class JunkActivityOptionCallback
        implements JunkActivity.CacheCallback {
    public final JunkActivity activity;

    public JunkActivityOptionCallback(JunkActivity activity) {
        this.activity = activity;
    }
}
