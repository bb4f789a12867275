// Stand-in for the desktop host: a combo box of fixed choices. It shows the display values and sets
// its field to the data value at the same place; no choice, or a place without a data value, is
// null.
package so.kernel.core.client.facets;

import java.util.Arrays;

import so.kernel.core.DataField;
import so.swing.KComboBox;

public class VisualFacetJComboBox extends FieldFacet {
  private final Object[] dataValues;

  public VisualFacetJComboBox(DataField field, KComboBox box, Object[] displayValues,
      Object[] dataValues) {
    super(field, box);
    this.dataValues = dataValues;
    for (Object v : displayValues) {
      box.addItem(v);
    }
    box.addActionListener(e -> {
      int i = box.getSelectedIndex();
      commit(i < 0 || i >= dataValues.length ? null : dataValues[i]);
    });
  }

  @Override
  protected void show(Object content) {
    ((KComboBox) component).setSelectedIndex(Arrays.asList(dataValues).indexOf(content));
  }
}
