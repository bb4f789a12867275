/*
 * Handles a print request on a licence document. It reads the licence number and year from the LIC
 * data set and stops with an error dialog when either is empty; otherwise it passes both in a new
 * DataSet to the document's middle event 1074. perform stores the two fields in instance fields
 * that do_report then reads, so do_report depends on perform having run first. A transaction that
 * ends with an exception or without a result shows a second error dialog.
 */
package un.licence.trade.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;

public class R_PrintLicence extends AsynchronousRule implements C_Licence
{
  private KDocument mydoc;
  /**
   * Filled by perform on each run and read by do_report; null before perform has handled a
   * D_Licence.
   */
  DataField licenceNumber;
  DataField licenceYear;
  public R_PrintLicence(KDocument mydoc)
  {
    this.mydoc = mydoc;
    supportMultiThread( true );
    addWaitEvent(mydoc, KernelEventConstants.DO_CLOSE_DOCUMENT);
  }
  public void perform(KernelEvent e)
  {
    if(mydoc instanceof D_Licence)
    {
      D_Licence repDocument = (D_Licence) mydoc;
      licenceNumber = repDocument.ds("LIC").de("NBR");
      licenceYear   = repDocument.ds("LIC").de("YER");
      // If either value is empty, the run ends here and no report is requested.
      if("".equals(licenceNumber.getString("")) || "".equals(licenceYear.getString("")))
      {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("Licence registration number and year required"), lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
        return;
      }
      do_report();
    }
  }
  public static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property) ;
  }
  void do_report()
  {
    DataSet source = new DataSet();
    source.add("NBR").tryToSetContent(licenceNumber.getString(""));
    source.add("YER").tryToSetContent(licenceYear.getString(""));
    TransactionEvent te = mydoc.applyMiddleEvent(1074, source);
    // Success needs both no exception and a non-null result; anything else shows the dialog.
    if(!((te.getException() == null) && (te.getResult() != null)))
    {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("There was problem in printing this documnet! Please, contact systems administrator"), lng("System Error Message"), KOptionPane.ERROR_MESSAGE);
    }
  }
}
