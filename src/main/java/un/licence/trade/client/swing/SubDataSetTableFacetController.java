package un.licence.trade.client.swing;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

/**
 * Shows in each column the field of the row that its data name (a path such as "DOC.COD") names.
 */
public class SubDataSetTableFacetController extends DataSetTableFacetController {

  public SubDataSetTableFacetController(String[] columnNames, String[] dataNames,
      VisualFacet[] visualFacets, boolean editable, boolean sortable) {
    super(columnNames, dataNames, visualFacets, editable, sortable);
  }

  @Override
  public Object getValueAt(DataSet row, int column) {
    DataField f = row.path(dataNames[column]);
    return f == null ? null : f.getContent();
  }
}
