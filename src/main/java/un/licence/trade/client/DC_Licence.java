/*
 * Sets up the licence trade document's behaviour by registering rules on the document and on its
 * data elements. The one-argument initRules adds rules that need no screen: closing, the save
 * stamp, and XML import and export. The two-argument version adds the rules tied to a VD_Licence:
 * item handling, PDF and licence viewing, field and scanned-document checks, printing and usage
 * checks. Rules react either to KernelEventConstants values or to numbered events.
 */
package un.licence.trade.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_Close;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;

import un.licence.sharedUtils.R_VerifyMultipleDeclarantAuthorization;
import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.X_Licence;
import un.licence.trade.client.rules.R_ChkCmp;
import un.licence.trade.client.rules.R_ChkDec;
import un.licence.trade.client.rules.R_ChkScan;
import un.licence.trade.client.rules.R_ItemClear;
import un.licence.trade.client.rules.R_ItemDelete;
import un.licence.trade.client.rules.R_ItemNew;
import un.licence.trade.client.rules.R_ItemRetrieve;
import un.licence.trade.client.rules.R_ItemUpdate;
import un.licence.trade.client.rules.R_LicenceCheck;
import un.licence.trade.client.rules.R_Licence_Init;
import un.licence.trade.client.rules.R_LoadPDF;
import un.licence.trade.client.rules.R_PrintLicence;
import un.licence.trade.client.rules.R_SaveStamp;
import un.licence.trade.client.rules.R_Tariff_UOM;
import un.licence.trade.client.rules.R_Usage;
import un.licence.trade.client.rules.R_ViewLicence;
import un.licence.trade.client.rules.R_ViewPDF;

public class DC_Licence extends ClientDocument implements C_Licence {

  /**
   * Registers rules that need only the document, with no visual document.
   */
  void initRules(D_Licence doc) {
    doc.addRule(KR_Close.sharedInstance(), KernelEventConstants.OPERATION_DONE);
    doc.addRule(new R_SaveStamp(), KernelEventConstants.FINAL_ACTION_REQUESTED);

    //XML
    doc.addRule(new KR_Import(doc, 1084, X_Licence.getDocumentToXMLSpec()), 1084);
    // The two exports use the same XML spec and differ only in the extra true flag passed for
    // event 1099.
    doc.addRule(new KR_Export(doc, 1094, X_Licence.getDocumentToXMLSpec()), 1094);
    doc.addRule(new KR_Export(doc, 1099, true, X_Licence.getDocumentToXMLSpec()), 1099);

  }

  /**
   * Rules built with vd work through the visual document, and the rest work through doc alone.
   */
  void initRules(D_Licence doc, VD_Licence vd) {
    //Init
    doc.addRule(new R_Licence_Init(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
    //on Items
    doc.addRule(new R_ItemNew(doc), new KernelEvent(1080));
    doc.addRule(new R_ItemDelete(vd), new KernelEvent(1081));
    doc.addRule(new R_ItemRetrieve(vd), new KernelEvent(1029));
    doc.addRule(new R_ItemClear(vd), new KernelEvent(1031));
    doc.addRule(new R_ItemUpdate(vd), new KernelEvent(1030));

    // PDF and licence output
    doc.addRule(new R_ViewPDF(vd), new KernelEvent(1033));
    doc.addRule(new R_LoadPDF(vd), new KernelEvent(1032));
    // View licence
    doc.addRule(new R_ViewLicence(vd), new KernelEvent(1042));
    //data verify and changes
    doc.ds("LIC").de("CMP_COD").addRule(new R_ChkCmp(doc), KernelEventConstants.DATA_VERIFY);
    // R_ChkDec is registered on DEC_COD as two separate instances, one for event 17 and one for
    // DATA_VERIFY.
    doc.ds("LIC").de("DEC_COD").addRule(new R_ChkDec(doc), 17);
    doc.ds("LIC").de("DEC_COD").addRule(new R_ChkDec(doc), KernelEventConstants.DATA_VERIFY);
    doc.ds("TMP").de("TAR").addRule(new R_Tariff_UOM(doc), KernelEventConstants.DATA_VERIFY);

    // One R_LicenceCheck instance serves both document verify and the final action request.
    doc.addRules(new R_LicenceCheck(doc), new int[] {KernelEventConstants.DOCUMENT_VERIFY, KernelEventConstants.FINAL_ACTION_REQUESTED});

    // Scanned documents
    Rule r_chkScan = new R_ChkScan(doc);
    // One R_ChkScan instance is shared by both SCNTMP fields, so a change to either DAT or REF
    // runs the same rule object.
    doc.ds("SCNTMP").de("DAT").addRule(r_chkScan, KernelEventConstants.DATA_VERIFY);
    doc.ds("SCNTMP").de("REF").addRule(r_chkScan, KernelEventConstants.DATA_VERIFY);

    doc.addRule(new R_PrintLicence(doc), new KernelEvent(1074));

    //others events
    doc.addRule(new R_Usage(), KernelEventConstants.DOCUMENT_VERIFY);
    doc.ds("LIC").de("USE_CON")
        .addRule(new R_Usage(), 17);
    doc.ds("LIC").de("USE_PRO")
        .addRule(new R_Usage(), 17);
    doc.ds("LIC").de("USE_SAL")
    .addRule(new R_Usage(), 17);
    doc.ds("LIC").de("USE_SOW")
    .addRule(new R_Usage(), 17);
    doc.ds("LIC").de("USE_OTH")
    .addRule(new R_Usage(), 17);

    //multi declarant
    doc.ds("LIC").de("DEC_COD")
    .addRule(new R_VerifyMultipleDeclarantAuthorization(doc), KernelEventConstants.DATA_VERIFY);
    doc.ds("LIC").de("DEC_COD")
    .addRule(new R_VerifyMultipleDeclarantAuthorization(doc), KernelEventConstants.DOCUMENT_VERIFY);

  }
}
