/*
 * Prepares a licence document when the rule fires. It sets the type to TRADE and asks the middle
 * tier, through event 1039, for a map with a date under DAT and a user under USR. It then sets
 * field contents and decides which fields are editable from the document status. If the middle
 * call fails or returns no map, the event is consumed and nothing but the type is changed.
 */
package un.licence.trade.client.rules;

import java.util.Date;
import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.client.VD_Licence;

public class R_Licence_Init extends Rule implements C_Licence {
    private D_Licence doc;
    private VD_Licence vd;

    public R_Licence_Init(D_Licence doc, VD_Licence vd) {
        this.doc = doc;
        this.vd = vd;  
    }

    public void apply(KernelEvent e) {
    	doc.ds("LIC").de("TYP").tryToSetContent("TRADE");
		TransactionEvent te = doc.applyMiddleEvent(1039, new DataSet());
		if (te.getException() == null
				&& te.getResult().de("HASHMAP") != null
				&& te.getResult().de("HASHMAP").getContent() != null) {
			
		    HashMap hm = (HashMap) te.getResult().de("HASHMAP").getContent();
		    // The DAT date fills WDE for every status, and the fields disabled next are locked
		    // whatever the status is.
		    doc.de("WDE").tryToSetContent((Date) hm.get("DAT"));
		    doc.ds("LIC").de("DEC_USR").setEnabled(false);
		    doc.ds("LIC").de("APP_DAT").setEnabled(false);
		    doc.ds("LIC").de("CMP_NAM").setEnabled(false); 
		    doc.ds("LIC").de("CMP_ADD").setEnabled(false); 
		    doc.ds("LIC").de("PMT_OFF").setEnabled(false);   
		    doc.ds("LIC").de("PMT_STA").setEnabled(false); 
		    doc.ds("LIC").de("PMT_DAT").setEnabled(false);
		    doc.ds("TMP").de("UOM").setEnabled(false);
		    
		    doc.ds("LIC").de("PMT_STA").tryToSetContent(doc.getDocumentStatus());
		    // Only a null or empty status stamps APP_DAT with DAT, so a document that already has
		    // a status keeps its existing APP_DAT.
		    if (doc.getDocumentStatus() == null || doc.getDocumentStatus().equals("")) {
		    	doc.ds("LIC").de("APP_DAT").tryToSetContent((Date) hm.get("DAT"));
		    }
		    
		    // A null, empty, Permit Queried or Permit Stored status locks the approved quantity
		    // and permit fields and sets DEC_USR to USR. The company, supplier and item fields are
		    // left as they are.
		    if (doc.getDocumentStatus() == null || doc.getDocumentStatus().equals("") || 
		    		doc.getDocumentStatus().equals("Permit Queried") || doc.getDocumentStatus().equals("Permit Stored")){
		    	doc.ds("TMP").de("QTY_BEG").setEnabled(false);
		    	doc.ds("LIC").de("PMT_QRY").setEnabled(false);
		    	doc.ds("LIC").de("PMT_CDN").setEnabled(false);
		    	doc.ds("LIC").de("PMT_ISP").setEnabled(false);
		    	doc.ds("LIC").de("EXT_DAT").setEnabled(false);
		    	doc.ds("LIC").de("IMP_DAT").setEnabled(false);
		    	doc.ds("LIC").de("DEC_USR").tryToSetContent((String) hm.get("USR"));
		    }
		    else {
		    	// Any other status reverses this: QTY_BEG is opened, while the company, supplier,
		    	// item, invoice, arrival and type fields are locked.
		    	doc.ds("TMP").de("QTY_BEG").setEnabled(true);
		    	doc.ds("LIC").de("CMP_COD").setEnabled(false);  
		    	doc.ds("LIC").de("CMP_CON").setEnabled(false); 		    	
		    	doc.ds("LIC").de("CMP_TEL").setEnabled(false);  
		        doc.ds("LIC").de("CMP_CEL").setEnabled(false);
			    doc.ds("LIC").de("CMP_EML").setEnabled(false);  
				doc.ds("TMP").de("ORG").setEnabled(false);  
				doc.ds("TMP").de("DSC").setEnabled(false);
				doc.ds("TMP").de("UOM").setEnabled(false);
				doc.ds("TMP").de("QTY_REQ").setEnabled(false);
				doc.ds("TMP").de("VAL_BEG").setEnabled(false);
				doc.ds("TMP").de("TAR").setEnabled(false);
				doc.ds("LIC").de("INV_FIL").setEnabled(false);
				doc.ds("LIC").de("ARR_DAT").setEnabled(false);
				doc.ds("LIC").de("SPL_NAM").setEnabled(false);
				doc.ds("LIC").de("SPL_CTY").setEnabled(false);
				doc.ds("LIC").de("SPL_ADD").setEnabled(false);
				doc.ds("LIC").de("SPL_TEL").setEnabled(false);
				doc.ds("LIC").de("SPL_CEL").setEnabled(false);
				doc.ds("LIC").de("SPL_EML").setEnabled(false);
				doc.ds("LIC").de("TYP").setEnabled(false);

		    	// getDocumentStatus cannot be null here, since null is handled by the branch
		    	// above. Permit Pending also opens EXT_DAT and IMP_DAT and records USR as PMT_OFF.
		    	if (doc.getDocumentStatus().equals("Permit Pending")) {
				    doc.ds("LIC").de("EXT_DAT").setEnabled(true);
				    doc.ds("LIC").de("IMP_DAT").setEnabled(true);
				    doc.ds("LIC").de("PMT_OFF").tryToSetContent((String) hm.get("USR"));
		    	}
		    }

		} else
			e.consume();
    }
   
    private static String lng(String property) {
        return IntlObj.createMessage("un.licence", property);
    }
}
