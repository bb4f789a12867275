/*
 * Empties the item entry fields of the TMP dataset and the LIC UPD marker, so the entry area
 * starts blank and no list row is left marked for editing.
 */
package un.licence.trade.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.client.VD_Licence;

public class R_ItemClear extends Rule implements C_Licence {
	private VD_Licence vd = null;
	public R_ItemClear(VD_Licence vd) {
		this.vd = vd;
	}

	@Override
    public void apply(KernelEvent e) {
    	D_Licence doc = (D_Licence) e.getData();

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
    	// Clearing UPD matters because R_ItemNew only adds an item while UPD is empty, and
    	// R_ItemUpdate only acts while it is set.
    	doc.ds("LIC").de("UPD").tryToSetContent(null);
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.licence", property);
    }
}
