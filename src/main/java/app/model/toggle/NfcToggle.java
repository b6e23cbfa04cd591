/*
 * Reports NFC state from the default adapter, found once in the constructor through the NFC system
 * service. If either the service or the adapter is missing, nfcAdapter stays null, and the toggle
 * is then unavailable and reads as off. It marks itself not adjustable.
 */
package app.model.toggle;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class NfcToggle extends Toggle {
  public NfcAdapter nfcAdapter;
  public NfcManager nfcManager;
  public NfcToggle(){
    Context context = App.getContext();
    nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
    if(nfcManager != null){
      nfcAdapter = nfcManager.getDefaultAdapter();
    }
  }

  @Override
  public void apply() {

  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.nfc);
  }

  @Override
  public String getHint() {
    return App.getAppString(R.string.need_to_turn_off);
  }

  @Override
  public String getStatusText() {
    return App.getAppString(R.string.turned_off);
  }

  @Override
  public Boolean isAvailable() {
    return nfcAdapter != null;
  }

  @Override
  public Boolean isAdjustable() {
    return false;
  }

  @Override
  public Boolean isEnabled() {
    return nfcAdapter != null && nfcAdapter.isEnabled();
  }
}
