// Stand-in for the desktop host: a table over the rows of a sub data set, one column per data path
// of a row (such as "DOC.COD"), showing its content; the cell facets go unused as the table is
// read-only.
package so.kernel.core.client.facets;

import java.util.Map;

import javax.swing.JTable;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTableSDS extends VisualFacetJTable {
  public VisualFacetJTableSDS(DataField d, JTable table, String[] names, Object[] paths,
      VisualFacet[] facets, boolean editable, boolean selectable) {
    this(d, table, names, paths, Map.of(), selectable);
  }

  /** Columns with a format (by index) show the content as text in that format. */
  protected VisualFacetJTableSDS(DataField d, JTable table, String[] names, Object[] paths,
      Map<Integer, String> formats, boolean selectable) {
    super(d, table, new TableFacetController() {
      @Override
      public String[] getColumnNames() {
        return names;
      }

      @Override
      public Object getValueAt(DataSet row, int column) {
        DataField f = row.path(paths[column].toString());
        Object v = f == null ? null : f.getContent();
        String format = formats.get(column);
        return format == null ? v : Formats.format(format, v);
      }
    }, selectable);
  }
}
