/*
 * Holds a text span's content buffer, duration, x and y position, scale, and a private visible
 * flag that starts false.
 */
package selviria.ad.model;

public class TextSegment {
  public long duration;
  public float x;
  public StringBuffer content;
  public float scale;
  public float y;
  private boolean visible = false;

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
