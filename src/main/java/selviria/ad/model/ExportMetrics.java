/*
 * Holds a duration in seconds, a frame count and a bitrate as plain public fields.
 */
package selviria.ad.model;

public class ExportMetrics {
  public double durationSec;
  public int frameCount;
  public int bitrate;
}
