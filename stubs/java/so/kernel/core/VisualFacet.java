// Stand-in for the desktop host: binds data to a control, both ways.
package so.kernel.core;

import javax.swing.JComponent;

public abstract class VisualFacet {
  protected final Data data;
  protected final JComponent component;

  protected VisualFacet(Data data, JComponent component) {
    this.data = data;
    this.component = component;
  }

  public Data getData() {
    return data;
  }

  public JComponent getComponent() {
    return component;
  }

  /** Starts following the data. */
  public void bind() {
  }

  /** Stops following the data. */
  public void unbind() {
  }
}
