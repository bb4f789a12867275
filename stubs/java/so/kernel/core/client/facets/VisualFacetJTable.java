// Stand-in for the desktop host: a table that shows the rows of the sub data set held by its
// field, one row a line, as its controller says, and follows their changes.
package so.kernel.core.client.facets;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTable extends VisualFacet {
  private final AbstractTableModel model;
  private final Runnable listener;

  public VisualFacetJTable(DataField d, JTable table, TableFacetController controller,
      boolean selectable) {
    super(d, table);
    SubDataSet rows = (SubDataSet) d.getContent();
    model = new AbstractTableModel() {
      private static final long serialVersionUID = 1L;

      @Override
      public int getRowCount() {
        return rows.countDocuments();
      }

      @Override
      public int getColumnCount() {
        return controller.getColumnNames().length;
      }

      @Override
      public String getColumnName(int column) {
        return controller.getColumnNames()[column];
      }

      @Override
      public Object getValueAt(int row, int column) {
        DataSet r = rows.getRow(row);
        return controller.getValueAt(r, column);
      }
    };
    listener = model::fireTableDataChanged;
    table.setModel(model);
    table.setRowSelectionAllowed(selectable);
  }

  @Override
  public void bind() {
    ((SubDataSet) ((DataField) data).getContent()).addListener(listener);
  }

  @Override
  public void unbind() {
    ((SubDataSet) ((DataField) data).getContent()).removeListener(listener);
  }
}
