// Stand-in for the desktop host: a facet of one field. The control follows the content, the
// enabled state and the error message of the field; what the user enters is set through
// tryToSetContent and then fired as event 17.
package so.kernel.core.client.facets;

import java.awt.Color;
import java.awt.Container;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;

public abstract class FieldFacet extends VisualFacet {
  private final Runnable listener = this::refresh;
  private Border border;
  protected boolean showing;

  protected FieldFacet(DataField field, JComponent component) {
    super(field, component);
  }

  public DataField getField() {
    return (DataField) data;
  }

  @Override
  public void bind() {
    border = component.getBorder();
    getField().addListener(listener);
    refresh();
  }

  @Override
  public void unbind() {
    getField().removeListener(listener);
  }

  /** Shows the content in the control. */
  protected abstract void show(Object content);

  public void refresh() {
    DataField f = getField();
    Container elf = component.getParent();
    component.setEnabled(f.isEnabled() && (!(elf instanceof ElfField) || elf.isEnabled()));
    showing = true;
    try {
      show(f.getContent());
    } finally {
      showing = false;
    }
    String message = f.getMessage();
    component.setBorder(message == null ? border : BorderFactory.createLineBorder(Color.RED, 2));
    component.setToolTipText(message == null ? f.getHumanName() : message);
  }

  /** Sets what the user entered; a refused value is taken back from the control. */
  protected void commit(Object value) {
    DataField f = getField();
    if (showing || Objects.equals(value, f.getContent())) {
      return;
    }
    if (f.tryToSetContent(value)) {
      f.fire(new KernelEvent(f, KernelEventConstants.DATA_CHANGED));
    }
    refresh();
  }
}
