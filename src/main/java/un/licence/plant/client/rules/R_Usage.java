/*
 * Serves two kinds of event. DOCUMENT_VERIFY checks that a use is ticked; any other event clears
 * USE_DSC when "Other" is not ticked. The event's data is a Data whose owning document supplies
 * LIC.
 */
package un.licence.plant.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;

/**
 * On verify, at least one intended use must be ticked. When "Other" is unticked, its description
 * is cleared.
 */
public class R_Usage extends Rule implements C_Licence {
  private static final String[] USES = {"USE_CON", "USE_PRO", "USE_SAL", "USE_SOW", "USE_OTH"};

  @Override
  public void apply(KernelEvent e) {
    DataSet lic = ((Data) e.getData()).getDocument().ds("LIC");
    if (e.getID() == KernelEventConstants.DOCUMENT_VERIFY) {
      // Returns at the first use holding Boolean.TRUE; the message and consume run only when none
      // of the five does.
      for (String use : USES) {
        if (Boolean.TRUE.equals(lic.de(use).getContent())) {
          return;
        }
      }
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select at least one intended use"));
      e.consume();
    }
    else if (!Boolean.TRUE.equals(lic.de("USE_OTH").getContent())) {
      lic.de("USE_DSC").tryToSetContent(null);
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
