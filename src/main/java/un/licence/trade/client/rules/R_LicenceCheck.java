/*
 * Guards the final actions on a licence document. Any event is consumed when the LITM item list is
 * missing or empty. Beyond that, only FINAL_ACTION_REQUESTED is examined, and the operation id
 * decides which checks and confirmations apply. For id 260, a confirmed action also fetches a
 * licence number and year through a middle event and stores them in LIC.
 */
package un.licence.trade.client.rules;

import java.util.HashMap;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;

public class R_LicenceCheck extends Rule implements C_Licence {
	private D_Licence doc;
	
	public R_LicenceCheck(D_Licence doc) {
		this.doc = doc;
	}
	
    public void apply(KernelEvent e) {
    	KNumberedSubDataSet knsds_items = (KNumberedSubDataSet) doc.ds("LITM");
    	// The null test comes first, so countDocuments is only called when the item list exists.
    	if (knsds_items == null || knsds_items.countDocuments() == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),"No items have been added to the licence!");
			e.consume();
    		return;
    	}
    	// event sent while preparing the document for sending
    	if (e.getID() == KernelEventConstants.FINAL_ACTION_REQUESTED) {
    		int check;
    		// The cast requires FINAL_ACTION_REQUESTED events to arrive as
    		// PrepareDocumentToSendEvent instances.
    		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    		int op_id = ev.getOperation().getID();
    		
        	//submit is only valid for trade licences:
        	if (op_id == 269 && !doc.ds("LIC").de("TYP").getContentString().equals("TRADE")) { 
        		// The message includes the current TYP value, and the event is consumed before any
        		// confirmation is asked.
        		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Invalid submit type chosen for " + doc.ds("LIC").de("TYP").getContentString() + " licence!");
    			e.consume();
    			return;
    		} 
        	// Every operation except 270 and 260, including 269, gets this single confirmation;
        	// any answer other than yes shows Licence Saved and consumes the event.
        	if (op_id != 270 && op_id != 260) {
            	check = KOptionPane.showConfirmDialog(
                    DesktopMain.sharedInstance(),
                    "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
		        if (check != KOptionPane.YES_OPTION) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Licence Saved");
		            e.consume();
		            return;         	    
		        }
        	}
        	//approving prior to an extension
        	if (op_id == 270) {
        		// Both 270 and 260 require LIC IMP_DAT before the confirmation is offered, and a
        		// missing date consumes the event.
        		if (doc.ds("LIC").de("IMP_DAT").getContent() == null) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "TRADE REPLY - Import date required before permit approval!");
		            e.consume();
		            return;
        	    }
        		
            	check = KOptionPane.showConfirmDialog(
                        DesktopMain.sharedInstance(),
                        "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
    	        if (check != KOptionPane.YES_OPTION) {
    				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Licence Extended");
    	            e.consume();
    	            return;         	    
    	        }	 
        	}            
        	//approving and assigning a licence number:
            if (op_id == 260) {
            	if (doc.ds("LIC").de("IMP_DAT").getContent() == null) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "TRADE REPLY - Import date required before permit approval!");
		            e.consume();
		            return;
            	}
            	
            	check = KOptionPane.showConfirmDialog(
                        DesktopMain.sharedInstance(),
                        "Do you really want to " + ev.getOperation().getHumanName() + " the licence?");
    	        if (check != KOptionPane.YES_OPTION) {
    	            // Declining here consumes the event with no message, unlike the other two
    	            // confirmations.
    	            e.consume();
    	            return;         	    
    	        }

				DataSet param = new DataSet();

				// Middle event 1027 is sent with an empty parameter set. It counts as failed on an
				// exception, on a result with no HASHMAP element, or on a HASHMAP with no content.
				TransactionEvent te = doc.applyMiddleEvent(1027, param);

                if (te.getException() != null
                        || te.getResult().de("HASHMAP") == null
                        || te.getResult().de("HASHMAP").getContent() == null) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Unable to assign a licence number");
		            e.consume();
		            return;  		
				}
				
				HashMap hm = (HashMap) te.getResult().de("HASHMAP").getContent();
				// The map must hold Integer values under NBR and YER; they are unboxed, written
				// into LIC, then read back for the closing message.
				int lic_number = ((Integer) hm.get("NBR")).intValue();
                int lic_year = ((Integer) hm.get("YER")).intValue();

                doc.ds("LIC").de("NBR").tryToSetContent(lic_number);
                doc.ds("LIC").de("YER").tryToSetContent(lic_year);

				KOptionPane
						.showMessageDialog(DesktopMain.sharedInstance(),
								"Licence#  "+doc.ds("LIC").de("NBR").getContent() + " - " + doc.ds("LIC").de("YER").getContent());
            }           
        } 
    }
}
