/*
 * Holds a track name, index and selected flag. The constructor sets only the name and index.
 */
package selviria.ad.model;

public class TrackItem {
  public String name;
  public int index;
  public boolean selected = false;

  public TrackItem(String name, int index) {
    this.name = name;
    this.index = index;
  }
}
