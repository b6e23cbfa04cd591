/*
 * Binds a WhatsAppActivity.AnimatedGifsCallback to the WhatsAppActivity given to its constructor,
 * kept in a final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppStateCallback
        implements WhatsAppActivity.AnimatedGifsCallback {
    public final WhatsAppActivity activity;

    public WhatsAppStateCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
