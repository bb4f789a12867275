// Stand-in for the desktop host: an event; its data is its source.
package so.kernel.core;

public class KernelEvent {
  private final Object source;
  private final int id;
  private boolean consumed;

  /** An event id alone, as used to register a rule. */
  public KernelEvent(int id) {
    this(null, id);
  }

  public KernelEvent(Object source, int id) {
    this.source = source;
    this.id = id;
  }

  public int getID() {
    return id;
  }

  public Object getData() {
    return source;
  }

  /** The field of a field event, else null. */
  public DataField getDataField() {
    return source instanceof DataField ? (DataField) source : null;
  }

  public void consume() {
    consumed = true;
  }

  public boolean isConsumed() {
    return consumed;
  }
}
