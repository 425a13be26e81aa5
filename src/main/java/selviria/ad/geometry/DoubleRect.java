/*
 * Holds an immutable rectangle as four double edges, set once by the constructor and read back
 * through getters. Nothing checks that left is less than right or that top is less than bottom.
 */
package selviria.ad.geometry;

public final class DoubleRect {
  public DoubleRect(double left, double top, double right, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public final double getBottom() {
    return bottom;
  }

  public final double getRight() {
    return right;
  }

  public final double getLeft() {
    return left;
  }

  public final double getTop() {
    return top;
  }

  private final double left;
  private final double top;
  private final double right;
  private final double bottom;
}
