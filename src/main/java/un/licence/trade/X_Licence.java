package un.licence.trade;

import so.kernel.core.DocumentToXMLSpec;

/**
 * What the XML export and import of a licence hold: the application, its items and its scans.
 */
public class X_Licence implements C_Licence {

  public static DocumentToXMLSpec getDocumentToXMLSpec() {
    return new DocumentToXMLSpec("LIC", "LITM", "SCN");
  }
}
