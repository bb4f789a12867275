// Stand-in for the desktop host: a combo box of the rows of a reference table valid today, which
// sets its field to the column of its model. A restricting field keeps only the rows that hold its
// value; a code that the table lacks is refused.
package so.kernel.core.client.facets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;

import so.kernel.core.DataField;
import so.kernel.core.HTModel;

public class HistorizeFacet extends FieldFacet {
  private final HTModel model;
  private final DataField restrict;
  private final Runnable restrictListener = this::fill;
  private Consumer<String[]> onSelect = row -> { };
  private List<String[]> rows = new ArrayList<>();

  public HistorizeFacet(DataField field, JComboBox<String> box, HTModel model, DataField restrict) {
    super(field, box);
    this.model = model;
    this.restrict = restrict;
    box.setEditable(true);
    box.addActionListener(e -> commitText());
  }

  public HTModel getModel() {
    return model;
  }

  /** What to do with the chosen row, once the field is set. */
  public void setOnSelect(Consumer<String[]> onSelect) {
    this.onSelect = onSelect;
  }

  @SuppressWarnings("unchecked")
  private JComboBox<String> box() {
    return (JComboBox<String>) component;
  }

  @Override
  public void bind() {
    if (restrict != null) {
      restrict.addListener(restrictListener);
    }
    fill();
    super.bind();
  }

  @Override
  public void unbind() {
    super.unbind();
    if (restrict != null) {
      restrict.removeListener(restrictListener);
    }
  }

  private void fill() {
    rows = new ArrayList<>();
    String only = restrict == null ? null : restrict.getString("");
    for (String[] row : model.validRows()) {
      if (only == null || List.of(row).contains(only)) {
        rows.add(row);
      }
    }
    showing = true;
    try {
      box().removeAllItems();
      for (String[] row : rows) {
        box().addItem(HTModel.value(row, model.getColumn()));
      }
      box().setSelectedItem(getField().getString(""));
    } finally {
      showing = false;
    }
  }

  @Override
  protected void show(Object content) {
    box().setSelectedItem(content == null ? "" : content.toString());
  }

  public void commitText() {
    if (showing) {
      return;
    }
    Object item = box().getEditor().getItem();
    String text = item == null ? "" : item.toString().trim();
    if (text.equals(getField().getString(""))) {
      return;
    }
    if (text.isEmpty()) {
      commit(null);
      return;
    }
    for (String[] row : rows) {
      if (HTModel.value(row, model.getColumn()).equalsIgnoreCase(text)) {
        commit(HTModel.value(row, model.getColumn()));
        if (text.equalsIgnoreCase(getField().getString(""))) {
          onSelect.accept(row);
        }
        return;
      }
    }
    refresh();
  }
}
