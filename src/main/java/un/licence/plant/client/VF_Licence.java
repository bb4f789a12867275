/*
 * Defines the licence application form, which shows one licence page and a localized title.
 */
package un.licence.plant.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Licence extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_Licence() {
      super(lng("Licence Application"));
    }
  
    public void initializePages() {
        VP_Licence licencePage = new VP_Licence();
        addPage(licencePage);
        
    }
    
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    /**
     * Looks up the message `s` under the `un.licence` bundle, which the constructor uses for the
     * form title.
     */
    static public String lng(String s) {
      return IntlObj.createMessage("un.licence",s);
    }

}
