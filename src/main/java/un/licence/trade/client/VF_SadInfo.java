/*
 * One-page form, titled with the localised text "Write-off", that holds a single VP_SadInfo page.
 */
package un.licence.trade.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_SadInfo extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_SadInfo() {
      super(lng("Write-off"));
    }

    public void initializePages() {
        addPage(new VP_SadInfo());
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
