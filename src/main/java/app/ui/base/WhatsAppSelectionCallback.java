/*
 * Binds a WhatsAppActivity.WallpapersCallback to the WhatsAppActivity given to its constructor,
 * kept in a final field.
 */
package app.ui.base;

import com.syroro.fixandclean.activities.WhatsAppActivity;

public class WhatsAppSelectionCallback
        implements WhatsAppActivity.WallpapersCallback {
    public final WhatsAppActivity activity;

    public WhatsAppSelectionCallback(WhatsAppActivity activity) {
        this.activity = activity;
    }
}
