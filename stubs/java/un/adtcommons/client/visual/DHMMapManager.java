// Stand-in for the desktop host: the reference table models of a document.
package un.adtcommons.client.visual;

import so.kernel.core.Document;
import so.kernel.core.HTModel;

public class DHMMapManager {
  public static HTModel getModel(Document doc, String table, int column) {
    return doc.htModel(table, column);
  }

  /** The same model; the tables hold one language. */
  public static HTModel htI18n(Document doc, String table, int column) {
    return doc.htModel(table, column);
  }
}
