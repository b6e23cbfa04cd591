/*
 * Binds a JunkAdapter.JunkActionListener to the JunkActivity given to its constructor, kept in a
 * final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.JunkActivity;

import app.adapters.JunkAdapter;

public class ScanProgressListener
        implements JunkAdapter.JunkActionListener {
    public final JunkActivity activity;

    public ScanProgressListener(JunkActivity activity) {
        this.activity = activity;
    }
}
