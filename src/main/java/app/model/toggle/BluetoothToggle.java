/*
 * Reports whether the default Bluetooth adapter is on and switches it off on apply. The adapter is
 * fetched once in the constructor; on a device without Bluetooth it is null, and then the toggle
 * is unavailable and not adjustable, reports off, and apply does nothing.
 */
package app.model.toggle;

import android.bluetooth.BluetoothAdapter;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class BluetoothToggle extends Toggle {
  public BluetoothAdapter adapter;

  public BluetoothToggle(){
    adapter = BluetoothAdapter.getDefaultAdapter();
  }

  @Override
  public void apply() {
    if(adapter != null && adapter.isEnabled()){
      adapter.disable();
    }
  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.bluetooth);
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
    return adapter != null;
  }

  @Override
  public Boolean isAdjustable() {
    return adapter != null;
  }

  @Override
  public Boolean isEnabled() {
    if(adapter == null) return false;
    return adapter.isEnabled();
  }
}
