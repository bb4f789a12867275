/*
 * Checks LIC.DEC_COD against UN_DEC_TAB through the document's HTVerifier as of the current date.
 * When no DEC_NAM row matches, a message shows and the event is consumed, so the entry is refused.
 */
package un.licence.trade.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;

/**
 * The declarant code must be one of the declarant table; an empty code passes.
 */
public class R_ChkDec extends Rule implements C_Licence {
  private D_Licence doc;

  public R_ChkDec(D_Licence doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {
    // The code is not trimmed here, so a code with blanks around it is looked up exactly as given.
    String cod = doc.ds("LIC").de("DEC_COD").getString("");
    if (cod.equals("")) {
      return;
    }
    HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
    if (!verifier.find("UN_DEC_TAB", new Date(), "DEC_NAM", new String[] {"DEC_COD"}, new Object[] {cod}).hasNext()) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unknown declarant code") + " " + cod);
      e.consume();
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
