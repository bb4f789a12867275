// Stand-in for the desktop host: the dialog shown once a final action is done. Its options are 1
// to close the document, 4 to close it and start a new one, 0 to keep it open.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KEndOfTransactionDialog extends JDialog {
  private static final long serialVersionUID = 1L;
  public static final int KEEP = 0;
  public static final int CLOSE = 1;
  public static final int NEW = 4;
  private final JPanel selections = new JPanel();
  private int option = KEEP;

  public KEndOfTransactionDialog(Frame owner, String message, JLabel info) {
    super(owner, "End of transaction", true);
    JPanel top = new JPanel(new BorderLayout());
    top.add(new JLabel(message), BorderLayout.NORTH);
    top.add(info, BorderLayout.CENTER);
    selections.setLayout(new BoxLayout(selections, BoxLayout.Y_AXIS));
    JPanel buttons = new JPanel();
    buttons.add(button("Close", CLOSE));
    buttons.add(button("New", NEW));
    buttons.add(button("Keep open", KEEP));
    add(top, BorderLayout.NORTH);
    add(selections, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  private JButton button(String text, int value) {
    JButton b = new JButton(text);
    b.addActionListener(e -> {
      option = value;
      dispose();
    });
    return b;
  }

  public void addSelectionComponent(JComponent c) {
    selections.add(c);
  }

  public int getOption() {
    return option;
  }
}
