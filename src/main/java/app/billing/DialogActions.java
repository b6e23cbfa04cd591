/*
 * Groups an activity, a dialog slot and two callbacks, so that dialog listeners such as
 * DismissListener can run the right callback; the constructor leaves dialog unset.
 */
package app.billing;

import android.app.Activity;

import app.permission.dialog.SpecialPermissionDialog;

public class DialogActions {

    public SpecialPermissionDialog dialog;
    public Activity activity;
    public Runnable onAction;
    public Runnable onDismiss;

    public DialogActions(Activity activity, Runnable onAction, Runnable onDismiss) {
        this.activity = activity;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
    }
}
