// Stand-in for the desktop host: a reference table column restricted to the rows whose key column
// holds one of the codes that a data holds (a String[]).
package un.adtcommons.client.swing.models;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.HTModel;

public class RestrictHTComboBoxModelMultipleData extends HTModel {
  private final Data codes;
  private final String keyColumn;

  public RestrictHTComboBoxModelMultipleData(Data codes, HTModel model, String lookupFormat,
      String keyColumn) {
    super(model.getTable(), model.getColumn());
    this.codes = codes;
    this.keyColumn = keyColumn;
  }

  @Override
  public List<String[]> validRows() {
    List<String> only = List.of((String[]) codes.getContent());
    int k = columnOf(getTable(), keyColumn);
    List<String[]> out = new ArrayList<>();
    for (String[] row : super.validRows()) {
      if (only.contains(value(row, k))) {
        out.add(row);
      }
    }
    return out;
  }
}
