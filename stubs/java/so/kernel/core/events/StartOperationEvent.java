// Stand-in for the desktop host: asks the desktop to open a document in an operation.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class StartOperationEvent extends KernelEvent {
  private final String className;
  private final String operationName;
  private final int operationId;
  private final DataSet keys;

  public StartOperationEvent(Document doc, String className, String operationName) {
    super(doc, KernelEventConstants.START_OPERATION);
    this.className = className;
    this.operationName = operationName;
    this.operationId = -1;
    this.keys = null;
  }

  public StartOperationEvent(Document doc, String className, int operationId, DataSet keys) {
    super(doc, KernelEventConstants.START_OPERATION);
    this.className = className;
    this.operationName = null;
    this.operationId = operationId;
    this.keys = keys;
  }

  public String getClassName() {
    return className;
  }

  public String getOperationName() {
    return operationName;
  }

  public int getOperationId() {
    return operationId;
  }

  public DataSet getKeys() {
    return keys;
  }
}
