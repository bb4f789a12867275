/*
 * Deletes the item rows picked in the licence page's table. The page comes from the selected form
 * of the VD_Licence, and its selected table rows are used as LITM positions. An empty selection
 * only shows a message, and events whose data is not a D_Licence are ignored.
 */
package un.licence.trade.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.client.VD_Licence;
import un.licence.trade.client.VP_Licence;

/**
 * Removes the LITM rows selected in the item table.
 */
public class R_ItemDelete extends Rule implements C_Licence {

  private VD_Licence vd;

  public R_ItemDelete(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    if (e.getData() instanceof D_Licence) {
      D_Licence doc = (D_Licence) e.getData();
      // The cast assumes the selected page is the licence page; any other page type would throw
      // ClassCastException.
      VP_Licence vp = (VP_Licence) vd.getSelectedForm().getSelectedPage();
      int selectedRows[] = vp.getTable().getSelectedRows();
      if (selectedRows != null && selectedRows.length > 0) {
        SubDataSet itm_sds = (SubDataSet) doc.ds("LITM");
        // From the last row back, so the indexes still to remove stay valid.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
          itm_sds.removeRow(selectedRows[i]);
        }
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
