// Stand-in for the desktop host: what a table facet asks of the controller its page gives it.
package so.kernel.core.client.facets;

import so.kernel.core.DataSet;

public interface TableFacetController {
  String[] getColumnNames();

  /** The value shown in that column for a row of the sub data set. */
  Object getValueAt(DataSet row, int column);
}
