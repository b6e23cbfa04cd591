package app.ui.base;

import app.adapters.WhatsAppAdapter;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for WhatsAppAdapter's click handlers; no methods.
 */
public class AdapterCallbackImpl
        implements WhatsAppAdapter.WhatsAppActionListener {
    public final WhatsAppActivity activity;

    public AdapterCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
