/*
 * Builds the plant permit window with a localised title, a help page and forms for the
 * application, the permit reply and the scanned documents. The write-off form is added only when
 * the document was started with the "View" operation.
 */
package un.licence.plant.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.core.Document;

import un.licence.plant.C_Licence;

public class VD_Licence extends KVisualDocument implements C_Licence{

  private static final long serialVersionUID = 1L;
   public String locale;

   /**
    * Creates the licence visual document
    */
   public VD_Licence() {

     setTitle(lng("Plant Import Permit"));
     setHelp("Help.html");

   }

   /**
    * do all Visual forms initializations : create forms and add them to visual
    * document
    */
   public void initializeForms() {
     VF_Licence licenceApplicationForm = new VF_Licence();
     addForm(licenceApplicationForm);

     VF_PermitReply permitReplyForm = new VF_PermitReply();
     addForm(permitReplyForm);

     VF_SwScanDoc vf_SwScanDoc = new VF_SwScanDoc();
     addForm(vf_SwScanDoc);

     Document doc = this.getDocument();
     // getStartedOperation must not be null here. Any operation other than "View" leaves the
     // write-off form out.
     if (doc.getStartedOperation().equals("View")) {
       VF_SadInfo sadinfo = new VF_SadInfo();
       addForm(sadinfo);
     }
   }

   /**
    * Looks the text up among the un.licence messages of IntlObj.
    */
   public static String lng(String property) {
        return IntlObj.createMessage("un.licence", property);
    }

 }
