/*
 * Reports GPS state without changing it: availability comes from the package manager's GPS
 * hardware feature, and the on/off state from whether the location manager's GPS provider is
 * enabled. It marks itself not adjustable. Each call looks these services up anew, and a missing
 * location manager reads as off.
 */
package app.model.toggle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class GpsToggle extends Toggle {
  @Override
  public void apply() {

  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.gps);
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
    PackageManager pm = App.getContext().getPackageManager();
    return pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
  }

  @Override
  public Boolean isAdjustable() {
    return false;
  }

  @Override
  public Boolean isEnabled() {
    LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
    if(locationManager == null) return false;
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }
}
