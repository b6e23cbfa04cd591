/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package app.permission.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final SpecialPermissionDialog dialog;

    public DismissClickListener(SpecialPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
