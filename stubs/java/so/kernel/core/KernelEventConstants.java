// Stand-in for the desktop host: the event ids that the host fires.
package so.kernel.core;

public interface KernelEventConstants {
  /** Fired on a field after the user changed it. */
  int DATA_CHANGED = 17;
  int DOCUMENT_VERIFY = 49;
  int FINAL_ACTION_REQUESTED = 53;
  int DATA_VERIFY = 5001;
  int DOCUMENT_INIT = 5002;
  int GUI_DOCUMENT_INIT = 5003;
  int OPERATION_DONE = 5004;
  int DO_CLOSE_DOCUMENT = 5005;
  int START_OPERATION = 5006;
}
