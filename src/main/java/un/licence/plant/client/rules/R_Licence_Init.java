/*
 * Prepares a plant licence document when the rule fires: it sets the licence type to PLANT, asks
 * the middle tier (event 1039) for a map of user data, and then fills and locks fields according
 * to the document status. The map supplies the user's owner codes (OWN), a date (DAT) and a user
 * name (USR). If the call fails or returns no map, the triggering event is consumed and nothing
 * else is set. A blank status means a new application. A status other than Permit Queried or
 * Permit Stored locks the applicant, goods and supplier data. Otherwise the permit decision fields
 * are locked.
 */
package un.licence.plant.client.rules;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.client.VD_Licence;

public class R_Licence_Init extends Rule implements C_Licence
{
  private D_Licence doc = null;
  private VD_Licence vd = null;
  public R_Licence_Init(D_Licence doc, VD_Licence vd)
  {
    this.doc = doc;
    this.vd  = vd;
  }
  /**
   * Every later step reads the map returned by event 1039, so that call must succeed before any
   * field is filled or locked.
   */
  public void apply(KernelEvent e)
  {
    // The type is set before the middle call, so the request is made on a document already typed
    // as PLANT.
    doc.ds("LIC").de("TYP").tryToSetContent("PLANT");
    TransactionEvent te = doc.applyMiddleEvent(1039,new DataSet());
    // A missing map stops the rule by consuming the event, for example when the call raised an
    // exception or the result has no HASHMAP element.
    if ( !( (te.getException() == null) && (te.getResult().de("HASHMAP")!=null) && (te.getResult().de("HASHMAP").getContent()!=null) ))
    {
      e.consume();
      return;
    }
    HashMap hm = (HashMap) te.getResult().de("HASHMAP").getContent();
    String usrOwners = (String)hm.get("OWN");
    // OWN may be absent; then DEC_COD is left as it was.
    if(usrOwners != null)
    {
      // Each comma-separated code is trimmed and offered to DEC_COD in turn, so " A, B" yields the
      // codes "A" and "B".
      StringTokenizer st = new StringTokenizer(usrOwners,",");
      while(st.hasMoreTokens() )
      {
        String usrAuthorizedDec = st.nextToken().trim();
        doc.ds("LIC").de("DEC_COD").tryToSetContent(usrAuthorizedDec);
      }
    }
    doc.de("WDE").tryToSetContent((Date) hm.get("DAT"));
    // These fields are locked for every status; PMT_STA is then filled from the status rather than
    // typed.
    doc.ds("LIC").de("DEC_USR").setEnabled(false);
    doc.ds("LIC").de("APP_DAT").setEnabled(false);
    doc.ds("LIC").de("CMP_NAM").setEnabled(false);
    doc.ds("LIC").de("CMP_ADD").setEnabled(false);
    doc.ds("LIC").de("PMT_OFF").setEnabled(false);
    doc.ds("LIC").de("PMT_STA").setEnabled(false);
    doc.ds("LIC").de("PMT_DAT").setEnabled(false);
    doc.ds("TMP").de("UOM"    ).setEnabled(false);
    doc.ds("LIC").de("PMT_STA").tryToSetContent(doc.getDocumentStatus());

    // A null or empty status marks a new document, which takes DAT as its application date.
    if( (doc.getDocumentStatus() == null) || ( doc.getDocumentStatus().equals("") ) )
    { 
      doc.ds("LIC").de("APP_DAT").tryToSetContent((Date) hm.get("DAT"));
    }
    // This branch is taken for a status such as "Permit Pending". Null, empty, "Permit Queried"
    // and "Permit Stored" go to the else branch.
    if ( (doc.getDocumentStatus() != null) &&
         !(doc.getDocumentStatus().equals("")) &&
         !(doc.getDocumentStatus().equals("Permit Queried")) &&
         !(doc.getDocumentStatus().equals("Permit Stored")))
    {
      doc.ds("TMP").de("QTY_BEG").setEnabled(true);
      doc.ds("LIC").de("CMP_COD").setEnabled(false);
      doc.ds("LIC").de("CMP_CON").setEnabled(false);
      doc.ds("LIC").de("CMP_TEL").setEnabled(false);
      doc.ds("LIC").de("CMP_CEL").setEnabled(false);
      doc.ds("LIC").de("CMP_EML").setEnabled(false);
      doc.ds("TMP").de("ORG"    ).setEnabled(false);
      doc.ds("TMP").de("DSC"    ).setEnabled(false);
      doc.ds("TMP").de("UOM"    ).setEnabled(false);
      doc.ds("TMP").de("QTY_REQ").setEnabled(false);
      doc.ds("TMP").de("VAL_BEG").setEnabled(false);
      doc.ds("TMP").de("TAR"    ).setEnabled(false);

      doc.ds("LIC").de("INV_FIL").setEnabled(false);
      doc.ds("LIC").de("ARR_DAT").setEnabled(false);
      doc.ds("LIC").de("SPL_NAM").setEnabled(false);
      doc.ds("LIC").de("SPL_CTY").setEnabled(false);
      doc.ds("LIC").de("SPL_ADD").setEnabled(false);
      doc.ds("LIC").de("SPL_TEL").setEnabled(false);
      doc.ds("LIC").de("SPL_CEL").setEnabled(false);
      doc.ds("LIC").de("SPL_EML").setEnabled(false);
      doc.ds("LIC").de("TYP").setEnabled(false);

      // Only a pending permit reopens the extension and import dates and records the map's USR as
      // the permit officer.
      if (doc.getDocumentStatus().equals("Permit Pending"))
      {
        doc.ds("LIC").de("EXT_DAT").setEnabled(true);
        doc.ds("LIC").de("IMP_DAT").setEnabled(true);
        doc.ds("LIC").de("PMT_OFF").tryToSetContent((String) hm.get("USR"));
      }
    }
    else
    {
      // Covers new, queried and stored documents: the quantity and decision fields stay locked,
      // and USR is recorded as the declaring user.
      doc.ds("TMP").de("QTY_BEG").setEnabled(false);
      doc.ds("LIC").de("PMT_QRY").setEnabled(false);
      doc.ds("LIC").de("PMT_CDN").setEnabled(false);
      doc.ds("LIC").de("PMT_ISP").setEnabled(false);
      doc.ds("LIC").de("EXT_DAT").setEnabled(false);
      doc.ds("LIC").de("IMP_DAT").setEnabled(false);
      doc.ds("LIC").de("DEC_USR").tryToSetContent((String) hm.get("USR"));  
    }
  }
  private static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property);
  }
}
