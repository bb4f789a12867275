package un.licence.trade.client.swing;

import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.TableFacetController;

/**
 * Gives a table its column names and, from the data names, what each column shows of a row.
 */
public abstract class DataSetTableFacetController implements TableFacetController {
  protected final String[] columnNames;
  protected final String[] dataNames;

  /**
   * The cell facets and the two flags (editing and sorting in the table) are not used here: the
   * rows are shown as they are and changed through the entry fields only.
   */
  public DataSetTableFacetController(String[] columnNames, String[] dataNames,
      VisualFacet[] visualFacets, boolean editable, boolean sortable) {
    this.columnNames = columnNames;
    this.dataNames = dataNames;
  }

  @Override
  public String[] getColumnNames() {
    return columnNames;
  }
}
