package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for the databases callback; no methods.
 */
public class DatabasesCallbackImpl
        implements WhatsAppActivity.DatabasesCallback {
    public final WhatsAppActivity activity;

    public DatabasesCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
