/*
 * Holds one schedule: an on/off flag, a label, an hour and minute, Wi-Fi-only and charging-only
 * conditions, notify, vibrate, sound, repeat and silent options, and a version number.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class ScheduleSettings implements Parcelable {
  public boolean enabled;
  public String label;
  public boolean wifiOnly;
  public boolean chargingOnly;
  public int hour;
  public int minute;
  public boolean notify;
  public boolean vibrate;
  public boolean sound;
  public boolean repeat;
  public boolean silent;
  /**
   * Six values shared by all instances, each a count of seconds times 1000, from 15 * 1000 = 15000
   * up to 600 * 1000 = 600000.
   */
  public static final int[] intervals = {15 * 1000, 30 * 1000, 60 * 1000, 120 * 1000, 300 * 1000, 600 * 1000};
  public int version;

  /**
   * Leaves every boolean false, label null, and hour, minute and version at 0.
   */
  public ScheduleSettings(){}

  public ScheduleSettings(boolean enabled, String label, boolean wifi, boolean charging,
      int hour, int minute, boolean notify, boolean vibrate, boolean sound, boolean repeat, boolean silent, int version){
    this.enabled = enabled;
    this.label = label;
    this.wifiOnly = wifi;
    this.chargingOnly = charging;
    this.hour = hour;
    this.minute = minute;
    this.notify = notify;
    this.vibrate = vibrate;
    this.sound = sound;
    this.repeat = repeat;
    this.silent = silent;
    this.version = version;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {

  }
}
