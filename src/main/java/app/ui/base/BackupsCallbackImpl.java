package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for the backups callback; no methods.
 */
public class BackupsCallbackImpl
        implements WhatsAppActivity.BackupsCallback {
    public final WhatsAppActivity activity;

    public BackupsCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
