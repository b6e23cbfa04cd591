/*
 * Binds a WhatsAppActivity.AudioCallback to the WhatsAppActivity given to its constructor.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppDataCallback
        implements WhatsAppActivity.AudioCallback {
    public final WhatsAppActivity activity;

    public WhatsAppDataCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
