// Stand-in for the desktop host: which parts of a document its XML holds, by the names of its
// fields and data sets (a dotted path reaches into a segment).
package so.kernel.core;

public class DocumentToXMLSpec {
  private final String[] paths;

  public DocumentToXMLSpec(String... paths) {
    this.paths = paths;
  }

  public String[] getPaths() {
    return paths;
  }
}
