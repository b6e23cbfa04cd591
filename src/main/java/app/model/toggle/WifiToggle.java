/*
 * Reports whether Wi-Fi is on and turns it off on apply, through a Wi-Fi manager fetched once from
 * the application context. A null manager makes the toggle unavailable, not adjustable and off,
 * and apply returns early when Wi-Fi is already off.
 */
package app.model.toggle;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class WifiToggle extends Toggle {
  public WifiManager wifiManager;
  public WifiToggle(){
    wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  @Override
  public void apply() {
    if(wifiManager == null || !wifiManager.isWifiEnabled()) return;
    wifiManager.setWifiEnabled(false);
  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.wifi);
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
    return wifiManager != null;
  }

  @Override
  public Boolean isAdjustable() {
    if(wifiManager == null) return false;
    // From Android 10 (Q, API 29) setWifiEnabled no longer changes Wi-Fi for ordinary apps and
    // returns false, so adjustment is offered only below Q.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
      return true;
    }
    return false;
  }

  @Override
  public Boolean isEnabled() {
    if(wifiManager == null) return false;
    return wifiManager.isWifiEnabled();
  }
}
