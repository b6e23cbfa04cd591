/*
 * Forwards a dialog's dismiss event to the onDismiss callback of its DialogActions; a null
 * callback throws NullPointerException when the dialog closes.
 */
package app.billing;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final DialogActions actions;

    public DismissListener(DialogActions actions){
        this.actions = actions;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        actions.onDismiss.run();
    }
}
