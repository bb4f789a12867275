// Stand-in for the desktop host: a place on a page that takes the control its facet needs.
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ElfField extends JPanel {
  private static final long serialVersionUID = 1L;
  private JComponent control;

  public ElfField() {
    super(new BorderLayout());
    setOpaque(false);
  }

  public void setControl(JComponent c) {
    removeAll();
    control = c;
    c.setToolTipText(getToolTipText());
    c.setEnabled(isEnabled());
    add(c, BorderLayout.CENTER);
    revalidate();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (control != null) {
      control.setEnabled(enabled);
    }
  }
}
