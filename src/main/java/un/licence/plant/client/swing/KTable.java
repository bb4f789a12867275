package un.licence.plant.client.swing;

/**
 * The items table: its rows are only shown here, they are edited through the entry fields.
 */
public class KTable extends so.swing.KTable {
  private static final long serialVersionUID = 1L;

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
