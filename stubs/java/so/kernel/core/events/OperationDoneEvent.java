// Stand-in for the desktop host: fired once the server has stored the document.
package so.kernel.core.events;

import so.kernel.core.AbstractOperation;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class OperationDoneEvent extends KernelEvent {
  private final AbstractOperation finalAction;

  public OperationDoneEvent(Document doc, AbstractOperation finalAction) {
    super(doc, KernelEventConstants.OPERATION_DONE);
    this.finalAction = finalAction;
  }

  public AbstractOperation getFinalAction() {
    return finalAction;
  }

  public Document getDocument() {
    return (Document) getData();
  }
}
