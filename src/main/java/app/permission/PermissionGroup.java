/*
 * Collects AppOpCheck items; countEnabled calls isGranted on each check at every call and gives 0
 * for an empty group.
 */
package app.permission;

import app.permission.check.AppOpCheck;

import java.util.ArrayList;

public class PermissionGroup {
  public ArrayList<AppOpCheck> items;
  public PermissionGroup(){
    items = new ArrayList<>();
  }

  public int size(){
    return items.size();
  }

  public int countEnabled(){
    int enabled  =0;
    for(AppOpCheck check: items){
      if(check.isGranted()) enabled += 1;
    }
    return enabled;
  }
}
