/*
 * Holds AppItem entries plus a type, title and count; apps starts empty.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class AppGroup {
  public int type;
  public String title;
  public int count;
  public List<AppItem> apps;

  public AppGroup(){
    apps = new ArrayList<>();
  }
}
