/*
 * Binds a WhatsAppActivity.StickersCallback to the WhatsAppActivity given to its constructor, kept
 * in a final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppActionCallback
        implements WhatsAppActivity.StickersCallback {
    public final WhatsAppActivity activity;

    public WhatsAppActionCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
