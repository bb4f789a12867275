/*
 * One-page form, titled with the localised text "Scanned Documents", that holds a single
 * VP_SwScanDoc page.
 */
package un.licence.plant.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_SwScanDoc extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_SwScanDoc() {
      super(lng("Scanned Documents"));
    }

    public void initializePages() {
        addPage(new VP_SwScanDoc());
    }

    /**
     * Returning false means the tab bar is not forced to show.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    static public String lng(String s) {
      return IntlObj.createMessage("un.licence",s);
    }

}
