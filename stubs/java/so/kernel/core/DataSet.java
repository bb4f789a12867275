// Stand-in for the desktop host: a named group of fields and sub data sets.
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSet extends Data {
  protected final Map<String, Data> elements = new LinkedHashMap<>();

  public DataSet() {
    this(null);
  }

  public DataSet(String name) {
    super(name);
  }

  public DataField add(String name) {
    return add(new DataField(name));
  }

  public <T extends Data> T add(T element) {
    element.parent = this;
    elements.put(element.getName(), element);
    return element;
  }

  /** Adds a segment, a data set inside this one. */
  public DataSet seg(String name) {
    return add(new DataSet(name));
  }

  public DataSet ds(String name) {
    Data d = elements.get(name);
    return d instanceof DataSet ? (DataSet) d : null;
  }

  public DataField de(String name) {
    Data d = elements.get(name);
    return d instanceof DataField ? (DataField) d : null;
  }

  /** The field at a dotted path such as "DOC.COD". */
  public DataField path(String path) {
    DataSet s = this;
    String[] parts = path.split("\\.");
    for (int i = 0; i < parts.length - 1 && s != null; i++) {
      s = s.ds(parts[i]);
    }
    return s == null ? null : s.de(parts[parts.length - 1]);
  }

  public List<Data> getElements() {
    return new ArrayList<>(elements.values());
  }

  /** Every field of this set and its segments, rows of sub data sets left out. */
  public List<DataField> getFields() {
    List<DataField> out = new ArrayList<>();
    for (Data d : elements.values()) {
      if (d instanceof DataField) {
        out.add((DataField) d);
      } else if (d instanceof DataSet && !(d instanceof SubDataSet)) {
        out.addAll(((DataSet) d).getFields());
      }
    }
    return out;
  }

  /** Copies the contents of this set into another of the same shape, without running rules. */
  public void copyTo(DataSet to) {
    for (Data d : elements.values()) {
      if (d instanceof DataField && to.de(d.getName()) != null) {
        to.de(d.getName()).content = d.content;
      } else if (d instanceof DataSet && to.ds(d.getName()) != null) {
        ((DataSet) d).copyTo(to.ds(d.getName()));
      }
    }
  }
}
