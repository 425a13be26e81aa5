/*
 * Holds an immutable triple of float coordinates, fixed at construction and exposed only through
 * getters, with no arithmetic of its own.
 */
package selviria.ad.geometry;

public final class Vector3 {
  public Vector3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final float getZ() {
    return z;
  }

  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

  private final float x;
  private final float y;
  private final float z;
}
