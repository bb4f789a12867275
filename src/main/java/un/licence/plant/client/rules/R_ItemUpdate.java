/*
 * Writes the edited TMP fields back into the LITM item chosen in the current page's table, then
 * clears TMP and the LIC.UPD marker. Unless a retrieve set UPD, apply only consumes the event.
 * Otherwise it runs the same tariff, origin, description and quantity checks as adding an item;
 * each failure shows a dialog, consumes the event and returns. When the tariff or origin key
 * changed, check rejects a pair already in the list. With no selected row, only a message is shown
 * and TMP stays filled.
 */
package un.licence.plant.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.client.VD_Licence;
import un.licence.plant.client.VP_Licence;

public class R_ItemUpdate extends Rule implements C_Licence {

  /**
   * Gives access to the selected form and page, whose table supplies the row to update.
   */
  private VD_Licence vd;

  public R_ItemUpdate(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {

    if (e.getData() instanceof D_Licence) {
      final D_Licence doc = (D_Licence) e.getData();
      final VisualForm vf = vd.getSelectedForm();
      final VP_Licence vp = (VP_Licence) vf.getSelectedPage();
      // Rows are read before any check but used only after every check passes.
      final int selectedRows[] = vp.getTable().getSelectedRows();
      // Without the UPD marker no item was retrieved for editing, so the event is consumed without
      // a dialog.
      if ( (doc.ds("LIC").de("UPD").getContent() == null) || doc.ds("LIC").de("UPD").getString("").equals("")) {
        e.consume();
      }
      else {
        if ( (doc.ds("TMP").de("TAR").getContent() == null) || doc.ds("TMP").de("TAR").getString("").equals("")) {
          KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Tariff number required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
          e.consume();
          return;
        }
        else {
          if ( (doc.ds("TMP").de("ORG").getContent() == null) || doc.ds("TMP").de("ORG").getString("").equals("")) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Origin required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            e.consume();
            return;
          }
          else {
            if ( (doc.ds("TMP").de("DSC").getContent() == null) || doc.ds("TMP").de("DSC").getString("").equals("")) {
              KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Description required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
              e.consume();
              return;
            }
            else {
              // For OC_NEW and OC_UPDATE the quantity to approve is cleared, so it then takes the
              // requested quantity below.
              if (doc.getOperationClassName().equals("OC_NEW") || doc.getOperationClassName().equals("OC_UPDATE")) {
                doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
              }

              if ( (doc.ds("TMP").de("QTY_REQ").getContent() == null) || doc.ds("TMP").de("QTY_REQ").getString("").equals("")) {
                KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity requested required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                e.consume();
                return;
              }
              else {
                // An empty approved quantity copies the requested one. Otherwise both are parsed
                // as doubles from their content strings: 7.5 approved against 8 requested passes,
                // while 9 against 8 is rejected. A non-numeric string makes Double.parseDouble
                // throw NumberFormatException.
                if ( (doc.ds("TMP").de("QTY_BEG").getContent() == null) || doc.ds("TMP").de("QTY_BEG").getString("").equals("")) {
                  doc.ds("TMP").de("QTY_BEG").tryToSetContent(doc.ds("TMP").de("QTY_REQ").getContent());
                }
                else {
                  final double qty_req = Double.parseDouble(doc.ds("TMP").de("QTY_REQ").getContentString());
                  final double qty_beg = Double.parseDouble(doc.ds("TMP").de("QTY_BEG").getContentString());
                  if (qty_beg > qty_req) {
                    KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity to approve cannot be greater than qunatity requested!", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                    e.consume();
                    return;
                  }
                }
              }

              // Only the last selected row is updated; its table index is used directly as the
              // position in LITM.
              if (selectedRows != null && selectedRows.length > 0) {
                final int update_row = selectedRows.length - 1; // Update the last selected row only
                final SubDataSet itm_sds = (SubDataSet) doc.ds("LITM");
                final DataSet item = itm_sds.getAllAt(selectedRows[update_row]);
                // Check if for change of pk (tar and org), that item does no exists already in the list
                if ( (!item.ds("normal").de("TAR").getContent().equals(doc.ds("TMP").de("TAR").getContent())) || (!item.ds("normal").de("ORG").getContent().equals(doc.ds("TMP").de("ORG").getContent()))) {
                  // Only a changed key is checked, because the row itself would otherwise match
                  // and be reported as its own duplicate. For example, editing only the
                  // description of tariff T from origin O skips the scan.
                  final DataSet tmp_itm = doc.ds("TMP");
                  final SubDataSet sds_itm = (SubDataSet) doc.ds("LITM");
                  final Object message = check(sds_itm, tmp_itm);
                  if (message != null) {
                    KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                    e.consume();
                    return;
                  }
                }
                // Move the values from temporary data set fields to actual fields
                item.ds("normal").de("TAR").tryToSetContent(doc.ds("TMP").de("TAR").getContent());
                item.ds("normal").de("SPC").tryToSetContent(doc.ds("TMP").de("SPC").getContent());
                item.ds("normal").de("UOM").tryToSetContent(doc.ds("TMP").de("UOM").getContent());
                item.ds("normal").de("ORG").tryToSetContent(doc.ds("TMP").de("ORG").getContent());
                item.ds("normal").de("QTY_BEG").tryToSetContent(doc.ds("TMP").de("QTY_BEG").getContent());
                item.ds("normal").de("QTY_OUT").tryToSetContent(doc.ds("TMP").de("QTY_OUT").getContent());
                item.ds("normal").de("QTY_REQ").tryToSetContent(doc.ds("TMP").de("QTY_REQ").getContent());
                item.ds("normal").de("VAL_BEG").tryToSetContent(doc.ds("TMP").de("VAL_BEG").getContent());
                item.ds("normal").de("VAL_OUT").tryToSetContent(doc.ds("TMP").de("VAL_OUT").getContent());
                item.ds("normal").de("DSC").tryToSetContent(doc.ds("TMP").de("DSC").getContent());

                // Clear the temp item data set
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
                // Clearing UPD ends the edit, so a later update is consumed without a dialog and a
                // later add is allowed again.
                doc.ds("LIC").de("UPD").tryToSetContent(null);
              }
              else {
                // TMP and UPD are left as they are, so the user can select a row and run the
                // update again with the same values.
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No item was selected."));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Check if this item already exists in the list of items (SubDataSet)
   */
  protected String check(final SubDataSet sds_itm, final DataSet tmp_itm) {

    // Same scan as in R_ItemNew: it returns the message for the first element whose TAR and ORG
    // both equal the TMP values, or null when none does, including for an empty list.
    String message = null;
    final Object tar = tmp_itm.de("TAR").getContent();
    final Object org = tmp_itm.de("ORG").getContent();
    final Enumeration enume = sds_itm.getAllElements();
    while (enume.hasMoreElements()) {
      final DataSet lic_itm = (DataSet) enume.nextElement();
      if (tar.equals(lic_itm.de("TAR").getContent()) && org.equals(lic_itm.de("ORG").getContent())) {
        message = lng("This item already exists in the list");
        break;
      }
    }
    return message;
  }

  /**
   * Resolves the text for the given key under the un.licence name through IntlObj.createMessage.
   */
  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
