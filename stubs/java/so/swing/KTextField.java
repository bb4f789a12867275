// Stand-in for the desktop host: a text field of its swing kit.
package so.swing;

import javax.swing.JTextField;

public class KTextField extends JTextField {
  private static final long serialVersionUID = 1L;
}
