// Stand-in for the desktop host: prints what the user sees, each page of the visual document as
// an image file in the output folder (setting Client.output.dir).
package so.kernel.core.client.rules;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.globalConfig.util.GlobalConfigUtilities;

public class KR_PrintWYSIWYG extends Rule {
  private final KVisualDocument vd;

  public KR_PrintWYSIWYG(KVisualDocument vd) {
    this.vd = vd;
  }

  @Override
  public void apply(KernelEvent e) {
    File dir = new File(GlobalConfigUtilities.getProperty("Client.output.dir"));
    dir.mkdirs();
    int n = 0;
    for (VisualForm form : vd.getForms()) {
      for (JComponent page : form.getPages()) {
        page.setSize(page.getPreferredSize());
        BufferedImage image =
            new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        page.printAll(g);
        g.dispose();
        File out = new File(dir, vd.getDocument().getName() + "-" + (++n) + ".png");
        try {
          ImageIO.write(image, "png", out);
        } catch (IOException x) {
          throw new UncheckedIOException(x);
        }
      }
    }
  }
}
