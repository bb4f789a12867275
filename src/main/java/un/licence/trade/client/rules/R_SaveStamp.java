package un.licence.trade.client.rules;

import java.util.Date;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;

import un.licence.trade.C_Licence;

/**
 * Stamps the final action on the licence: the status it leaves in PMT_STA and, when an officer
 * processes the permit (query, approval, extension), the process date PMT_DAT.
 */
public class R_SaveStamp extends Rule implements C_Licence {

  @Override
  public void apply(KernelEvent e) {
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    Document doc = (Document) e.getData();
    doc.ds("LIC").de("PMT_STA").tryToSetContent(ev.getOperation().getTargetStatus());
    if (doc.getOperationClassName().equals("OC_APPROVE")) {
      doc.ds("LIC").de("PMT_DAT").tryToSetContent(new Date());
    }
  }
}
