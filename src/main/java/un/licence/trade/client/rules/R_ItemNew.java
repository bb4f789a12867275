/*
 * Validates the item being entered in the TMP dataset and appends it as a new row of the LITM item
 * list. apply runs its checks in a fixed order and stops at the first failure, consuming the event
 * and usually showing an error dialog. The order is: no pending update, then tariff, origin,
 * description, requested quantity, and the approved-versus-requested limit. check then rejects a
 * tariff and origin pair already in the list. Only after all of that is a new item created, filled
 * from TMP and added, and TMP refilled from null.
 */
package un.licence.trade.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.DS_LicenceItem;
import un.licence.trade.D_Licence;

public class R_ItemNew extends Rule implements C_Licence {
	private D_Licence doc;
	
	public R_ItemNew(D_Licence doc) {
		this.doc = doc;
	}
	
    @Override
    public void apply(KernelEvent e) {
        // A non-empty LIC UPD means a list row is being edited, which is R_ItemUpdate's job, so
        // the event is consumed silently without any dialog.
        if (doc.ds("LIC").de("UPD").getContent() != null || !doc.ds("LIC").de("UPD").getString("").equals("")) {
        	e.consume();
        	return;
        }
        if (doc.ds("TMP").de("TAR").getContent() == null || doc.ds("TMP").de("TAR").getString("").equals("")) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Tariff number required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            
        	e.consume();
            return;
        }  
        if (doc.ds("TMP").de("ORG").getContent() == null || doc.ds("TMP").de("ORG").getString("").equals("")) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Origin required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            
        	e.consume();
            return;
        }   
        if (doc.ds("TMP").de("DSC").getContent() == null || doc.ds("TMP").de("DSC").getString("").equals("")) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Description required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            
        	e.consume();
            return;
        }   
        
        // Under OC_NEW or OC_UPDATE any approved quantity typed in is discarded, so the branch
        // below copies the requested quantity into QTY_BEG.
        if (doc.getOperationClassName().equals("OC_NEW") || doc.getOperationClassName().equals("OC_UPDATE")) {
        	doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
        }
        
        if (doc.ds("TMP").de("QTY_REQ").getContent() != null && !doc.ds("TMP").de("QTY_REQ").getString("").equals("")) {
        	if (doc.ds("TMP").de("QTY_BEG").getContent() != null && !doc.ds("TMP").de("QTY_BEG").getString("").equals("")) {
        		// Both values must parse as numbers, because Double.parseDouble throws on other
        		// text. Example: requested 10 and approved 12 gives 12 > 10, so the item is
        		// rejected; an approved quantity of 10 passes.
        		double qty_req = Double.parseDouble(doc.ds("TMP").de("QTY_REQ").getContentString());
            	double qty_beg = Double.parseDouble(doc.ds("TMP").de("QTY_BEG").getContentString());
            	if (qty_beg > qty_req) {
        			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity to approve cannot be greater than qunatity requested!", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                    
                	e.consume();
                    return;
            	}
        	}
        	else {
        		// With no approved quantity yet, the requested quantity becomes the approved one;
        		// for example, QTY_REQ 10 makes QTY_BEG 10.
        		doc.ds("TMP").de("QTY_BEG").tryToSetContent(doc.ds("TMP").de("QTY_REQ").getContent()); 
        	}
        }
        else {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity requested required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
			
        	e.consume();
            return;
        }     
        
        DataSet tmp_itm = doc.ds("TMP");
        
        SubDataSet sds_itm = (SubDataSet) doc.ds("LITM");
        
        Object message = check(sds_itm, tmp_itm);
        if (message != null) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Item List"),
                    KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            e.consume();
            return;
        }

        // no matching item found, so add a new one:
        DS_LicenceItem new_itm = (DS_LicenceItem) sds_itm.createDocument();
        D_Licence.fillItem(tmp_itm, new_itm);
        sds_itm.addDocument(new_itm);

        // reset the temporary dataset
        D_Licence.fillItem(null, tmp_itm);
    }
	
    /**
     * Returns the localized duplicate message for the first LITM row whose TAR and ORG contents
     * both equal those in TMP, and returns null otherwise. A pair that matches on only one of the
     * two is not a duplicate. When called from apply, tar and org are non-null because both were
     * required earlier.
     */
    protected String check(SubDataSet sds_itm, DataSet tmp_itm) {
        String message = null;
        Object tar = tmp_itm.de("TAR").getContent();
        Object org = tmp_itm.de("ORG").getContent();

        Enumeration enume = sds_itm.getAllElements();
        while (enume.hasMoreElements()) {
        	DataSet lic_itm = (DataSet)enume.nextElement();
        	if (tar.equals(lic_itm.de("TAR").getContent()) && org.equals(lic_itm.de("ORG").getContent())) {
        		message = lng("This item already exists in the list");
        		break;
        	}
        }
        
        return message;
    }
	
    private static String lng(String property) {
        return IntlObj.createMessage("un.licence", property);
    }
}
