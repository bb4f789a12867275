// Stand-in for the desktop host: a page of its reference-table editor, laid with the controls of
// its swing kit; the editor attaches it as the desktop attaches the pages of documents.
package un.asyref.core.client;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTextField;

import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJTextField;
import un.adtcommons.client.visual.AWVisualTemplate;

public abstract class VP_AWHTE extends AWVisualTemplate {
  private static final long serialVersionUID = 1L;

  public VP_AWHTE(int width, int height, VD_AWHTE vd) {
    super(width, height);
  }

  /** A control at its place, named by its label. */
  public JComponent add(int x, int y, int w, int h, JComponent c, String label) {
    c.setName(label);
    add(x, y, w, h, (Component) c);
    return c;
  }

  public void addTitleStripe(int x, int y, int w, int h, String title) {
    addTitleStripeAndFlag(x, y, w, h, title);
  }

  public void addFacetText(JTextField t, DataField field, String format) {
    addVisualFacet(new VisualFacetJTextField(field, t, format, false));
  }

  public void addFacetDate(JTextField t, DataField field, String format) {
    addFacetText(t, field, format);
  }
}
