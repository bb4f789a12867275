// Stand-in for the host's server: keeps the stored documents of the session in memory by class,
// with their status, and answers the middle events from them.
package so.kernel.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import un.globalConfig.util.GlobalConfigUtilities;

public class Server {
  static final String SERIAL = "un.licence.serial.D_LicenceSerial";
  private static final Server INSTANCE = new Server();
  private final Map<String, Map<Integer, Document>> stored = new HashMap<>();
  private int lastId;

  public static Server sharedInstance() {
    return INSTANCE;
  }

  /** Stores a copy of the document with the new status; gives its id. */
  public synchronized int store(Document doc, String status) {
    if (doc.getStoredId() == null) {
      doc.setStoredId(++lastId);
    }
    doc.setDocumentStatus(status);
    Document copy = newDocument(doc.getClass().getName());
    doc.copyTo(copy);
    copy.setStoredId(doc.getStoredId());
    copy.setDocumentStatus(status);
    stored.computeIfAbsent(doc.getClass().getName(), k -> new LinkedHashMap<>())
        .put(doc.getStoredId(), copy);
    return doc.getStoredId();
  }

  public synchronized List<Document> find(String className) {
    return new ArrayList<>(stored.getOrDefault(className, Map.of()).values());
  }

  /** Fills the document with the stored one of that id. */
  public synchronized void load(Document doc, int id) {
    Document s = stored.get(doc.getClass().getName()).get(id);
    s.copyTo(doc);
    doc.setStoredId(id);
    doc.setDocumentStatus(s.getDocumentStatus());
  }

  public synchronized void delete(String className, int id) {
    stored.getOrDefault(className, new HashMap<>()).remove(id);
  }

  public static Document newDocument(String className) {
    try {
      return (Document) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(className, e);
    }
  }

  public synchronized TransactionEvent apply(Document doc, int id, DataSet param) {
    try {
      DataSet result = new DataSet("result");
      switch (id) {
        case 2084:
          result.tryToSetContent(readSerial(param.de("YEA").getString(""),
              param.ds("AUT").de("COD").getString("")));
          break;
        case 1039:
          result.add("HASHMAP").tryToSetContent(userInfo());
          break;
        case 1027:
          result.add("HASHMAP").tryToSetContent(nextNumber(doc));
          break;
        default:
          throw new IllegalArgumentException("No middle event " + id);
      }
      return new TransactionEvent(result, null);
    } catch (Exception e) {
      return new TransactionEvent(null, e);
    }
  }

  private DocumentRead_Item readSerial(String year, String authority) {
    for (Document s : find(SERIAL)) {
      if (s.de("YEA").getString("").equals(year)
          && s.ds("AUT").de("COD").getString("").equals(authority)) {
        return new DocumentRead_Item(DocumentRead_Item.FOUND, s);
      }
    }
    return new DocumentRead_Item(DocumentRead_Item.NOT_FOUND, null);
  }

  private HashMap<String, Object> userInfo() {
    HashMap<String, Object> hm = new HashMap<>();
    hm.put("USR", GlobalConfigUtilities.getProperty("Client.user"));
    hm.put("DAT", new Date());
    hm.put("OWN", GlobalConfigUtilities.getProperty("Client.user.declarants"));
    return hm;
  }

  /** Takes the next number of the serial configuration of this year for the licence's authority. */
  private HashMap<String, Object> nextNumber(Document licence) {
    int year = LocalDate.now().getYear();
    String authority = licence.ds("LIC").de("TYP").getString("");
    DocumentRead_Item item = readSerial(String.valueOf(year), authority);
    if (item.getType() != DocumentRead_Item.FOUND) {
      throw new IllegalStateException("No serial configuration for " + authority + " " + year);
    }
    Document serial = (Document) item.getDocument();
    Integer current = serial.ds("SER").de("CUR").getContentInteger();
    int next = current == null ? serial.ds("SER").de("INI").getInt(1) : current + 1;
    serial.ds("SER").de("CUR").tryToSetContent(next);
    HashMap<String, Object> hm = new HashMap<>();
    hm.put("NBR", next);
    hm.put("YER", year);
    return hm;
  }
}
