/*
 * Runs after an operation finishes. It shows an end-of-transaction dialog naming the final action,
 * with a checkbox for a condensed print, and then acts on the user's choice. A ticked box fires
 * event 2075 on the document. Option 1 closes the document, and option 4 closes it and starts a
 * new Create operation of D_LicenceSerial.
 */
package un.licence.serial.client.rules;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;
import un.licence.serial.client.VD_LicenceSerial;

public class R_EndOfTransaction extends Rule implements C_LicenceSerial {
  private D_LicenceSerial doc;

  public R_EndOfTransaction(VD_LicenceSerial vd) {
    doc = (D_LicenceSerial)vd.getDocument();
  }

  public void apply(KernelEvent e) {
    // The rule must be registered for operation-done events, because any other event type fails
    // this cast with ClassCastException.
    OperationDoneEvent ev = (OperationDoneEvent)e;
    JLabel labelInfo = new JLabel();
    labelInfo.setOpaque(true);

    String msg = ev.getFinalAction().getHumanName() + " " + lng("is done.");
    KEndOfTransactionDialog dlg =
        new KEndOfTransactionDialog(DesktopMain.sharedInstance(), msg, labelInfo);
    JCheckBox printDocumentCondensed = new JCheckBox(lng("Print document, condensed"));
    dlg.addSelectionComponent(printDocumentCondensed);

    KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

    int option = dlg.getOption();
    // The print event is fired before any close event, whichever option was chosen.
    if(printDocumentCondensed.isSelected()) {
      doc.fire(new KernelEvent(doc, 2075));
    }

    if(option==1) {
      doc.fire(new DoCloseEvent (ev.getDocument()));
    }
    if (option == 4) {
      doc.fire(new DoCloseEvent (ev.getDocument()));
      doc.fire(new StartOperationEvent(doc, "un.licence.serial.D_LicenceSerial", "Create"));
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
