/*
 * Writes the edited values from the TMP dataset back into the LITM row selected in the licence
 * page table, then clears TMP and the LIC UPD marker. apply acts only when the event data is a
 * D_Licence and UPD is set. It repeats the same field checks as item addition and consumes the
 * event with an error dialog at the first failure. The row to change comes from the selected
 * VP_Licence page of the visible form. A duplicate check runs only when the tariff or origin
 * changed.
 */
package un.licence.trade.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.client.VD_Licence;
import un.licence.trade.client.VP_Licence;

public class R_ItemUpdate extends Rule implements C_Licence {
	private VD_Licence vd = null;
	
	public R_ItemUpdate(VD_Licence vd) {
		this.vd = vd;
	}
	
    @Override
    public void apply(KernelEvent e) {
        if (e.getData() instanceof D_Licence) {
        	D_Licence doc = (D_Licence) e.getData();

            // The selection is read before any validation, so it reflects the table when the event
            // arrives; the cast requires the selected page to be a VP_Licence.
            VisualForm vf = vd.getSelectedForm();
            VP_Licence vp = (VP_Licence) vf.getSelectedPage();
            int[] selectedRows = vp.getTable().getSelectedRows();
            
            // Unlike R_ItemNew, this rule needs UPD set: an empty marker means no row was picked
            // for editing, and the event is consumed without a message.
            if (doc.ds("LIC").de("UPD").getContent() == null || doc.ds("LIC").de("UPD").getString("").equals("")) {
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
            
            // Under OC_NEW or OC_UPDATE the approved quantity is cleared, so once the requested
            // quantity is confirmed present, QTY_BEG is copied from QTY_REQ.
            if (doc.getOperationClassName().equals("OC_NEW") || doc.getOperationClassName().equals("OC_UPDATE")) {
            	doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
            }
            
            // Here the requested quantity is checked before the comparison, so the parse below
            // only runs when QTY_REQ has content.
            if (doc.ds("TMP").de("QTY_REQ").getContent() == null || doc.ds("TMP").de("QTY_REQ").getString("").equals("")) {
    			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity requested required", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
    			
            	e.consume();
                return;  
            }  
            
            if (doc.ds("TMP").de("QTY_BEG").getContent() != null && !doc.ds("TMP").de("QTY_BEG").getString("").equals("")) {
        		// Example: requested 5 with approved 8 is rejected, while an approved quantity of
        		// 5 or less is kept. Non-numeric text makes Double.parseDouble throw.
        		double qty_req = Double.parseDouble(doc.ds("TMP").de("QTY_REQ").getContentString());
            	double qty_beg = Double.parseDouble(doc.ds("TMP").de("QTY_BEG").getContentString());
            	if (qty_beg > qty_req) {
        			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Quantity to approve cannot be greater than qunatity requested!", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            		
                	e.consume();
                    return;
            	}
        	}
        	else {
        		doc.ds("TMP").de("QTY_BEG").tryToSetContent(doc.ds("TMP").de("QTY_REQ").getContent());  
        	}
            
            if (selectedRows != null && selectedRows.length > 0) {
                // With several rows selected, only the last index in the selection array is
                // updated, and the other selected rows are left alone.
                int update_row = selectedRows.length - 1;
            	SubDataSet itm_sds = (SubDataSet) doc.ds("LITM");

                DataSet item = itm_sds.getAllAt(selectedRows[update_row]);
                
                // The duplicate check is skipped when tariff and origin are unchanged, because the
                // edited row itself would otherwise match in check and block any edit of its other
                // fields. Example: changing a row from TAR A, ORG X to TAR A, ORG Y runs check
                // against the whole list.
                if (!(item.ds("normal").de("TAR").getContent().equals(doc.ds("TMP").de("TAR").getContent())) || 
                		!(item.ds("normal").de("ORG").getContent().equals(doc.ds("TMP").de("ORG").getContent()))) {
                    DataSet tmp_itm = doc.ds("TMP");
                    
                    SubDataSet sds_itm = (SubDataSet) doc.ds("LITM");
                    
                    Object message = check(sds_itm, tmp_itm);
                    if (message != null) {
                        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Item List"),
                                KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
                        e.consume();
                        return;
                    }
                }
                
                //Check if records already exist is done
                item.ds("normal").de("TAR").tryToSetContent(doc.ds("TMP").de("TAR").getContent());
                item.ds("normal").de("SPC").tryToSetContent(doc.ds("TMP").de("SPC").getContent());
                item.ds("normal").de("UOM").tryToSetContent(doc.ds("TMP").de("UOM").getContent());
                item.ds("normal").de("ORG").tryToSetContent(doc.ds("TMP").de("ORG").getContent());
                item.ds("normal").de("QTY_BEG").tryToSetContent(doc.ds("TMP").de("QTY_BEG").getContent());
                item.ds("normal").de("QTY_OUT").tryToSetContent(doc.ds("TMP").de("QTY_OUT").getContent());
                item.ds("normal").de("QTY_REQ").tryToSetContent(doc.ds("TMP").de("QTY_REQ").getContent());
                item.ds("normal").de("VAL_BEG").tryToSetContent(doc.ds("TMP").de("VAL_BEG").getContent());
                item.ds("normal").de("VAL_OUT").tryToSetContent(doc.ds("TMP").de("VAL_OUT").getContent());
                item.ds("normal").de("DSC").tryToSetContent(doc.ds("TMP").de("DSC").getContent());
                
                //Reset Tmp_Itm 
                doc.ds("TMP").de("TAR").tryToSetContent(null);
            	doc.ds("TMP").de("SPC").tryToSetContent(null);
            	doc.ds("TMP").de("UOM").tryToSetContent(null);
            	doc.ds("TMP").de("ORG").tryToSetContent(null);
            	doc.ds("TMP").de("QTY_BEG").tryToSetContent(null);
            	doc.ds("TMP").de("QTY_OUT").tryToSetContent(null);
            	doc.ds("TMP").de("QTY_REQ").tryToSetContent(null);
            	doc.ds("TMP").de("VAL_BEG").tryToSetContent(null);
            	doc.ds("TMP").de("VAL_OUT").tryToSetContent(null);
            	doc.ds("TMP").de("DSC").tryToSetContent(null);
            	
            	doc.ds("LIC").de("UPD").tryToSetContent(null);
            }
            else {
                // With no row selected, only an information message appears; the event is not
                // consumed, and TMP and UPD keep their contents.
                KOptionPane.showMessageDialog(
                        DesktopMain.sharedInstance(),
                        lng("No item was selected."));
            }
        }
    }
    
    /**
     * Uses the same matching as R_ItemNew.check: the first LITM row equal on both TAR and ORG
     * yields the localized duplicate message, and otherwise the result is null.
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
