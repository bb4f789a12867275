// Stand-in for the desktop host: a field of a document. Setting it runs its DATA_VERIFY rules, and
// a rule that consumes puts the old content back.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class DataField extends Data implements MessageDestination {
  private Object originalContent;
  private boolean enabled = true;
  private String message;
  private String humanName;
  private final List<Runnable> listeners = new ArrayList<>();

  public DataField(String name) {
    super(name);
  }

  /** A field whose content is a data set, such as the rows behind a table. */
  public DataField(String name, DataSet content) {
    super(name);
    this.content = content;
  }

  @Override
  public boolean tryToSetContent(Object o) {
    Object old = content;
    content = o;
    KernelEvent e = new KernelEvent(this, KernelEventConstants.DATA_VERIFY);
    fire(e);
    if (e.isConsumed()) {
      content = old;
      changed();
      return false;
    }
    if (message != null) {
      message = null;
    }
    changed();
    return true;
  }

  public boolean tryToSetContentNull() {
    return tryToSetContent(null);
  }

  public void changeOriginalContent() {
    originalContent = content;
  }

  public String getContentString() {
    return content == null ? null : content.toString();
  }

  public String getString(String def) {
    return content == null ? def : content.toString();
  }

  public int getInt(int def) {
    Integer i = getContentInteger();
    return i == null ? def : i;
  }

  public Integer getContentInteger() {
    if (content instanceof Number) {
      return ((Number) content).intValue();
    }
    try {
      return content == null ? null : Integer.valueOf(content.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Double getContentDouble() {
    if (content instanceof Number) {
      return ((Number) content).doubleValue();
    }
    try {
      return content == null ? null : Double.valueOf(content.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    changed();
  }

  public String getHumanName() {
    return humanName;
  }

  public void setHumanName(String humanName) {
    this.humanName = humanName;
  }

  @Override
  public void setMessage(String message) {
    this.message = message;
    changed();
  }

  public String getMessage() {
    return message;
  }

  /** Lets a control follow the content, the enabled state and the message. */
  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  public void removeListener(Runnable listener) {
    listeners.remove(listener);
  }

  private void changed() {
    for (Runnable r : new ArrayList<>(listeners)) {
      r.run();
    }
    for (Data d = parent; d != null; d = d.parent) {
      if (d instanceof SubDataSet) {
        ((SubDataSet) d).changed();
      }
    }
  }
}
