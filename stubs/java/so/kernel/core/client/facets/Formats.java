// Stand-in for the desktop host: the text formats of its fields. "Date" is a day; N and UN are
// digits, X any text and a leading U upper case, of at most that many characters (a memo gives
// "*lines*columns" after it); a pattern such as "0.00" is a decimal.
package so.kernel.core.client.facets;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formats {
  public static final String DATE = "dd/MM/yyyy";

  /** The content for a text, or throws IllegalArgumentException when the text does not fit. */
  public static Object parse(String format, String text) {
    String t = text == null ? "" : text.trim();
    if (t.isEmpty()) {
      return null;
    }
    if ("Date".equals(format)) {
      try {
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        f.setLenient(false);
        return f.parse(t);
      } catch (ParseException e) {
        throw new IllegalArgumentException(t);
      }
    }
    if (format.startsWith("0") || format.startsWith("#")) {
      return Double.valueOf(t.replace(",", ""));
    }
    boolean upper = format.startsWith("U");
    String kind = upper ? format.substring(1) : format;
    String size = kind.replaceAll("^[A-Z]+", "").split("\\*")[0];
    if (!size.isEmpty() && t.length() > Integer.parseInt(size)) {
      throw new IllegalArgumentException(t);
    }
    if (kind.startsWith("N") && !t.matches("[0-9]+")) {
      throw new IllegalArgumentException(t);
    }
    return upper ? t.toUpperCase() : t;
  }

  public static String format(String format, Object content) {
    if (content == null) {
      return "";
    }
    if (content instanceof Date) {
      return new SimpleDateFormat(DATE).format((Date) content);
    }
    if (format != null && (format.startsWith("0") || format.startsWith("#"))
        && content instanceof Number) {
      return new DecimalFormat(format).format(content);
    }
    return content.toString();
  }
}
