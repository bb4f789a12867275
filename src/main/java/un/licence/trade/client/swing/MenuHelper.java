package un.licence.trade.client.swing;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * Tells an ItemPopupMenu which of its entries to show for the click.
 */
public interface MenuHelper {

  /** Whether the entry at that index is shown. */
  boolean addMenuItem(MouseEvent evt, JMenuItem menuItem, int cpt);
}
