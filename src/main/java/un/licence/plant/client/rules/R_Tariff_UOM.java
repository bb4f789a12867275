/*
 * Checks the tariff of the item being entered (TMP.TAR) and fills its unit of measure (TMP.UOM)
 * from UN_TAR_TAB as valid now. The expected length is 8 plus the national precision NP from
 * global configuration. An empty tariff does nothing. A wrong length clears both tariff and unit
 * and consumes the event.
 */
package un.licence.plant.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.globalConfig.util.GlobalConfigUtilities;
import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

public class R_Tariff_UOM extends Rule implements C_Licence
{
    private D_Licence doc;
    
    public R_Tariff_UOM(D_Licence doc)
    {
        this.doc = doc; 
    }
    
    @Override
    public void apply(KernelEvent e)
    {
        HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
        String np=GlobalConfigUtilities.getProperty("Client.tar.config.NP").trim();
        // A non-numeric NP makes parseInt throw NumberFormatException. NP=2 gives a tariff of 10
        // characters.
        int intNp=Integer.parseInt(np);
        int tarLen=intNp+8;
        Date now = new Date();
        if (doc.ds("TMP").de("TAR").getContent() == null || doc.ds("TMP").de("TAR").getString("").equals("")) {
            return;
        }
        
        String tar = doc.ds("TMP").de("TAR").getContentString();
        if (    (tar.length() < tarLen) ||  // Tariff number minimum length 
                (tar.length() > tarLen)   ) // Tariff number maximum length if np=3, tariff len=11
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), "Invalid Tariff number", lng("Item List"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
            doc.ds("TMP").de("TAR").tryToSetContent(null);
            doc.ds("TMP").de("UOM").tryToSetContent(null);
            e.consume();
            return;
        }
        
        // With NP=2, "0602902000" splits into HS6 "060290", first part "20" and second part "00".
        // An NP other than 2 or 3 keeps the second part at "00".
        String hs6_cod = tar.substring(0, 6); 
        String tar_pr1 = tar.substring(6, 8); 
        String tar_pr2 = "00"; 
        if(tarLen==10) 
            tar_pr2 = tar.substring(8, 10); 
        else if(tarLen==11) 
            tar_pr2 = tar.substring(8, 11); 
        // Obtain uom_cod1 and uom_cod2 of the UN_TAR_TAB 
        Iterator it = verifier.find("UN_TAR_TAB",now, "UOM_COD1", 
                new String[]{"HS6_COD", "TAR_PR1", "TAR_PR2"}, 
                new Object[]{hs6_cod, tar_pr1, tar_pr2});
        Iterator it2 = verifier.find("UN_TAR_TAB",now, "UOM_COD2", 
                new String[]{"HS6_COD", "TAR_PR1", "TAR_PR2"}, 
                new Object[]{hs6_cod, tar_pr1, tar_pr2}); 
        // The second unit is used when the row has one, so a row with units KG and U sets U. With
        // no matching row, UOM stays as it was.
        if(it.hasNext()) 
        { 
            String uom_cod1 = (String)it.next(); 
            String uom_cod2 = (String)it2.next(); 
            if (uom_cod2==null || "".equals(uom_cod2)) 
                doc.ds("TMP").de("UOM").tryToSetContent(uom_cod1); 
            else 
                doc.ds("TMP").de("UOM").tryToSetContent(uom_cod2);
        } 
    }
    private static String lng(String property)
    {
        return IntlObj.createMessage( "un.licence", property );
    }
}
