// Stand-in for the host's server: keeps the stored documents of the session in memory by class,
// with their status, and answers the middle events from them.
package so.kernel.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.HTModel;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import un.globalConfig.util.GlobalConfigUtilities;

public class Server {
  static final String SERIAL = "un.licence.serial.D_LicenceSerial";
  static final String SCAN = "un.asyscan.scan.D_Scan";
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
    return new ArrayList<>(byClass(className).values());
  }

  /** Fills the document with the stored one of that id; a licence gets its write-offs. */
  public synchronized void load(Document doc, int id) {
    Document s = byClass(doc.getClass().getName()).get(id);
    s.copyTo(doc);
    doc.setStoredId(id);
    doc.setDocumentStatus(s.getDocumentStatus());
    if (doc.ds("SADINFO") instanceof SubDataSet && doc.ds("LIC") != null) {
      writeOffs(doc);
    }
  }

  /** The stored documents of a class; the scans come from the repository, read once. */
  private Map<Integer, Document> byClass(String className) {
    if (className.equals(SCAN) && !stored.containsKey(SCAN)) {
      Map<Integer, Document> scans = new LinkedHashMap<>();
      for (String[] s : HTModel.lines("/scans/index.txt")) {
        Document d = newDocument(SCAN);
        int id = Integer.parseInt(s[0]);
        d.de("instanceId").tryToSetContent(id);
        d.de("COD").tryToSetContent(s[1]);
        d.de("NAM").tryToSetContent(typeName(s[1]));
        d.de("DAT").tryToSetContent(day(s[2]));
        d.de("REF").tryToSetContent(s[3]);
        d.de("OWN").tryToSetContent(s[4]);
        d.de("FIL").tryToSetContent(s[5]);
        d.de("TXT").tryToSetContent(HTModel.text("/scans/" + s[5]));
        d.setStoredId(id);
        d.setDocumentStatus("Scanned");
        scans.put(id, d);
      }
      stored.put(SCAN, scans);
    }
    return stored.getOrDefault(className, new HashMap<>());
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
        case 1074:
          result.add("FILE").tryToSetContent(printLicence(doc.getClass().getName(),
              param.de("NBR").getString(""), param.de("YER").getString("")));
          break;
        case 1090:
          result.add("HASHMAP").tryToSetContent(findScan(param.de("COD").getString(""),
              (Date) param.de("DAT").getContent(), param.de("REF").getString("")));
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

  /** Writes the stored licence of that number and year to a text file; gives its path. */
  private String printLicence(String className, String nbr, String yer) throws IOException {
    for (Document l : find(className)) {
      DataSet lic = l.ds("LIC");
      if (lic.de("NBR").getString("").equals(nbr) && lic.de("YER").getString("").equals(yer)) {
        StringBuilder b = new StringBuilder();
        b.append("Licence ").append(nbr).append(" / ").append(yer).append(" (")
            .append(lic.de("TYP").getString("")).append(")\n");
        b.append("Status: ").append(l.getDocumentStatus()).append('\n');
        b.append("Importer: ").append(lic.de("CMP_COD").getString("")).append(' ')
            .append(lic.de("CMP_NAM").getString("")).append(", ")
            .append(lic.de("CMP_ADD").getString("")).append('\n');
        b.append("Items: tariff | description | requested | approved | UOM | origin\n");
        for (Enumeration<DataSet> e = ((SubDataSet) l.ds("LITM")).getAllElements();
            e.hasMoreElements();) {
          DataSet i = e.nextElement();
          for (String f : new String[] {"TAR", "DSC", "QTY_REQ", "QTY_BEG", "UOM", "ORG"}) {
            b.append(i.de(f).getString("")).append(f.equals("ORG") ? "\n" : " | ");
          }
        }
        File dir = new File(GlobalConfigUtilities.getProperty("Client.output.dir"));
        dir.mkdirs();
        File out = new File(dir, "licence-" + lic.de("TYP").getString("") + "-" + nbr + "-" + yer
            + ".txt");
        Files.writeString(out.toPath(), b);
        return out.getPath();
      }
    }
    throw new IllegalArgumentException("No stored licence " + nbr + " " + yer);
  }

  /** The scan of that type, day and reference: {instanceId, NAM, OWN}, or null. */
  private HashMap<String, Object> findScan(String type, Date date, String ref) {
    String day = date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    for (String[] s : HTModel.lines("/scans/index.txt")) {
      if (s[1].equals(type) && s[2].equals(day) && s[3].equalsIgnoreCase(ref.trim())) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("instanceId", Integer.valueOf(s[0]));
        hm.put("NAM", typeName(type));
        hm.put("OWN", s[4]);
        return hm;
      }
    }
    return null;
  }

  private static String typeName(String type) {
    for (String[] row : HTModel.validRows("UN_ATD_TAB", new Date())) {
      if (row[0].equals(type)) {
        return HTModel.value(row, 3);
      }
    }
    return null;
  }

  /** Fills SADINFO with the declarations that wrote off items of the licence (writeoffs.txt). */
  private static void writeOffs(Document doc) {
    SubDataSet rows = (SubDataSet) doc.ds("SADINFO");
    rows.clear();
    String nbr = doc.ds("LIC").de("NBR").getString("");
    String yer = doc.ds("LIC").de("YER").getString("");
    List<String[]> all = HTModel.lines("/writeoffs.txt");
    String[] header = all.get(0);
    for (String[] w : all.subList(1, all.size())) {
      if (w[0].equals(nbr) && w[1].equals(yer)) {
        DataSet row = rows.createDocument();
        for (int i = 2; i < header.length; i++) {
          DataField f = row.path(header[i]);
          f.tryToSetContent(header[i].equals("QTY_OUT") ? (Object) Integer.valueOf(w[i]) : w[i]);
        }
        rows.addDocument(row);
      }
    }
  }

  private static Date day(String text) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    } catch (ParseException e) {
      throw new IllegalArgumentException(text, e);
    }
  }
}
