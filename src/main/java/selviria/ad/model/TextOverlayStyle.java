/*
 * Holds the drawing style for a piece of text: the text, its bounds, fill, stroke and background
 * colours, alpha, shadow, x and y scale, rotation, size and three widths, each with its own getter
 * and setter. setBounds copies its argument into a new RectF, so later edits to the caller's
 * rectangle do not reach the style. getBounds, however, returns the stored object itself, which a
 * caller can change in place, and bounds stay null until setBounds is called.
 */
package selviria.ad.model;

import android.graphics.Color;
import android.graphics.RectF;

public class TextOverlayStyle {
  private String text;
  private RectF bounds;
  /**
   * outlineWidth, strokeWidth and borderWidth are three separate fields that all start at 5f, so
   * setting one leaves the other two unchanged.
   */
  private float outlineWidth = 5f;
  private float scaleY = 1f;
  private float scaleX = 1f;
  private float strokeWidth = 5f;
  private int shadowColor;
  /**
   * The shadow starts offset 5 by 5 with radius 8, but shadowColor starts at 0, which as an
   * Android colour int is fully transparent.
   */
  private float shadowDx = 5f;
  private float shadowDy = 5f;
  private float shadowRadius = 8f;
  /**
   * 255 is fully opaque on the 0 to 255 scale, and setAlpha stores any int without clamping. The
   * background colour 0 is fully transparent.
   */
  private int alpha = 255;
  private int backgroundColor = 0;
  /**
   * Both colours start opaque white.
   */
  private int fillColor = Color.WHITE;
  private int strokeColor = Color.WHITE;
  private float rotation;
  private float borderWidth = 5f;
  private float textSize = 100;

  /**
   * Leaves text null and shadowColor and rotation at 0. The other fields keep the defaults above.
   */
  public TextOverlayStyle() {}

  public void setShadowDy(float shadowDy) {
    this.shadowDy = shadowDy;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public void setBounds(RectF bounds) {
    this.bounds = new RectF(bounds);
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public float getOutlineWidth() {
    return outlineWidth;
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

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public float getShadowDx() {
    return shadowDx;
  }

  public float getShadowDy() {
    return shadowDy;
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  public int getAlpha() {
    return alpha;
  }

  public int getFillColor() {
    return fillColor;
  }

  public RectF getBounds() {
    return bounds;
  }

  public float getTextSize() {
    return textSize;
  }

  public float getRotation() {
    return rotation;
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public void setOutlineWidth(float outlineWidth) {
    this.outlineWidth = outlineWidth;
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

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  public void setShadowDx(float shadowDx) {
    this.shadowDx = shadowDx;
  }

  /**
   * Sets only the text, so every other field keeps the same defaults as the no-argument
   * constructor.
   */
  public TextOverlayStyle(String text) {
    this.text = text;
  }
}
