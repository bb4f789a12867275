// Stand-in for the desktop host: a text field facet for a whole number.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.Data;

public class VisualFacetJInteger extends VisualFacetJTextField {
  public VisualFacetJInteger(Data data, JTextField field) {
    super(data, field, "N", false);
  }
}
