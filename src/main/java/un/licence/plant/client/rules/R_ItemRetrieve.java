/*
 * Loads the item chosen in the item table of the current licence page into the temporary TMP
 * fields and sets LIC.UPD to Y. That marker makes R_ItemNew refuse to add and lets R_ItemUpdate
 * write TMP back into the chosen row. With no row selected, only an informational message is shown
 * and nothing changes.
 */
package un.licence.plant.client.rules;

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

public class R_ItemRetrieve extends Rule implements C_Licence {

  /**
   * Source of the selected form and page, whose table supplies the selected row indexes.
   */
  private VD_Licence vd;

  public R_ItemRetrieve(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    // Events whose data is not a licence document are ignored.
    if (e.getData() instanceof D_Licence) {
      D_Licence doc = (D_Licence) e.getData();
      VisualForm vf = vd.getSelectedForm();
      VP_Licence vp = (VP_Licence) vf.getSelectedPage();
      int selectedRows[] = vp.getTable().getSelectedRows();
      if (selectedRows != null && selectedRows.length > 0) {
        int update_row = selectedRows.length - 1; // Use the last selected row only
        // The table row index is used directly as the position in LITM, so table order and list
        // order must agree.
        SubDataSet itm_sds = (SubDataSet) doc.ds("LITM");
        DataSet item = itm_sds.getAllAt(selectedRows[update_row]);
        // Move the values to temporary data set fields
        doc.ds("TMP").de("TAR").tryToSetContent(item.ds("normal").de("TAR").getContent());
        doc.ds("TMP").de("SPC").tryToSetContent(item.ds("normal").de("SPC").getContent());
        doc.ds("TMP").de("UOM").tryToSetContent(item.ds("normal").de("UOM").getContent());
        doc.ds("TMP").de("ORG").tryToSetContent(item.ds("normal").de("ORG").getContent());
        // Quantities are read through getContentDouble; the other fields are copied as their raw
        // content.
        doc.ds("TMP").de("QTY_BEG").tryToSetContent(item.ds("normal").de("QTY_BEG").getContentDouble());
        doc.ds("TMP").de("QTY_OUT").tryToSetContent(item.ds("normal").de("QTY_OUT").getContentDouble());
        doc.ds("TMP").de("QTY_REQ").tryToSetContent(item.ds("normal").de("QTY_REQ").getContentDouble());
        doc.ds("TMP").de("DSC").tryToSetContent(item.ds("normal").de("DSC").getContent());
        // Y marks TMP as holding an existing row, which switches add off and update on.
        doc.ds("LIC").de("UPD").tryToSetContent("Y");
      }
      else {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No item was selected."));
      }
    }
  }

  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
