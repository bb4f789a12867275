// Stand-in for the desktop host: a data set whose content is a list of rows of one shape.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

public class SubDataSet extends DataSet {
  protected final Supplier<? extends DataSet> rowFactory;
  protected final List<DataSet> rows = new ArrayList<>();
  private final List<Runnable> listeners = new ArrayList<>();

  public SubDataSet(String name, Supplier<? extends DataSet> rowFactory) {
    super(name);
    this.rowFactory = rowFactory;
  }

  /** A new empty row, not yet added. */
  public DataSet createDocument() {
    DataSet row = rowFactory.get();
    row.parent = this;
    return row;
  }

  public void addDocument(DataSet row) {
    row.parent = this;
    rows.add(row);
    changed();
  }

  public int countDocuments() {
    return rows.size();
  }

  public Enumeration<DataSet> getAllElements() {
    return Collections.enumeration(new ArrayList<>(rows));
  }

  /** Row i, counted from 0, seen through its "normal" view. */
  public DataSet getAllAt(int i) {
    DataSet view = new DataSet();
    view.elements.put("normal", rows.get(i));
    return view;
  }

  public DataSet getRow(int i) {
    return rows.get(i);
  }

  public void removeRow(int i) {
    rows.remove(i);
    changed();
  }

  public void clear() {
    rows.clear();
    changed();
  }

  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  public void removeListener(Runnable listener) {
    listeners.remove(listener);
  }

  /** Tells the tables that show the rows that they changed. */
  public void changed() {
    for (Runnable r : new ArrayList<>(listeners)) {
      r.run();
    }
  }

  @Override
  public void copyTo(DataSet to) {
    super.copyTo(to);
    if (to instanceof SubDataSet) {
      SubDataSet sub = (SubDataSet) to;
      sub.rows.clear();
      for (DataSet row : rows) {
        DataSet copy = sub.createDocument();
        row.copyTo(copy);
        sub.rows.add(copy);
      }
      sub.changed();
    }
  }
}
