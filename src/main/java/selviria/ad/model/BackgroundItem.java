/*
 * Holds one entry of a background list: a resource icon id or a file path, its list position, a
 * resource path, and flags for selection, local presence and a running download. The fields are
 * public, so the getters and setIconId only repeat direct access.
 */
package selviria.ad.model;

/** 描述:背景整合列表的Item数据类型 */
public class BackgroundItem {

  public String title;
  public int position;
  public int iconId;
  public String path;
  public boolean selected = false;
  public String resPath;
  public boolean hasLocal = false, hasDownloading = false;

  public int getIconId() {
    return iconId;
  }

  public String getPath() {
    return path;
  }

  public int getPosition() {
    return position;
  }

  public void setIconId(int icon_id) {
    this.iconId = icon_id;
  }

  @Override
  public String toString() {
    // Prints all eight fields under the label BackgroundBean, spelling two of them iconID and
    // hasDownLoading, unlike the field names.
    return "BackgroundBean{"
        + "title='"
        + title
        + '\''
        + ", position="
        + position
        + ", iconID="
        + iconId
        + ", path='"
        + path
        + '\''
        + ", selected="
        + selected
        + ", resPath='"
        + resPath
        + '\''
        + ", hasLocal="
        + hasLocal
        + ", hasDownLoading="
        + hasDownloading
        + '}';
  }

  /**
   * Each constructor sets just its two arguments, so after this one path stays null, and after the
   * next one iconId stays 0.
   */
  public BackgroundItem(int iconId, int position) {
    this.iconId = iconId;
    this.position = position;
  }

  public BackgroundItem(String path, int position) {
    this.position = position;
    this.path = path;
  }

  public BackgroundItem() {}
}
