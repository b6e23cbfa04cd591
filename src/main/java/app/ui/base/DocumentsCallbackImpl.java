package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for the documents callback; no methods.
 */
public class DocumentsCallbackImpl
        implements WhatsAppActivity.DocumentsCallback {
    public final WhatsAppActivity activity;

    public DocumentsCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
