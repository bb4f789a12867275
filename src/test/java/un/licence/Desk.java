package un.licence;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.HistorizeFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.server.Server;
import un.adtcommons.client.visual.AWVisualTemplate;

/** Opens documents as the desktop does and types into their pages as a user does. */
public final class Desk {
  private Desk() {
  }

  public static DocumentWindow open(String className, String operation, Integer storedId) {
    if (DesktopMain.sharedInstance() == null) {
      new DesktopMain(new String[] {className});
    }
    return new DocumentWindow(className, Server.newDocument(className).getOperation(operation),
        storedId);
  }

  /** The facet of a page that shows the field. */
  public static VisualFacet facet(DocumentWindow w, DataField field) {
    for (var form : w.getVisualDocument().getForms()) {
      for (var page : form.getPages()) {
        for (VisualFacet f : ((AWVisualTemplate) page).getFacets()) {
          if (f.getData() == field) {
            return f;
          }
        }
      }
    }
    throw new IllegalStateException("No facet for " + field.getName());
  }

  /** Types the text into the field's control and leaves it. */
  public static void type(DocumentWindow w, DataField field, String text) {
    VisualFacet f = facet(w, field);
    if (f instanceof HistorizeFacet) {
      ((JComboBox<?>) f.getComponent()).getEditor().setItem(text);
      ((HistorizeFacet) f).commitText();
    } else {
      ((JTextComponent) f.getComponent()).setText(text);
      ((VisualFacetJTextField) f).commitText();
    }
  }
}
