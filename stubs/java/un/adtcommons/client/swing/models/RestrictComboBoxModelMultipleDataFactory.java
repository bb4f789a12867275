// Stand-in for the desktop host: makes the restricted combo models.
package un.adtcommons.client.swing.models;

import so.kernel.core.Data;
import so.kernel.core.HTModel;

public class RestrictComboBoxModelMultipleDataFactory {
  public static RestrictHTComboBoxModelMultipleData getComponent(Data codes, HTModel model,
      String lookupFormat, String keyColumn) {
    return new RestrictHTComboBoxModelMultipleData(codes, model, lookupFormat, keyColumn);
  }
}
