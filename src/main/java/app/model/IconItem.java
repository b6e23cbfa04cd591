/*
 * Holds an app's label (stored as name), package name, icon and a selection flag.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class IconItem {
	public String name;
	public Drawable icon;
	public boolean selected;
	public String packageName;
	public IconItem(String label, String packageName, Drawable icon, boolean selected){
		this.name = label;
		this.packageName = packageName;
		this.icon = icon;
		this.selected = selected;
	}
}
