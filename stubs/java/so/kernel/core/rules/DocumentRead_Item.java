// Stand-in for the desktop host: the server's answer to a read; type 3 means found.
package so.kernel.core.rules;

import so.kernel.core.DataSet;

public class DocumentRead_Item {
  public static final int FOUND = 3;
  public static final int NOT_FOUND = 0;
  private final int type;
  private final DataSet document;

  public DocumentRead_Item(int type, DataSet document) {
    this.type = type;
    this.document = document;
  }

  public int getType() {
    return type;
  }

  public DataSet getDocument() {
    return document;
  }
}
