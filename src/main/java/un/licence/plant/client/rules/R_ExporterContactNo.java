/*
 * Reads the exporter's SPL_TEL and SPL_CEL from LIC and expects the event's data to be a
 * D_Licence.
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
 * Blocks the event until the exporter has a telephone or a cell number.
 */
public class R_ExporterContactNo extends Rule implements C_Licence {

  @Override
  public void apply(KernelEvent e) {
    DataSet lic = ((D_Licence) e.getData()).ds("LIC");
    // getString("") maps a missing value to empty text, so null and blank count alike; a field
    // holding only spaces counts as given. Consuming the event after the error dialog stops it.
    if ("".equals(lic.de("SPL_TEL").getString("")) && "".equals(lic.de("SPL_CEL").getString(""))) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Exporter telephone or cell number required"), lng("Exporter"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
      e.consume();
    }
  }

  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
