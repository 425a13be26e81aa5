/*
 * Holds per-clip display data: url, path, cover, label, subtitle, index, and check, lock and
 * visibility flags. Only the duration is private, starting at 0 behind its getter and setter.
 */
package selviria.ad.model;

public class ClipMeta {
  public String url;
  public String path;
  public String cover;
  public boolean checked = false;
  public int index;
  public boolean locked = false;
  public String label;
  public String subtitle;
  public boolean visible = false;

  private long durationMs = 0;

  public long getDurationMs() {
    return durationMs;
  }

  public void setDurationMs(long durationMs) {
    this.durationMs = durationMs;
  }

  public ClipMeta(int index, String label) {
    this.index = index;
    this.label = label;
  }

  public ClipMeta() {}
}
