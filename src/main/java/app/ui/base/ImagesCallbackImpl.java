package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for the images callback; no methods.
 */
public class ImagesCallbackImpl
        implements WhatsAppActivity.ImagesCallback {
    public final WhatsAppActivity activity;

    public ImagesCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
