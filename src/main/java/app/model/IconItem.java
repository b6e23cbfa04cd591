package app.model;

import android.graphics.drawable.Drawable;

public class IconItem {
	public String name;
	public Drawable icon;
	public boolean selected;
	public String packageName;
	public IconItem(String label, String pack, Drawable icon, boolean sel){
		this.name = label;
		this.packageName = pack;
		this.icon = icon;
		this.selected = sel;
	}
}
