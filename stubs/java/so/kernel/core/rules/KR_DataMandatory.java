// Stand-in for the desktop host: refuses an empty field; the field gets the mandatory message and
// the user is told in a dialog.
package so.kernel.core.rules;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

public class KR_DataMandatory extends Rule {
  private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

  public static KR_DataMandatory sharedInstance() {
    return INSTANCE;
  }

  @Override
  public void apply(KernelEvent e) {
    DataField f = e.getDataField();
    if (f == null || !f.getString("").trim().isEmpty()) {
      return;
    }
    String message = un.kernel.core.rules.KR_DataMandatory
        .lng(f.getHumanName() == null ? f.getName() : f.getHumanName()).getTranslation();
    f.setMessage(message);
    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message, "Error",
        KOptionPane.ERROR_MESSAGE);
    e.consume();
  }
}
