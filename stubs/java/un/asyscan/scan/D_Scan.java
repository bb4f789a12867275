// Stand-in for the desktop host: a scanned document of the repository (stubs/resources/scans), with
// its type, date, reference, owner and the text of its file.
package un.asyscan.scan;

import so.kernel.core.KDocument;

public class D_Scan extends KDocument {
  public D_Scan() {
    for (String name : new String[] {"instanceId", "COD", "NAM", "DAT", "REF", "OWN", "FIL", "TXT"}) {
      add(name);
    }
  }
}
