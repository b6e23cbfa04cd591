/*
 * Keeps size, name, path and selection: path comes from the second argument and name from the
 * sixth, while icon and type are not stored.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class SimpleItem {
  public long size;
  public String name;
  public String path;
  public boolean selected;
  public SimpleItem(String name, String description, Drawable icon, long size, int type, String extra, boolean selected){
    this.size = size;
    this.path = description;
    this.selected = selected;
    this.name = extra;
  }
}
