package un.licence.trade.client.rules;

import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;

/**
 * Finds the scanned document of the chosen type, date and reference (middle event 1090) and keeps
 * its instance id, owner and type in SCNTMP, ready to be viewed or added.
 */
public class R_ChkScan extends Rule implements C_Licence {
  private D_Licence doc;

  public R_ChkScan(D_Licence doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {
    DataSet tmp = doc.ds("SCNTMP");
    String cod = doc.ds("SCAN").de("COD").getString("");
    // Nothing to look for until type, date and reference are all given.
    if (cod.equals("") || tmp.de("DAT").getContent() == null || tmp.de("REF").getString("").equals("")) {
      return;
    }
    DataSet param = new DataSet();
    param.add("COD").tryToSetContent(cod);
    param.add("DAT").tryToSetContent(tmp.de("DAT").getContent());
    param.add("REF").tryToSetContent(tmp.de("REF").getContent());
    TransactionEvent te = doc.applyMiddleEvent(1090, param);
    if (te.getException() != null || te.getResult().de("HASHMAP") == null
        || te.getResult().de("HASHMAP").getContent() == null) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No scanned document of this type, date and reference"));
      tmp.de("instanceId").tryToSetContent(null);
      return;
    }
    HashMap hm = (HashMap) te.getResult().de("HASHMAP").getContent();
    tmp.de("instanceId").tryToSetContent(hm.get("instanceId"));
    tmp.de("OWN").tryToSetContent(hm.get("OWN"));
    tmp.ds("DOC").de("COD").tryToSetContent(cod);
    tmp.ds("DOC").de("NAM").tryToSetContent(hm.get("NAM"));
    doc.ds("SCAN").de("NAM").tryToSetContent(hm.get("NAM"));
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
