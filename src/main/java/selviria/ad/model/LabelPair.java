/*
 * Holds a key string and a value string as public fields, both null until set.
 */
package selviria.ad.model;

public class LabelPair {
  public String key;
  public String value;
}
