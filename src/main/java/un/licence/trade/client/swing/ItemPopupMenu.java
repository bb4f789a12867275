package un.licence.trade.client.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows, on a right click, a popup menu of the entries that the helper allows.
 */
public class ItemPopupMenu extends MouseAdapter {
  private final MenuHelper helper;
  private final JMenuItem[] items;

  public ItemPopupMenu(MenuHelper helper, JMenuItem[] items) {
    this.helper = helper;
    this.items = items;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    show(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    show(e);
  }

  private void show(MouseEvent e) {
    // Some platforms give the trigger on press, others on release; a right press counts too.
    if (!e.isPopupTrigger() && !(e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isRightMouseButton(e))) {
      return;
    }
    JPopupMenu menu = new JPopupMenu();
    for (int i = 0; i < items.length; i++) {
      if (helper.addMenuItem(e, items[i], i)) {
        menu.add(items[i]);
      }
    }
    if (menu.getComponentCount() > 0) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
