/*
 * Base for one permission check bound to an activity; subclasses supply its name, whether it is
 * granted, and how to request it.
 */
package app.permission.check;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOpCheck {
  public Activity activity;

  public AppOpCheck(Activity activity){
    AppOpsManager appOps = (AppOpsManager)
        activity.getSystemService(Context.APP_OPS_SERVICE);
    this.activity = activity;
  }

  public abstract String getName();
  public abstract boolean isGranted();
  public abstract void request();
}
