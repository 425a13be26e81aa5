/*
 * Groups frame size, frame rate, audio sample rate and channels, quality, codec and output path as
 * public fields with no checks.
 */
package selviria.ad.model;

public class EncodeSettings {
  public int width;
  public float frameRate;
  public String outputPath;
  public int sampleRate;
  public float quality;
  public String codec;
  public int channels;
  public int height;
}
