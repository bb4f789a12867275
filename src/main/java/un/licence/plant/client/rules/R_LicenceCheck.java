/*
 * Guards licence operations. Every event is consumed while the LITM item list is missing or empty,
 * and for the final action request the operation ID decides further checks. Operation 269 needs
 * licence type PLANT; operations other than 270 and 260 ask for confirmation; 270 and 260 need an
 * import date and then confirmation. For 260 the server is asked through a middle event for a
 * licence number and year, which are stored in LIC and shown; any failure there consumes the
 * event.
 */
package un.licence.plant.client.rules;

import java.util.HashMap;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

public class R_LicenceCheck extends Rule implements C_Licence {

  /**
   * Licence checked by the rule, fixed at construction; the event's data is not read.
   */
  private D_Licence doc;

  public R_LicenceCheck(D_Licence doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {

    final KNumberedSubDataSet knsds_items = (KNumberedSubDataSet) doc.ds("LITM");

    // Applies to every event, not just the final action request, so no operation proceeds on an
    // empty item list.
    if ( (knsds_items == null) || (knsds_items.countDocuments() == 0)) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "No items have been added to the licence!");
      e.consume();
      return;
    }

    if (e.getID() == KernelEventConstants.FINAL_ACTION_REQUESTED) {
      // The final action event is cast to PrepareDocumentToSendEvent to reach the operation being
      // performed and its ID.
      final PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
      final int op_id = ev.getOperation().getID();

      // Operation 269 is refused for any licence type other than PLANT, and the message names the
      // actual type.
      if ( (op_id == 269) && !doc.ds("LIC").de("TYP").getContentString().equals("PLANT")) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Invalid submit type chosen for " + doc.ds("LIC").de("TYP").getContentString() + " licence!");
        e.consume();
        return;
      }

      // Operations 270 and 260 are left out here because they ask their own confirmation after the
      // import date check below, so the user is asked only once.
      if ( (op_id != 270) && (op_id != 260)) {
        final int check = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
        // Any answer other than Yes stops the operation.
        if (check != KOptionPane.YES_OPTION) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Licence Saved");
          e.consume();
          return;
        }
      }

      // Only a null import date is refused; any content passes.
      if (op_id == 270) {
        if (doc.ds("LIC").de("IMP_DAT").getContent() == null) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "PLANT REPLY - Import date required before permit approval!");
          e.consume();
          return;
        }
        final int check = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
        if (check != KOptionPane.YES_OPTION) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Licence Extended");
          e.consume();
          return;
        }
      }

      if (op_id == 260) {
        if (doc.ds("LIC").de("IMP_DAT").getContent() == null) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "PLANT REPLY - Import date required before permit approval!");
          e.consume();
          return;
        }
        final int check = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
        if (check != KOptionPane.YES_OPTION) {
          e.consume();
          return;
        }

        // Ask the server for a new licence number and year
        final DataSet param = new DataSet();
        // The middle event 1027 is sent with an empty parameter set. An exception, a missing
        // HASHMAP field or an empty HASHMAP content shows a message and consumes the event.
        final TransactionEvent te = doc.applyMiddleEvent(1027, param);
        if ( (te.getException() != null) || (te.getResult().de("HASHMAP") == null) || (te.getResult().de("HASHMAP").getContent() == null)) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Unable to assign a licence number");
          e.consume();
          return;
        }

        // The map must hold Integer values under NBR and YER. A missing key gives null, and
        // intValue then throws NullPointerException.
        final HashMap hm = (HashMap) te.getResult().de("HASHMAP").getContent();
        final int lic_number = ((Integer) hm.get("NBR")).intValue();
        final int lic_year = ((Integer) hm.get("YER")).intValue();
        doc.ds("LIC").de("NBR").tryToSetContent(Integer.valueOf(lic_number));
        doc.ds("LIC").de("YER").tryToSetContent(Integer.valueOf(lic_year));

        // Number and year are read back from the LIC fields after being set, so the dialog shows
        // what those fields hold.
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Licence#  " + doc.ds("LIC").de("NBR").getContent() + " - " + doc.ds("LIC").de("YER").getContent());
      }
    }
  }
}
