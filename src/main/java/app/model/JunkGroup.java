/*
 * A titled list of DetailItem rows, with a type code, its total size and a selected flag.
 */
package app.model;

import java.util.ArrayList;

public class JunkGroup {
  public String title;
  public boolean selected;
  public int type;
  public long size;
  public ArrayList<DetailItem> items;
}
