/*
 * Pairs a public int code with a message string, both set by the only constructor.
 */
package selviria.ad.model;

public class CodeMessage {
  public int code;
  public String message;

  public CodeMessage(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
