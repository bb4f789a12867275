// Stand-in for the desktop host: looks values up in the reference tables, by the names of the
// header row.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HTVerifier {
  /** The values of the column in the rows valid at that date whose key columns hold the values. */
  public Iterator<Object> find(String table, Date date, String column, String[] keyColumns,
      Object[] keyValues) {
    int c = HTModel.columnOf(table, column);
    List<Object> out = new ArrayList<>();
    for (String[] row : HTModel.validRows(table, date)) {
      boolean match = true;
      for (int i = 0; i < keyColumns.length; i++) {
        match &= HTModel.value(row, HTModel.columnOf(table, keyColumns[i]))
            .equals(String.valueOf(keyValues[i]));
      }
      if (match) {
        out.add(HTModel.value(row, c));
      }
    }
    return out.iterator();
  }

  public static class HTVerifierFactory {
    private static final HTVerifierFactory CURRENT = new HTVerifierFactory();

    public static HTVerifierFactory getCurrentFactory() {
      return CURRENT;
    }

    public HTVerifier getVerifier(Document doc) {
      return new HTVerifier();
    }
  }
}
