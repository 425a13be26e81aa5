/*
 * Pairs a bitmap and its path with a long timestamp, all public and unset by default.
 */
package selviria.ad.model;

import android.graphics.Bitmap;

public class ThumbnailInfo {
  public Bitmap bitmap;
  public String path;
  public long timestampMs;
}
