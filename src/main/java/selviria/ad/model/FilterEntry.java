/*
 * Names a filter entry by display name and id, and holds a q0 filter object, a
 * FilterLibrary.FilterType, an enabled flag and an intensity. The two-argument constructor leaves
 * the filter null, and only setType ever sets the type, so callers must null-check both before
 * use.
 */
package selviria.ad.model;

import com.lansosdk.LanSongFilter.q0;
import com.lansosdk.videoeditor.oldVersion.FilterLibrary;

/** 描述: 滤镜 */
public class FilterEntry {

  private int id;
  private String name;
  public boolean enabled = false;
  private FilterLibrary.FilterType type;
  public float intensity;

  private q0 filter;

  public FilterEntry(String name, int id, q0 filter) {
    this.name = name;
    this.id = id;
    this.filter = filter;
  }

  public q0 getFilter() {
    return filter;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setFilter(q0 filter) {
    this.filter = filter;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public FilterEntry(String name, int id) {
    this.name = name;
    this.id = id;
  }

  public FilterLibrary.FilterType getType() {
    return type;
  }

  public void setType(FilterLibrary.FilterType type) {
    this.type = type;
  }
}
