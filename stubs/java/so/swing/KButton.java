// Stand-in for the desktop host: a small button named by its icon; no icon file ships, so it shows
// the icon's name. A subclass acts in actionPerformed.
package so.swing;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class KButton extends JButton implements ActionListener {
  private static final long serialVersionUID = 1L;

  public KButton(String iconName, String tooltip) {
    super(iconName);
    setName(iconName);
    setToolTipText(tooltip);
    setMargin(new Insets(0, 0, 0, 0));
    setFont(getFont().deriveFont(9f));
    setSize(34, 24);
    addActionListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
