/*
 * Checks that a conveyance method has been chosen before the event goes on. A missing or negative
 * choice shows an error dialog and consumes the event.
 */
package un.licence.plant.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

public class R_Conveyance extends Rule implements C_Licence {

  @Override
  public void apply(KernelEvent e) {

    D_Licence dom;

    // Events raised from a field carry the licence through that field's document; other events
    // carry it directly as their data.
    if (e.getDataField() != null) {
      dom = (D_Licence) e.getDataField().getDocument();
    }
    else {
      dom = (D_Licence) e.getData();
    }

    final Integer radio_button_selected = dom.ds("LIC").de("CNV_MNS").getContentInteger();

    // A negative value counts the same as no selection, so both fail with the same message.
    if ( (radio_button_selected == null) || (radio_button_selected.intValue() < 0) ) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Conveyance method required"), lng("Conveyance"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
      e.consume();
    }
  }

  private static String lng(final String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
