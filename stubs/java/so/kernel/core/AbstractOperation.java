// Stand-in for the desktop host: an operation of a document, read from the operations file beside
// its class.
package so.kernel.core;

import java.util.List;

public class AbstractOperation {
  private final int id;
  private final String name;
  private final String className;
  private final List<String> from;
  private final String to;
  private final List<String> finalActions;

  public AbstractOperation(int id, String name, String className, List<String> from, String to,
      List<String> finalActions) {
    this.id = id;
    this.name = name;
    this.className = className;
    this.from = from;
    this.to = to;
    this.finalActions = finalActions;
  }

  public int getID() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getHumanName() {
    return name;
  }

  public String getOperationClassName() {
    return className;
  }

  /** Whether it starts from a document of this status; null is a new document. */
  public boolean startsFrom(String status) {
    return from.contains(status == null ? "new" : status) || (status != null && from.contains("*"));
  }

  /** Whether it is run on a stored document, from the finder. */
  public boolean startsFromStored() {
    return from.stream().anyMatch(s -> !s.equals("new"));
  }

  /** The status that the document has after this final action. */
  public String getTargetStatus() {
    return to;
  }

  public List<String> getFinalActions() {
    return finalActions;
  }

  /** True for the operation of that name. */
  @Override
  public boolean equals(Object o) {
    if (o instanceof String) {
      return name.equals(o);
    }
    return o instanceof AbstractOperation && ((AbstractOperation) o).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  @Override
  public String toString() {
    return name;
  }
}
