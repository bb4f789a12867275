/*
 * Registers the rules of the licence serial document on kernel events. One overload adds the
 * non-visual rules: key checks on verify, delete confirmation on the final action, and locale
 * setup on init. The other adds the rules that need the visual document: a language check on GUI
 * init, end-of-transaction handling, and WYSIWYG printing.
 */
package un.licence.serial.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;
import un.licence.serial.client.rules.R_ChkKeys;
import un.licence.serial.client.rules.R_ChkLanguage;
import un.licence.serial.client.rules.R_EndOfTransaction;
import un.licence.serial.client.rules.R_ManDeleteConfirmation;
import un.licence.serial.client.rules.R_SetLocale;

public class DC_LicenceSerial extends ClientDocument implements C_LicenceSerial
{
  void initRules(D_LicenceSerial doc)
  {
    doc.addRule(new R_ChkKeys(doc),                     KernelEventConstants.DOCUMENT_VERIFY);
    doc.addRule(new R_ManDeleteConfirmation(),          KernelEventConstants.FINAL_ACTION_REQUESTED);
    doc.addRule(new R_SetLocale(),                      KernelEventConstants.DOCUMENT_INIT);
  }
  /**
   * Used when a visual document exists, since each rule registered here is built with vd.
   */
  void initRules(D_LicenceSerial doc, VD_LicenceSerial vd)
  {
    doc.addRule(new R_ChkLanguage(vd,doc),              KernelEventConstants.GUI_DOCUMENT_INIT);
    doc.addRule(new R_EndOfTransaction(vd),             KernelEventConstants.OPERATION_DONE);
    // Printing is bound to kernel event 2075 rather than to a named constant.
    doc.addRule(new KR_PrintWYSIWYG(vd),                new KernelEvent(2075));
  }
}
