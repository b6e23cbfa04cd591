/*
 * Wraps an installed app's ApplicationInfo with a checked flag and a label that is loaded on first
 * request and then cached.
 */
package app.model;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class UsageItem implements Parcelable {
  /**
   * Null until getLabel first loads it; after a successful load the cached value is returned with
   * no further lookup.
   */
  public String label;
  public PackageManager packageManager;
  public ApplicationInfo info;
  public boolean checked;

  public UsageItem(Context context, ApplicationInfo appInfo, UsageStats usage){
    this.info = appInfo;
    // Taken from the application context, so the item holds a package manager and not the context
    // it was given.
    this.packageManager = context.getApplicationContext().getPackageManager();
  }

  public String getLabel(){
    if(label == null){
      // A failed lookup leaves label null, so the next call tries again; the package name stands
      // in meanwhile.
      try{
        label = info.loadLabel(packageManager).toString();
      }catch (Exception x){
        return info.packageName;
      }
    }
    return label;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {

  }
}
