// Stand-in for the desktop host: the view of a scanned document, one form of one page.
package un.asyscan.scan.client;

import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;

public class VD_Scan extends KVisualDocument {
  private static final long serialVersionUID = 1L;

  public VD_Scan() {
    setTitle("Scanned document");
  }

  @Override
  public void initializeForms() {
    addForm(new VisualForm("Scan") {
      private static final long serialVersionUID = 1L;

      @Override
      public void initializePages() {
        addPage(new VP_Scan());
      }
    });
  }
}
