// Stand-in for the desktop host: FINAL_ACTION_REQUESTED, fired before the server takes a final
// action.
package so.kernel.core.events;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class PrepareDocumentToSendEvent extends KernelEvent {
  private final AbstractOperation operation;
  private final DataSet finderSelectedDocument;

  public PrepareDocumentToSendEvent(Document doc, AbstractOperation operation,
      DataSet finderSelectedDocument) {
    super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
    this.operation = operation;
    this.finderSelectedDocument = finderSelectedDocument;
  }

  public AbstractOperation getOperation() {
    return operation;
  }

  /** The stored document chosen in the finder, for an operation run from it. */
  public DataSet getFinderSelectedDocument() {
    return finderSelectedDocument;
  }
}
