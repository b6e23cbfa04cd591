/*
 * A titled list of SimpleItem rows, with its total size and its expanded and selected flags.
 */
package app.model;

import java.util.ArrayList;

public class FileGroup {
  public String title;
  public boolean expanded;
  public boolean selected;
  public long size;
  public ArrayList<SimpleItem> items;
}
