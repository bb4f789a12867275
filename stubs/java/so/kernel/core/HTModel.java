// Stand-in for the desktop host: a column of a reference table. The tables are the files of
// stubs/resources/ht, a header row, then one row a line with "|" between the values; column 0 is
// the code, 1 and 2 the dates of validity (yyyy-MM-dd, empty for open), 3 the name.
package so.kernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTModel {
  private static final Map<String, List<String[]>> TABLES = new HashMap<>();
  private final String table;
  private final int column;

  public HTModel(String table, int column) {
    this.table = table;
    this.column = column;
  }

  public String getTable() {
    return table;
  }

  public int getColumn() {
    return column;
  }

  /** The header and the rows of a table, read once and kept for the session. */
  public static synchronized List<String[]> rows(String table) {
    return TABLES.computeIfAbsent(table, HTModel::read);
  }

  public static String[] header(String table) {
    return rows(table).get(0);
  }

  public static int columnOf(String table, String name) {
    return List.of(header(table)).indexOf(name);
  }

  /** The rows valid at that date, header left out. */
  public static List<String[]> validRows(String table, Date date) {
    LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    List<String[]> out = new ArrayList<>();
    List<String[]> all = rows(table);
    for (String[] row : all.subList(1, all.size())) {
      boolean started = row.length < 2 || row[1].isEmpty() || !LocalDate.parse(row[1]).isAfter(day);
      boolean ended = row.length > 2 && !row[2].isEmpty() && LocalDate.parse(row[2]).isBefore(day);
      if (started && !ended) {
        out.add(row);
      }
    }
    return out;
  }

  public List<String[]> validRows() {
    return validRows(table, new Date());
  }

  public static String value(String[] row, int column) {
    return column < row.length ? row[column] : "";
  }

  private static List<String[]> read(String table) {
    if (HTModel.class.getResource("/ht/" + table + ".txt") == null) {
      throw new IllegalArgumentException("No reference table " + table);
    }
    return lines("/ht/" + table + ".txt");
  }

  /** The lines of a data file of the stand-in, "|" between the values, blank lines left out. */
  public static List<String[]> lines(String resource) {
    List<String[]> out = new ArrayList<>();
    text(resource).lines().filter(l -> !l.isBlank()).forEach(l -> out.add(l.split("\\|", -1)));
    return out;
  }

  public static String text(String resource) {
    try (InputStream in = HTModel.class.getResourceAsStream(resource)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

}
