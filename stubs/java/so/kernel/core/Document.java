// Stand-in for the desktop host: a document, with its operations, status and rules. Events that no
// rule consumes go on to the desktop that shows it.
package so.kernel.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import so.kernel.server.Server;

public abstract class Document extends DataSet {
  private AbstractOperation startedOperation;
  private String status;
  private Integer storedId;
  private Consumer<KernelEvent> host;

  public Document() {
    super();
    name = getClass().getSimpleName();
  }

  public AbstractOperation getStartedOperation() {
    return startedOperation;
  }

  public void setStartedOperation(AbstractOperation operation) {
    startedOperation = operation;
  }

  public String getOperationClassName() {
    return startedOperation == null ? "" : startedOperation.getOperationClassName();
  }

  public String getDocumentStatus() {
    return status;
  }

  public void setDocumentStatus(String status) {
    this.status = status;
  }

  public Integer getStoredId() {
    return storedId;
  }

  public void setStoredId(Integer storedId) {
    this.storedId = storedId;
  }

  /** Who takes the events that no rule consumed: the desktop window of this document. */
  public void setHost(Consumer<KernelEvent> host) {
    this.host = host;
  }

  @Override
  public void fire(KernelEvent e) {
    super.fire(e);
    if (!e.isConsumed() && host != null) {
      host.accept(e);
    }
  }

  public TransactionEvent applyMiddleEvent(int id, DataSet param) {
    return Server.sharedInstance().apply(this, id, param);
  }

  public HTModel ht(String table, int column) {
    return new HTModel(table, column);
  }

  public HTModel htModel(String table, int column) {
    return new HTModel(table, column);
  }

  /** The operations of this document class, from the file of that name and ".operations". */
  public List<AbstractOperation> getOperations() {
    List<AbstractOperation> out = new ArrayList<>();
    InputStream in = getClass().getResourceAsStream(getClass().getSimpleName() + ".operations");
    if (in == null) {
      return out;
    }
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = r.readLine()) != null) {
        if (line.isBlank() || line.startsWith("#")) {
          continue;
        }
        String[] f = (line + "|end").split("\\|");
        out.add(new AbstractOperation(Integer.parseInt(f[0].trim()), f[1].trim(), f[2].trim(),
            list(f[3]), f[4].trim(), list(f[5])));
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out;
  }

  public AbstractOperation getOperation(String name) {
    return getOperations().stream().filter(o -> o.equals(name)).findFirst().orElse(null);
  }

  public AbstractOperation getOperation(int id) {
    return getOperations().stream().filter(o -> o.getID() == id).findFirst().orElse(null);
  }

  private static List<String> list(String s) {
    List<String> out = new ArrayList<>();
    Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).forEach(out::add);
    return out;
  }
}
