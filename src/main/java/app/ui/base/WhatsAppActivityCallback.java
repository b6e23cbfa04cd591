/*
 * Binds a WhatsAppActivity.VoiceNotesCallback to the WhatsAppActivity given to its constructor,
 * kept in a final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppActivityCallback
        implements WhatsAppActivity.VoiceNotesCallback {
    public final WhatsAppActivity activity;

    public WhatsAppActivityCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
