package un.licence.plant.client.swing;

/**
 * The items table of the licence page; its rows come from the table facet and are edited through
 * the entry fields only.
 */
public class KTable extends so.swing.KTable {
  private static final long serialVersionUID = 1L;
}
