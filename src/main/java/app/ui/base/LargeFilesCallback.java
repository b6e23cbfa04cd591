/*
 * Binds a LargeFilesActivity.ScanCallback to the LargeFilesActivity given to its constructor.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.LargeFilesActivity;

public class LargeFilesCallback
        implements LargeFilesActivity.ScanCallback {
    public final LargeFilesActivity activity;

    public LargeFilesCallback(LargeFilesActivity activity) {
        this.activity = activity;
    }
}
