/*
 * Holds one page entry: a page path, text content, a content image path, a title, a position id
 * starting at 0 and a selected flag. toString prints all six fields under the label
 * PageFragmentBean.
 */
package selviria.ad.model;

public class PageItem {
  public String pagePath;
  public String content;
  public String contentImagePath;
  public boolean selected = false;
  public int positionId = 0;
  public String title;

  @Override
  public String toString() {
    return "PageFragmentBean{"
        + "pagePath='"
        + pagePath
        + '\''
        + ", content='"
        + content
        + '\''
        + ", contentImagePath='"
        + contentImagePath
        + '\''
        + ", selected="
        + selected
        + ", title='"
        + title
        + '\''
        + ", positionId="
        + positionId
        + '}';
  }

  public PageItem() {}
}
