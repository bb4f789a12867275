// Stand-in for the desktop host: a date box of its swing kit; here a text field in the date format.
package so.swing;

import javax.swing.JTextField;

public class KPopupBox extends JTextField {
  private static final long serialVersionUID = 1L;
}
