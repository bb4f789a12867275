/*
 * Adds the item held in the temporary TMP fields to the licence's LITM item list. apply refuses
 * while LIC.UPD marks an edit in progress. It then checks tariff, origin, description and
 * requested quantity in turn and sets or bounds the quantity to approve; the first failure shows a
 * dialog and consumes the event. check rejects a tariff and origin pair already in the list. Only
 * then is a new item document created, filled from TMP and appended, after which fillItem is
 * called again with null as source and TMP as target.
 */
package un.licence.plant.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.DS_LicenceItem;
import un.licence.plant.D_Licence;

public class R_ItemNew extends Rule implements C_Licence {

  /**
   * Licence the rule reads and changes. It is fixed at construction, so the event's own data is
   * not consulted.
   */
  private D_Licence doc;

  public R_ItemNew(D_Licence doc) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {

    // UPD holding content means a retrieved item is being edited (R_ItemRetrieve sets it to Y), so
    // adding is refused without any dialog; a non-null content alone is enough to refuse.
    if ( (doc.ds("LIC").de("UPD").getContent() != null) || !doc.ds("LIC").de("UPD").getString("").equals("")) {
      e.consume();
    }
    else {

      if ( (doc.ds("TMP").de("TAR").getContent() == null) || doc.ds("TMP").de("TAR").getString("").equals("")) {
        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Tariff number required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
        e.consume();
      }
      else {

        if ( (doc.ds("TMP").de("ORG").getContent() == null) || doc.ds("TMP").de("ORG").getString("").equals("")) {
          KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Origin required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
          e.consume();
        }
        else {

          if ( (doc.ds("TMP").de("DSC").getContent() == null) || doc.ds("TMP").de("DSC").getString("").equals("")) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Description required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            e.consume();
          }
          else {

            // For the OC_NEW and OC_UPDATE operations any entered quantity to approve is
            // discarded, so it then takes the requested quantity below.
            if (doc.getOperationClassName().equals("OC_NEW") || doc.getOperationClassName().equals("OC_UPDATE")) {
              doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
            }

            if ( (doc.ds("TMP").de("QTY_REQ").getContent() == null) || doc.ds("TMP").de("QTY_REQ").getString("").equals("")) {
              KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity requested required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
              e.consume();
            }
            else {

              // An empty quantity to approve copies the requested one. Otherwise both are parsed
              // as doubles from their content strings: 12 approved against 10 requested is
              // rejected, while 10 against 10 passes. A non-numeric string makes
              // Double.parseDouble throw NumberFormatException.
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

              // The duplicate scan runs over the list as it is before anything is added, so a
              // rejected item leaves LITM unchanged.
              final DataSet tmp_itm = doc.ds("TMP");
              final SubDataSet sds_itm = (SubDataSet) doc.ds("LITM");
              final Object message = check(sds_itm, tmp_itm);
              if (message != null) {
                KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                e.consume();
                return;
              }

              final DS_LicenceItem new_itm = (DS_LicenceItem) sds_itm.createDocument();

              D_Licence.fillItem(tmp_itm, new_itm);

              sds_itm.addDocument(new_itm);

              // This runs after the new item has already been filled from TMP, so the entered
              // values are kept in the list entry.
              D_Licence.fillItem(null, tmp_itm);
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

    // apply calls this only after TMP tariff and origin are known to hold content, since equals is
    // called on them. The scan stops at the first match and returns null for an empty list or no
    // match.
    String message = null;
    final Object tar = tmp_itm.de("TAR").getContent();
    final Object org = tmp_itm.de("ORG").getContent();
    final Enumeration enume = sds_itm.getAllElements();
    while (enume.hasMoreElements()) {
      final DataSet lic_itm = (DataSet) enume.nextElement();
      // Both keys must match. For example, tariff T with origin A and tariff T with origin B are
      // two separate entries.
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
