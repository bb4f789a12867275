/*
 * Lets the user pick a PDF with a file chooser and stores the whole file's bytes in LIC.INV_FIL,
 * where R_ViewPDF reads them back. Cancelling the chooser changes nothing, and a read failure
 * shows a message and also leaves INV_FIL as it was.
 */
package un.licence.trade.client.rules;

import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;
import un.licence.trade.client.VD_Licence;

/**
 * Loads the invoice: the bytes of a PDF file chosen by the user are kept in LIC.INV_FIL.
 */
public class R_LoadPDF extends Rule implements C_Licence {
  private VD_Licence vd;

  public R_LoadPDF(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    D_Licence doc = (D_Licence) e.getData();
    JFileChooser chooser = new JFileChooser();
    // The filter only narrows what the chooser lists; the chosen file's content is not checked to
    // be a PDF here.
    chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
    if (chooser.showOpenDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      // The whole file is read into memory at once.
      doc.ds("LIC").de("INV_FIL").tryToSetContent(Files.readAllBytes(chooser.getSelectedFile().toPath()));
    } catch (IOException ex) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unable to read the file") + " " + chooser.getSelectedFile());
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
