/*
 * Empties the temporary TMP item fields and the LIC update marker, so the item entry area starts
 * blank and the next add is not refused as an edit in progress.
 */
package un.licence.plant.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.client.VD_Licence;

public class R_ItemClear extends Rule implements C_Licence {

  private VD_Licence vd;

  public R_ItemClear(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    D_Licence doc = (D_Licence) e.getData();
    // Each field is set to null through tryToSetContent. Clearing UPD last matters: R_ItemNew
    // consumes its event without a dialog whenever UPD still holds content.
    doc.ds("TMP").de("TAR").tryToSetContent(null);
    doc.ds("TMP").de("SPC").tryToSetContent(null);
    doc.ds("TMP").de("UOM").tryToSetContent(null);
    doc.ds("TMP").de("ORG").tryToSetContent(null);
    doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
    doc.ds("TMP").de("QTY_OUT").tryToSetContent(null);
    doc.ds("TMP").de("QTY_REQ").tryToSetContent(null);
    doc.ds("TMP").de("VAL_BEG").tryToSetContent(null);
    doc.ds("TMP").de("VAL_OUT").tryToSetContent(null);
    doc.ds("TMP").de("DSC").tryToSetContent(null);
    doc.ds("LIC").de("UPD").tryToSetContent(null);
  }

  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
