/*
 * Registers the event rules that drive a licence document on the client. The first `initRules`
 * overload needs only the document and attaches close, save-stamp, import and export handlers. The
 * second also needs the visual document and adds GUI init, item and PDF actions, printing and
 * verification. Rules go either on the whole document or on one data element reached through
 * `ds(...).de(...)`, so a rule fires only for events on that scope. Both methods only register
 * rules; they run nothing themselves.
 */
package un.licence.plant.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_Close;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.rules.KR_DataMandatory;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.X_Licence;
import un.licence.plant.client.rules.R_ChkCmp;
import un.licence.plant.client.rules.R_ChkScan;
import un.licence.plant.client.rules.R_Conveyance;
import un.licence.plant.client.rules.R_ExporterContactNo;
import un.licence.plant.client.rules.R_ImporterContactNo;
import un.licence.plant.client.rules.R_ItemClear;
import un.licence.plant.client.rules.R_ItemDelete;
import un.licence.plant.client.rules.R_ItemNew;
import un.licence.plant.client.rules.R_ItemRetrieve;
import un.licence.plant.client.rules.R_ItemUpdate;
import un.licence.plant.client.rules.R_LicenceCheck;
import un.licence.plant.client.rules.R_Licence_Init;
import un.licence.plant.client.rules.R_LoadPDF;
import un.licence.plant.client.rules.R_OtherDescription;
import un.licence.plant.client.rules.R_PrintLicence;
import un.licence.plant.client.rules.R_SaveStamp;
import un.licence.plant.client.rules.R_Tariff_UOM;
import un.licence.plant.client.rules.R_Usage;
import un.licence.plant.client.rules.R_ViewLicence;
import un.licence.plant.client.rules.R_ViewPDF;
import un.licence.sharedUtils.R_VerifyMultipleDeclarantAuthorization;

public class DC_Licence extends ClientDocument implements C_Licence {
    
    /**
     * Each import and export rule is built with the same numeric event it is registered under, and
     * all of them share the XML mapping spec from `X_Licence`.
     */
    void initRules(D_Licence doc) {
        doc.addRule(KR_Close.sharedInstance(), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new R_SaveStamp(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new KR_Import(doc, 1084, X_Licence.getDocumentToXMLSpec()), 1084);
        doc.addRule(new KR_Export(doc, 1094, X_Licence.getDocumentToXMLSpec()), 1094);

        // This export uses the same spec as the one for event 1094 and differs only by the extra
        // `true` argument.
        doc.addRule(new KR_Export(doc, 1099,true, X_Licence.getDocumentToXMLSpec()),	1099);
        
    }
    
    /**
     * `R_ItemNew` receives the document, while the other item and PDF action rules receive the
     * visual document `vd`.
     */
    void initRules(D_Licence doc, VD_Licence vd) {
        doc.addRule(new R_Licence_Init(doc,vd), KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_ItemNew(doc), new KernelEvent(1080));
        doc.addRule(new R_ItemDelete(vd), new KernelEvent(1081));
        doc.addRule(new R_ItemRetrieve(vd), new KernelEvent(1029));
        doc.addRule(new R_ItemClear(vd), new KernelEvent(1031));
        doc.addRule(new R_ItemUpdate(vd), new KernelEvent(1030));
        doc.addRule(new R_ViewPDF(vd), new KernelEvent(1033));
        doc.addRule(new R_LoadPDF(vd), new KernelEvent(1032));
        doc.addRule(new R_ViewLicence(vd), new KernelEvent(1042));
        // This company-code check runs on data verification of that single field, not on the whole
        // document.
        doc.ds("LIC").de("CMP_COD").addRule(new R_ChkCmp(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("TAR").addRule(new R_Tariff_UOM(doc), KernelEventConstants.DATA_VERIFY);
        // `addRules` attaches one `R_LicenceCheck` instance to both document verification and the
        // final action request, so both events run the same check object.
        doc.addRules(new R_LicenceCheck(doc), new int[] { KernelEventConstants.DOCUMENT_VERIFY, KernelEventConstants.FINAL_ACTION_REQUESTED });
        // One `R_ChkScan` instance is shared by the `DAT` and `REF` fields of `SCNTMP`, so editing
        // either field runs the same check.
        Rule r_chkScan = new R_ChkScan(doc);
        doc.ds("SCNTMP").de("DAT").addRule(r_chkScan, KernelEventConstants.DATA_VERIFY);
        doc.ds("SCNTMP").de("REF").addRule(r_chkScan, KernelEventConstants.DATA_VERIFY);

        // Each mandatory contact field is paired with a document-level contact-number rule that is
        // registered right after it.
        doc.ds("LIC").de("CMP_CON").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_ImporterContactNo(), KernelEventConstants.DOCUMENT_VERIFY);
        doc.ds("LIC").de("SPL_EML").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_ExporterContactNo(), KernelEventConstants.DOCUMENT_VERIFY);
        
		//Printable version of the licence
        doc.addRule(new R_PrintLicence(doc), new KernelEvent(1074));

        //Usage check boxes
        doc.addRule(new R_Usage(), KernelEventConstants.DOCUMENT_VERIFY);
        // Each usage check box gets its own `R_Usage` instance on event 17, in addition to the
        // document-level instance above.
        doc.ds("LIC").de("USE_CON").addRule(new R_Usage(), 17);
        doc.ds("LIC").de("USE_PRO").addRule(new R_Usage(), 17);
        doc.ds("LIC").de("USE_SAL").addRule(new R_Usage(), 17);
        doc.ds("LIC").de("USE_SOW").addRule(new R_Usage(), 17);
        doc.ds("LIC").de("USE_OTH").addRule(new R_Usage(), 17);
 
        //Other check box
        doc.addRule(new R_OtherDescription(), KernelEventConstants.DOCUMENT_VERIFY);
        
		//Conveyance
        doc.addRule(new R_Conveyance(),KernelEventConstants.DOCUMENT_VERIFY);
        
        // Two separate declarant-authorization instances are attached to `DEC_COD`: one for field
        // data verification and one for document verification.
        doc.ds("LIC").de("DEC_COD").addRule(new R_VerifyMultipleDeclarantAuthorization(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("LIC").de("DEC_COD").addRule(new R_VerifyMultipleDeclarantAuthorization(doc), KernelEventConstants.DOCUMENT_VERIFY);

    }
}
