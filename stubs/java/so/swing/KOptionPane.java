// Stand-in for the desktop host: its option pane, Swing's own dialogs.
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane {
  private static final long serialVersionUID = 1L;
}
