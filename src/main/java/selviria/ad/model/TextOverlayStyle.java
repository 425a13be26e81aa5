package selviria.ad.model;

import android.graphics.RectF;

public class TextOverlayStyle {
  private String text;
  private RectF bounds;
  private float strokeWidth = 5f;
  private float scaleY = 1f;
  private float scaleX = 1f;
  private float padding = 5f;
  private int mode;
  private float shadowOffset = 5f;
  private float blurRadius = 5f;
  private float shadowRadius = 8f;
  /**
   * 255 is the 8-bit maximum, fully opaque.
   */
  private int alpha = 255;
  private int borderWidth = 0;
  /**
   * Both indexes start at -1, below any valid position.
   */
  private int indexFrom = -1;
  private int indexTo = -1;
  private float rotation;
  private float cornerRadius = 5f;
  private float maxSize = 100;

  /**
   * Leaves text null and mode and rotation at 0. The other fields keep the defaults above.
   */
  public TextOverlayStyle() {}

  public void setBlurRadius(float blurRadius) {
    this.blurRadius = blurRadius;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public void setIndexFrom(int indexFrom) {
    this.indexFrom = indexFrom;
  }

  /**
   * Stores a copy, so later edits to the caller's rect do not reach this style.
   */
  public void setBounds(RectF bounds) {
    this.bounds = new RectF(bounds);
  }

  public void setMaxSize(float maxSize) {
    this.maxSize = maxSize;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public int getIndexTo() {
    return indexTo;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public String getText() {
    return text;
  }

  public float getScaleY() {
    return scaleY;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getPadding() {
    return padding;
  }

  public int getMode() {
    return mode;
  }

  public float getShadowOffset() {
    return shadowOffset;
  }

  public float getBlurRadius() {
    return blurRadius;
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  public int getAlpha() {
    return alpha;
  }

  public int getIndexFrom() {
    return indexFrom;
  }

  /**
   * Returns the stored instance, not a copy, so changing it changes this style. It is null until
   * setBounds is called.
   */
  public RectF getBounds() {
    return bounds;
  }

  public float getMaxSize() {
    return maxSize;
  }

  public float getRotation() {
    return rotation;
  }

  public float getCornerRadius() {
    return cornerRadius;
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
  }

  public void setIndexTo(int indexTo) {
    this.indexTo = indexTo;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
  }

  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public void setPadding(float padding) {
    this.padding = padding;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setShadowOffset(float shadowOffset) {
    this.shadowOffset = shadowOffset;
  }

  /**
   * Sets only the text. The bounds stay null.
   */
  public TextOverlayStyle(String text) {
    this.text = text;
  }
}
