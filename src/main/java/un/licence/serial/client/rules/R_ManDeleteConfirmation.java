/*
 * Asks for confirmation before a licence serial is deleted. For operation ID 4 it takes the
 * document selected in the finder and builds a label from its year and authority code. It consumes
 * the prepare-to-send event unless the user answers OK.
 */
package un.licence.serial.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.licence.serial.C_LicenceSerial;

public class R_ManDeleteConfirmation extends Rule implements C_LicenceSerial {

  public void apply(KernelEvent e) {
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
    int op = ev.getOperation().getID();
    // For any other operation, or when no document is selected, doc stays null and the event
    // passes through untouched.
    DataSet doc = null;
    if (op == 4) {
      doc = ev.getFinderSelectedDocument();
    }
    if (doc != null) {
      // Missing values become empty strings, so an unset year with code ABC gives " ABC".
      String data = doc.de("YEA").getString("") + " " + doc.ds("AUT").de("COD").getString("");
      MessageFormat formater = new MessageFormat(lng(
          "Do you want to delete licence serial: {0}? please confirm..."));
      int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                                 formater.format(new Object[] {data}),
                                                 lng("Confirmation"),
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE, null);
      if (answer != JOptionPane.OK_OPTION) {
        ev.consume();
        return;
      }
    }

  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
