/*
 * Looks up the importer code in LIC.CMP_COD in UN_CMP_TAB through the document's verifier and
 * writes the name and address into LIC.CMP_NAM and LIC.CMP_ADD. An empty code clears both fields
 * and lets the event pass. An unknown code consumes the event and leaves the earlier name and
 * address as they were.
 */
package un.licence.plant.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

/**
 * Fills the importer's name and address from the company table; an unknown code is refused.
 */
public class R_ChkCmp extends Rule implements C_Licence {
  private D_Licence doc;

  public R_ChkCmp(D_Licence doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {
    String cod = doc.ds("LIC").de("CMP_COD").getString("");
    if (cod.equals("")) {
      doc.ds("LIC").de("CMP_NAM").tryToSetContent(null);
      doc.ds("LIC").de("CMP_ADD").tryToSetContent(null);
      return;
    }
    HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
    // One date serves both lookups, so the name and the address are read as the table stands at
    // the same instant.
    Date now = new Date();
    Iterator nam = verifier.find("UN_CMP_TAB", now, "CMP_NAM", new String[] {"CMP_COD"}, new Object[] {cod});
    if (!nam.hasNext()) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unknown importer code") + " " + cod);
      e.consume();
      return;
    }
    Iterator add = verifier.find("UN_CMP_TAB", now, "CMP_ADD", new String[] {"CMP_COD"}, new Object[] {cod});
    doc.ds("LIC").de("CMP_NAM").tryToSetContent(nam.next());
    // A code with a name row but no address row sets the address to null.
    doc.ds("LIC").de("CMP_ADD").tryToSetContent(add.hasNext() ? add.next() : null);
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
