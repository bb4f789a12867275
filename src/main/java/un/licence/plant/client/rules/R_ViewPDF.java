/*
 * Loads the bytes in LIC.INV_FIL (stored by R_LoadPDF) with PDFBox and renders every page to an
 * image. The images are stacked top to bottom in a scrolling panel shown in one dialog.
 */
package un.licence.plant.client.rules;

import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;
import un.licence.plant.client.VD_Licence;

/**
 * Shows the pages of the invoice PDF kept in LIC.INV_FIL.
 */
public class R_ViewPDF extends Rule implements C_Licence {
  private VD_Licence vd;

  public R_ViewPDF(VD_Licence vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    D_Licence doc = (D_Licence) e.getData();
    Object pdf = doc.ds("LIC").de("INV_FIL").getContent();
    // Null or any content that is not a byte array counts as no invoice.
    if (!(pdf instanceof byte[])) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No invoice has been loaded"));
      return;
    }
    JPanel pages = new JPanel();
    pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
    // try-with-resources closes the PDDocument even when rendering fails; bytes that do not parse
    // as a PDF throw an IOException.
    try (PDDocument pd = Loader.loadPDF((byte[]) pdf)) {
      PDFRenderer renderer = new PDFRenderer(pd);
      for (int i = 0; i < pd.getNumberOfPages(); i++) {
        // At 72 DPI one PDF point becomes one pixel, so an A4 page of 595 by 842 points becomes
        // about 595 by 842 pixels. All page images are held in memory before the dialog opens.
        pages.add(new JLabel(new ImageIcon(renderer.renderImageWithDPI(i, 72))));
      }
    } catch (IOException ex) {
      // On failure, pages already rendered are dropped and nothing else is shown.
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The invoice is not a readable PDF"));
      return;
    }
    JScrollPane sp = new JScrollPane(pages);
    // The preferred size caps the dialog at 640 by 600; larger pages scroll.
    sp.setPreferredSize(new java.awt.Dimension(640, 600));
    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), sp, lng("Invoice"), KOptionPane.PLAIN_MESSAGE);
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.licence", property);
  }
}
