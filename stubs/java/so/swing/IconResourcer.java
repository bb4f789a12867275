// Stand-in for the desktop host: its icons. No image files ship, so there is no icon.
package so.swing;

import javax.swing.Icon;

public class IconResourcer {
  public static Icon getIcon(String path) {
    return null;
  }
}
