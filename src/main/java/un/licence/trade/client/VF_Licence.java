/*
 * One-page form, titled with the localised text "Licence Application", that holds a single
 * VP_Licence page.
 */
package un.licence.trade.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Licence extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_Licence() {
      super(lng("Licence Application"));
    }

    public void initializePages() {
        addPage(new VP_Licence());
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
