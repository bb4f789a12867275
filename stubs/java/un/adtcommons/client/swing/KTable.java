// Stand-in for the desktop host: a table in a font and row height, whose columns take widths (0
// hides one) and alignments (SwingConstants) once its facet has set the model.
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class KTable extends so.swing.KTable {
  private static final long serialVersionUID = 1L;

  public KTable(Font font, int rowHeight, boolean showGrid) {
    setFont(font);
    setRowHeight(rowHeight);
    setShowGrid(showGrid);
  }

  public void customizeTable(int[] widths, int[] aligns) {
    for (int i = 0; i < widths.length && i < getColumnCount(); i++) {
      TableColumn c = getColumnModel().getColumn(i);
      if (widths[i] == 0) {
        c.setMinWidth(0);
        c.setMaxWidth(0);
      }
      c.setPreferredWidth(widths[i]);
      if (aligns != null) {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(aligns[i]);
        c.setCellRenderer(r);
      }
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
