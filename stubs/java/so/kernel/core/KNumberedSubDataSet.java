// Stand-in for the desktop host: rows numbered from 1.
package so.kernel.core;

import java.util.function.Supplier;

public class KNumberedSubDataSet extends SubDataSet {
  public KNumberedSubDataSet(String name, Supplier<? extends KNumberedSubDocument> rowFactory) {
    super(name, rowFactory);
  }

  /** Row n, counted from 1; the number after the last appends a new row. */
  public KNumberedSubDocument at(int n) {
    if (n == rows.size() + 1) {
      addDocument(createDocument());
    }
    return (KNumberedSubDocument) rows.get(n - 1);
  }

  public void deleteDocument(int n) {
    removeRow(n - 1);
  }
}
