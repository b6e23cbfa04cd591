/*
 * Binds a JunkActivity.DownloadsCallback to the JunkActivity given to its constructor, kept in a
 * final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.JunkActivity;

public class JunkActivitySelectionCallback
        implements JunkActivity.DownloadsCallback {
    public final JunkActivity activity;

    public JunkActivitySelectionCallback(JunkActivity activity) {
        this.activity = activity;
    }
}
