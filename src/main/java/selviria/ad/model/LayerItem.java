/*
 * Holds a layer label, a visibility flag and a layer index that starts at -1 until assigned.
 */
package selviria.ad.model;

public class LayerItem {
  public String label;
  public boolean visible = false;
  public int layerIndex = -1;
}
