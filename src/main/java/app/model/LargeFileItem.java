/*
 * Describes a file by name, path, size and date added, with a selection flag, and orders files by
 * the static LargeFilesActivity.sortMode: 1 by name, 2 by size ascending.
 */
package app.model;

import android.graphics.drawable.Drawable;

import com.syroro.fixandclean.activities.LargeFilesActivity;

public class LargeFileItem implements Comparable {
	public String name;
	public Long dateAdded;
  public String path;
	public Long size;
  public boolean selected = false;
	@Override
	public int compareTo(Object o) {
		LargeFileItem other = (LargeFileItem) o;
		if(LargeFilesActivity.sortMode == 1){
			return name.compareTo(other.name);
		}else if(LargeFilesActivity.sortMode == 2) {
			return size.compareTo(other.size);
		}else{
			// Any other mode sorts newest first: with dates 100 and 200, other.compareTo(this)
			// puts 200 ahead; a null date here throws.
			return other.dateAdded.compareTo(dateAdded);
		}
	}

	public LargeFileItem(String name, Long dateAdded, String path, Long size, Drawable icon){
    this.name = name;
    this.dateAdded = dateAdded;
    this.path = path;
    this.size = size;
	}
}
