// Stand-in for the desktop host: a check box; its field holds true when ticked, false when not.
package so.kernel.core.client.facets;

import javax.swing.AbstractButton;

import so.kernel.core.DataField;

public class CheckBoxFacet extends FieldFacet {
  public CheckBoxFacet(DataField field, AbstractButton box) {
    super(field, box);
    box.addActionListener(e -> commit(box.isSelected()));
  }

  @Override
  protected void show(Object content) {
    ((AbstractButton) component).setSelected(Boolean.TRUE.equals(content));
  }
}
