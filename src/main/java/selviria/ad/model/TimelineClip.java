/*
 * Holds one timeline clip's thumbnail, label, duration, track index, offsets and size, plus a list
 * of TextSegment layers that stays null until assigned.
 */
package selviria.ad.model;

import android.graphics.Bitmap;

import java.util.List;

public class TimelineClip {
  public List<TextSegment> layers;
  public Bitmap thumbnail;
  public String label;
  public double duration;
  public int trackIndex;
  public int offsetX;
  public int width;
  public int height;
  public int offsetY;
}
