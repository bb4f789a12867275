/*
 * On a Create operation, checks that the authority code and year pair is not already in use. It
 * copies the two key values into a new data set, sends it through applyMiddleEvent with event 2084
 * and reads the returned item. A type 3 item raises a DATA_VERIFY error on both key fields and
 * consumes the event.
 */
package un.licence.serial.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;

public class R_ChkKeys extends Rule implements C_LicenceSerial {
  private transient D_LicenceSerial doc;

  public R_ChkKeys(D_LicenceSerial doc) {
    this.doc = doc;
  }

  public void apply(KernelEvent e) {
    // Other operations skip the check entirely.
    if (doc.getStartedOperation().equals("Create")) {
      // The request holds only the key fields YEA and AUT/COD, under the same names the document
      // uses.
      DataSet source = new DataSet();
      source.add("YEA");
      DataSet aut = source.seg("AUT");
      aut.add("COD");
      source.de("YEA").tryToSetContent(doc.de("YEA").getContent());
      source.ds("AUT").de("COD").tryToSetContent(doc.ds("AUT").de("COD").getContent());
      TransactionEvent te = doc.applyMiddleEvent(2084, source);
      DataSet dest = te.getResult();
      if (dest != null) {
        DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
        if (item != null && item.getType() == 3) {
          MessageDestination md = getList(new MessageDestination[] { doc.ds("AUT").de("COD"), doc.de("YEA")});
          setError(md, lng("Document keys (Authority code and Year) are not unique"), KernelEventConstants.DATA_VERIFY);
          e.consume();
        }
      }
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
