// Stand-in for the desktop host: a combo box of its swing kit.
package so.swing;

import javax.swing.JComboBox;

public class KComboBox extends JComboBox<Object> {
  private static final long serialVersionUID = 1L;
}
