/*
 * Contract for one device setting: its state, its title, hint and status strings, its
 * availability, and whether apply can change it.
 */
package app.model.toggle;

public abstract class Toggle {
  public abstract Boolean isEnabled();
  public abstract void apply();
  public abstract String getTitle();
  public abstract String getHint();
  public abstract String getStatusText();
  public abstract Boolean isAvailable();
  public abstract Boolean isAdjustable();
}
