package app.model;

import android.graphics.drawable.Drawable;

public class DetailItem {
	public String name;
  public String path;
  public Drawable icon;
	public long size;
	public boolean selected;
  public int type;
  public String description;

  /**
   * description comes before selected here, unlike the field order; watch the positions when
   * calling.
   */
  public DetailItem(String name, String path, Drawable icon, long size, int type, String description, boolean selected){
    this.size = size;
    this.name = name;
    this.path = path;
    this.icon = icon;
    this.type = type;
    this.selected = selected;
    this.description = description;
  }
}
