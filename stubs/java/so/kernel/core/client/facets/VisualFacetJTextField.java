// Stand-in for the desktop host: a text field in a format; it sets its field on Enter and when it
// loses the focus.
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import so.kernel.core.Data;
import so.kernel.core.DataField;

public class VisualFacetJTextField extends FieldFacet {
  private final String format;
  private final boolean positive;
  private String shown = "";

  /** A cell facet of a table, showing the data that the table gives it. */
  public VisualFacetJTextField(Data data, JTextField field) {
    this(data, field, "X", false);
  }

  public VisualFacetJTextField(Data data, JTextComponent field, String format, boolean positive) {
    super(data instanceof DataField ? (DataField) data : null, field);
    this.format = format;
    this.positive = positive;
    if (field instanceof JTextField) {
      ((JTextField) field).addActionListener(e -> commitText());
    }
    field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        commitText();
      }
    });
  }

  @Override
  public void bind() {
    if (data != null) {
      super.bind();
    }
  }

  @Override
  public void unbind() {
    if (data != null) {
      super.unbind();
    }
  }

  @Override
  protected void show(Object content) {
    shown = Formats.format(format, content);
    ((JTextComponent) component).setText(shown);
  }

  /** Sets the field from the text, as the user does; a text left as shown sets nothing. */
  public void commitText() {
    if (data == null || shown.equals(((JTextComponent) component).getText())) {
      return;
    }
    try {
      Object value = Formats.parse(format, ((JTextComponent) component).getText());
      if (positive && value instanceof Number && ((Number) value).doubleValue() < 0) {
        throw new IllegalArgumentException();
      }
      commit(value);
    } catch (IllegalArgumentException e) {
      refresh();
    }
  }
}
