// Stand-in for the desktop host: its messages. No translations ship, so a message is its own text.
package so.i18n;

public class IntlObj {
  public static String createMessage(String bundle, String property) {
    return property;
  }
}
