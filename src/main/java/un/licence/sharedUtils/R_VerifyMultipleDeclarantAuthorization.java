package un.licence.sharedUtils;

import java.util.Arrays;
import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

/**
 * The licence's declarant code (LIC.DEC_COD) must be one of the codes the user may declare for,
 * which middle event 1039 gives as a comma list (OWN). An empty code passes.
 */
public class R_VerifyMultipleDeclarantAuthorization extends Rule {
  private KDocument doc;

  public R_VerifyMultipleDeclarantAuthorization(KDocument doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {
    String cod = doc.ds("LIC").de("DEC_COD").getString("").trim();
    if (cod.equals("")) {
      return;
    }
    TransactionEvent te = doc.applyMiddleEvent(1039, new DataSet());
    String own = "";
    if (te.getException() == null && te.getResult().de("HASHMAP") != null
        && te.getResult().de("HASHMAP").getContent() != null) {
      Object o = ((HashMap) te.getResult().de("HASHMAP").getContent()).get("OWN");
      own = o == null ? "" : o.toString();
    }
    if (!Arrays.stream(own.split(",")).map(String::trim).anyMatch(cod::equals)) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
          lng("You are not authorised to declare for") + " " + cod);
      e.consume();
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
