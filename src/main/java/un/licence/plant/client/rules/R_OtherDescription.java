/*
 * Reads the "Other" use flag LIC.USE_OTH and its text LIC.USE_DSC and expects the event's data to
 * be a D_Licence.
 */
package un.licence.plant.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

/**
 * Blocks the event while the "Other" use is ticked without its description.
 */
public class R_OtherDescription extends Rule implements C_Licence {

  @Override
  public void apply(KernelEvent e) {
    DataSet lic = ((D_Licence) e.getData()).ds("LIC");
    // Only Boolean.TRUE counts as ticked, so a null flag passes. getString("") treats a missing
    // description as empty.
    if (Boolean.TRUE.equals(lic.de("USE_OTH").getContent()) && "".equals(lic.de("USE_DSC").getString(""))) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Description of the other intended use required"), lng("Intended Use"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
      e.consume();
    }
  }

  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
