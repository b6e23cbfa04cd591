/*
 * Reports whether mobile data is on by calling the connectivity manager's hidden getter, and marks
 * itself not adjustable. The constructor stores a connectivity manager only to decide
 * availability; isEnabled fetches its own on each call.
 */
package app.model.toggle;

import android.content.Context;
import android.net.ConnectivityManager;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

import java.lang.reflect.Method;

public class MobileDataToggle extends Toggle {
  public ConnectivityManager connectivityManager;

  public MobileDataToggle(){
    connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public Boolean isEnabled() {
    ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    Boolean mMobileDataStatus;
    try{
      // the getter is hidden, so it is read via reflection
      Method getter = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
      getter.setAccessible(true);
      mMobileDataStatus = (Boolean) getter.invoke(cm);
    }catch (Exception x){
      // Any failure, whether a missing method, denied access or an exception inside the call,
      // reports mobile data as off.
      mMobileDataStatus = Boolean.FALSE;
    }
    return mMobileDataStatus;
  }

  @Override
  public void apply() {

  }

  @Override
  public String getTitle() {
    return App.getAppString(R.string.mobile_data);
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
    return connectivityManager != null;
  }

  @Override
  public Boolean isAdjustable() {
    return false;
  }
}
