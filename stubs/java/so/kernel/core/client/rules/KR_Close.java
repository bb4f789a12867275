// Stand-in for the desktop host: closes the document once its operation is done.
package so.kernel.core.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

public class KR_Close extends Rule {
  private static final KR_Close INSTANCE = new KR_Close();

  public static KR_Close sharedInstance() {
    return INSTANCE;
  }

  @Override
  public void apply(KernelEvent e) {
    Document doc = (Document) e.getData();
    doc.fire(new DoCloseEvent(doc));
  }
}
