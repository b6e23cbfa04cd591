package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

/**
 * Keeps the WhatsAppActivity for the videos callback; no methods.
 */
public class VideosCallbackImpl
        implements WhatsAppActivity.VideosCallback {
    public final WhatsAppActivity activity;

    public VideosCallbackImpl(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
