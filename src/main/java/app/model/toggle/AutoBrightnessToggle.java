/*
 * Reads and sets the system screen brightness mode. isEnabled compares the current mode with
 * automatic, and apply writes automatic mode into system settings, after which isEnabled returns
 * false. Both isAvailable and isAdjustable return true unconditionally.
 */
package app.model.toggle;

import android.provider.Settings;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class AutoBrightnessToggle extends Toggle {
  // true while automatic brightness is not switched on
  @Override
  public Boolean isEnabled() {
    // If the setting is not found, -1 survives; it differs from automatic, so isEnabled then
    // returns true.
    int brightness = -1;
    try
    {
      brightness = Settings.System.getInt(App.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
    }
    return brightness != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
  }

  @Override
  public void apply() {
    Settings.System.putInt(App.getContext().getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS_MODE,
        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.auto_brightness);
  }

  @Override
  public String getHint() {
    return App.getAppString(R.string.need_to_enable);
  }

  @Override
  public String getStatusText() {
    return App.getAppString(R.string.enabled);
  }

  @Override
  public Boolean isAvailable() {
    return true;
  }

  @Override
  public Boolean isAdjustable() {
    return true;
  }
}
