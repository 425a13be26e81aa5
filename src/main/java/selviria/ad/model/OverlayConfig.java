/*
 * Holds an overlay's x and y position, colour, scale, label and a visible flag, with a getter and
 * setter for each field except visible. The no-argument constructor leaves position and colour at
 * 0, scale at 1.0 and label null. The four-argument one takes x, y, label and scale in that order,
 * so colour stays 0.
 */
package selviria.ad.model;

public class OverlayConfig {
  private int positionY;
  private int positionX = 0;
  private int color;
  private float scale = 1.0f;
  private String label;
  public boolean visible = false;

  public OverlayConfig() {}

  public int getPositionY() {
    return positionY;
  }

  public int getPositionX() {
    return positionX;
  }

  public int getColor() {
    return color;
  }

  public float getScale() {
    return scale;
  }

  public String getLabel() {
    return label;
  }

  public void setPositionY(int positionY) {
    this.positionY = positionY;
  }

  public void setPositionX(int positionX) {
    this.positionX = positionX;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public OverlayConfig(int positionX, int positionY, String label, float scale) {
    this.positionX = positionX;
    this.positionY = positionY;
    this.label = label;
    this.scale = scale;
  }
}
