/*
 * Holds an immutable int width and height, stored as given, with no check on sign or range.
 */
package selviria.ad.geometry;

public final class Size {
  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  private final int width;
  private final int height;
}
