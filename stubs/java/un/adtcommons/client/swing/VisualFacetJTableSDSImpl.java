// Stand-in for the desktop host: the sub data set table, with a format for some columns by index
// (such as {2: "Date"}).
package un.adtcommons.client.swing;

import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;

public class VisualFacetJTableSDSImpl extends VisualFacetJTableSDS {
  public VisualFacetJTableSDSImpl(DataField d, KTable table, String[] names, String[] paths,
      VisualFacet[] facets, boolean editable, boolean selectable, Object renderers,
      Map<Integer, String> formats, Object editors) {
    super(d, table, names, paths, formats == null ? Map.of() : formats, selectable);
  }
}
