// Stand-in for the desktop host: one row of a numbered sub data set.
package so.kernel.core;

public class KNumberedSubDocument extends DataSet {
  public KNumberedSubDocument() {
    super();
  }

  public KNumberedSubDocument(String name) {
    super(name);
  }
}
