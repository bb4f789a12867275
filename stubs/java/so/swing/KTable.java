// Stand-in for the desktop host: its table.
package so.swing;

import javax.swing.JTable;

public class KTable extends JTable {
  private static final long serialVersionUID = 1L;
}
