// Stand-in for the desktop host: a scan is only viewed.
package un.asyscan.scan.client;

import so.kernel.core.DataField;
import un.asyscan.scan.D_Scan;

public class DC_Scan {
  void initRules(D_Scan doc) {
    for (DataField f : doc.getFields()) {
      f.setEnabled(false);
    }
  }
}
