/*
 * Holds a level, an id and three strings. Level starts at -1 and the strings at a single space,
 * not null.
 */
package selviria.ad.model;

public class ConfigEntry {
  public int level = -1;

  public String name = " ";

  public int id;

  public String label = " ";

  public String tag = " ";
}
