/*
 * Binds a WhatsAppActivity.ProfilePhotosCallback to the WhatsAppActivity given to its constructor,
 * kept in a final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppViewCallback
        implements WhatsAppActivity.ProfilePhotosCallback {
    public final WhatsAppActivity activity;

    public WhatsAppViewCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
