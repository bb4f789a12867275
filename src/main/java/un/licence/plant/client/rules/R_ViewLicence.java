/*
 * Sends LIC.NBR and LIC.YER to middle event 1074, reads the file that the result's FILE value
 * names, and shows its whole text in a plain dialog.
 */
package un.licence.plant.client.rules;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.client.VD_Licence;

/**
 * Shows the licence as the server prints it (middle event 1074, whose result FILE names the file).
 */
public class R_ViewLicence extends Rule implements C_Licence {
  private VD_Licence vd;

  public R_ViewLicence(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    D_Licence doc = (D_Licence) e.getData();
    String nbr = doc.ds("LIC").de("NBR").getString("");
    String yer = doc.ds("LIC").de("YER").getString("");
    // Without both values no server call is made.
    if (nbr.equals("") || yer.equals("")) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The licence has no number yet"));
      return;
    }
    DataSet source = new DataSet();
    source.add("NBR").tryToSetContent(nbr);
    source.add("YER").tryToSetContent(yer);
    TransactionEvent te = doc.applyMiddleEvent(1074, source);
    String text;
    try {
      // A server exception is wrapped in an IOException, so one catch handles it as well as an
      // unreadable file.
      if (te.getException() != null) {
        throw new IOException(te.getException());
      }
      // Files.readString decodes the file as UTF-8 into one String; malformed bytes raise an
      // IOException subclass, which lands in the catch too.
      text = Files.readString(Path.of(te.getResult().de("FILE").getString("")));
    } catch (IOException ex) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unable to show the licence"));
      return;
    }
    // The title is the localized "Licence" followed by the number, a dash and the year.
    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), text, lng("Licence") + " " + nbr + " - " + yer, KOptionPane.PLAIN_MESSAGE);
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
