package un.licence.trade;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.HTModel;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.server.Server;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.licence.Desk;
import un.licence.User;
import un.licence.serial.D_LicenceSerial;
import un.licence.trade.client.VP_Licence;
import un.licence.trade.client.VP_SadInfo;

class TradeLicenceTest {
  static final String[] CMP = rows("UN_CMP_TAB").get(0);

  static List<String[]> rows(String table) {
    return HTModel.validRows(table, new Date());
  }

  static DocumentWindow open(String op, Integer id) {
    return Desk.open("un.licence.trade.D_Licence", op, id);
  }

  static DataSet ds(DocumentWindow w, String name) {
    return w.getDocument().ds(name);
  }

  static void fire(DocumentWindow w, int id) {
    w.getDocument().fire(new KernelEvent(w.getDocument(), id));
  }

  /** A tariff of UN_TAR_TAB (11 digits) with or without a second unit, and the unit it gives. */
  static String[] tariff(boolean uom2) {
    for (String[] r : rows("UN_TAR_TAB")) {
      String u2 = r[HTModel.columnOf("UN_TAR_TAB", "UOM_COD2")];
      if (u2.isEmpty() != uom2) {
        int c = HTModel.columnOf("UN_TAR_TAB", "HS6_COD");
        return new String[] {r[c] + r[c + 1] + r[c + 2],
            uom2 ? u2 : r[HTModel.columnOf("UN_TAR_TAB", "UOM_COD1")]};
      }
    }
    throw new IllegalStateException();
  }

  static void item(DocumentWindow w, String tar, String org, String dsc, Object qty) {
    DataSet t = ds(w, "TMP");
    t.de("TAR").tryToSetContent(tar);
    t.de("ORG").tryToSetContent(org);
    t.de("DSC").tryToSetContent(dsc);
    t.de("QTY_REQ").tryToSetContent(qty);
    fire(w, 1080);
  }

  static JTable table(DocumentWindow w) {
    return ((VP_Licence) w.getVisualDocument().getForms().get(0).getPages().get(0)).getTable();
  }

  /** Right-clicks the item table and picks the entry of the popup menu. */
  static void popup(DocumentWindow w, String entry) throws Exception {
    JTable t = table(w);
    SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED,
        0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    menu.setVisible(false);
    Arrays.stream(menu.getComponents()).map(c -> (JMenuItem) c)
        .filter(i -> i.getText().equals(entry)).findFirst().get().doClick();
  }

  /** A new licence with an importer, a use and an item. */
  static DocumentWindow filled() {
    DocumentWindow w = open("Create", null);
    ds(w, "LIC").de("CMP_COD").tryToSetContent(CMP[0]);
    ds(w, "LIC").de("USE_CON").tryToSetContent(true);
    item(w, tariff(false)[0], "US", "Cars", 10);
    return w;
  }

  static int submitted() {
    DocumentWindow w = filled();
    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")));
    return w.getDocument().getStoredId();
  }

  /** The stored serial configuration of this year for TRADE, stored first if none. */
  static Document serial() {
    String year = String.valueOf(LocalDate.now().getYear());
    for (Document s : Server.sharedInstance().find(D_LicenceSerial.class.getName())) {
      if (s.de("YEA").getString("").equals(year) && s.ds("AUT").de("COD").getString("").equals("TRADE")) {
        return s;
      }
    }
    D_LicenceSerial s = new D_LicenceSerial();
    s.de("YEA").tryToSetContent(year);
    s.ds("AUT").de("COD").tryToSetContent("TRADE");
    s.ds("SER").de("INI").tryToSetContent(100);
    Server.sharedInstance().store(s, "Stored");
    return serial();
  }

  @Test
  void createWithImporterItemsAndSubmit() throws Exception { // L1 to L4
    User.will();
    DocumentWindow w = open("Create", null);
    DataSet lic = ds(w, "LIC");
    assertEquals("TRADE", lic.de("TYP").getContent());
    assertEquals(GlobalConfigUtilities.getProperty("Client.user"), lic.de("DEC_USR").getContent());
    assertNotNull(lic.de("APP_DAT").getContent());
    assertFalse(ds(w, "TMP").de("QTY_BEG").isEnabled());

    assertTrue(lic.de("CMP_COD").tryToSetContent(CMP[0]));
    assertEquals(CMP[3], lic.de("CMP_NAM").getContent());
    assertEquals(CMP[4], lic.de("CMP_ADD").getContent());
    User.will("OK", "OK", "OK");
    assertFalse(lic.de("CMP_COD").tryToSetContent("NOSUCH"));
    assertFalse(lic.de("DEC_COD").tryToSetContent("NOSUCH"));
    String own = GlobalConfigUtilities.getProperty("Client.user.declarants");
    assertFalse(lic.de("DEC_COD").tryToSetContent(rows("UN_DEC_TAB").stream().map(r -> r[0])
        .filter(c -> !own.contains(c)).findFirst().get()));
    assertEquals(3, User.seen().size());
    assertTrue(lic.de("DEC_COD").tryToSetContent(own.split(",")[0]));

    // The tariff list offers the schedule's TRADE tariffs.
    JComboBox<?> box = (JComboBox<?>) Desk.facet(w, ds(w, "TMP").de("TAR")).getComponent();
    assertTrue(box.getItemCount() > 0);
    for (int i = 0; i < box.getItemCount(); i++) {
      String t = (String) box.getItemAt(i);
      assertTrue(rows("HT_LIC_SCH_TAB").stream().anyMatch(r -> r[0].equals(t) && r[4].equals("TRADE")), t);
    }

    String[] t1 = tariff(false);
    String[] t2 = tariff(true);
    ds(w, "TMP").de("TAR").tryToSetContent(t1[0]);
    assertEquals(t1[1], ds(w, "TMP").de("UOM").getContent());
    item(w, t1[0], "US", "Cars", 10);
    item(w, t2[0], "FR", "Parts", 4);
    SubDataSet litm = (SubDataSet) ds(w, "LITM");
    assertEquals(2, litm.countDocuments());
    assertEquals(10, litm.getRow(0).de("QTY_BEG").getContent());
    User.will("OK");
    item(w, t1[0], "US", "Again", 1);
    assertEquals(2, litm.countDocuments());
    assertTrue(User.seen().get(0).contains("already exists"));

    w.setVisible(true);
    table(w).setRowSelectionInterval(0, 0);
    popup(w, "Retrieve");
    assertEquals(t1[0], ds(w, "TMP").de("TAR").getContent());
    ds(w, "TMP").de("QTY_REQ").tryToSetContent(7);
    fire(w, 1030);
    assertEquals(7, litm.getRow(0).de("QTY_REQ").getContent());
    assertNull(ds(w, "LIC").de("UPD").getContent());
    table(w).setRowSelectionInterval(1, 1);
    popup(w, "Remove");
    assertEquals(1, litm.countDocuments());
    w.setVisible(false);

    User.will("OK");
    assertFalse(w.finalAction(w.getDocument().getOperation("Submit")));
    assertTrue(User.seen().get(0).contains("intended use"));
    lic.de("USE_CON").tryToSetContent(true);
    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")));
    assertEquals("Permit Pending", w.getDocument().getDocumentStatus());
  }

  @Test
  void processViewPrintExportPdfLanguage() throws Exception { // L5, L6, L8 to L11
    Document serial = serial();
    DocumentWindow w = open("Process", submitted());
    DataSet lic = ds(w, "LIC");
    assertEquals("Permit Pending", lic.de("PMT_STA").getContent());
    lic.de("IMP_DAT").tryToSetContent(new Date());
    User.will("Yes", "OK");
    assertTrue(w.finalAction(w.getDocument().getOperation("Approve")));
    assertEquals(serial.ds("SER").de("CUR").getContent(), lic.de("NBR").getContent());
    assertEquals(LocalDate.now().getYear(), lic.de("YER").getContent());
    assertEquals("Permit Approved", lic.de("PMT_STA").getContent());
    assertNotNull(lic.de("PMT_DAT").getContent());

    DocumentWindow v = open("View", w.getDocument().getStoredId());
    assertEquals(4, v.getVisualDocument().getForms().size());
    JTable sad = ((VP_SadInfo) v.getVisualDocument().getForms().get(3).getPages().get(0)).getTable();
    assertTrue(sad.getRowCount() > 0);
    assertEquals(((SubDataSet) ds(v, "SADINFO")).countDocuments(), sad.getRowCount());
    User.will("OK");
    fire(v, 1042);
    String shown = User.seen().get(0);
    assertTrue(shown.contains(lic.de("NBR").getString("")) && shown.contains("Cars"), shown);

    File pdf = File.createTempFile("invoice", ".pdf");
    try (PDDocument pd = new PDDocument()) {
      pd.addPage(new PDPage());
      pd.save(pdf);
    }
    User.will("file:" + pdf);
    fire(v, 1032);
    assertArrayEquals(Files.readAllBytes(pdf.toPath()), (byte[]) ds(v, "LIC").de("INV_FIL").getContent());
    User.will("OK");
    fire(v, 1033);
    assertEquals(1, User.seen().size());
    assertFalse(User.seen().get(0).contains("No invoice"));

    File xml = File.createTempFile("licence", ".xml");
    User.will("file:" + xml);
    fire(v, 1094);
    DocumentWindow n = open("Create", null);
    User.will("file:" + xml);
    fire(n, 1084);
    assertEquals(lic.de("NBR").getContent(), ds(n, "LIC").de("NBR").getContent());
    assertEquals(CMP[3], ds(n, "LIC").de("CMP_NAM").getContent());
    assertEquals("Cars", ((SubDataSet) ds(n, "LITM")).getRow(0).de("DSC").getContent());

    AWVisualTemplate reply = (AWVisualTemplate) v.getVisualDocument().getForms().get(1).getPages().get(0);
    int facets = reply.getFacets().size();
    v.changeLanguage(Locale.FRENCH);
    assertEquals(facets, reply.getFacets().size());
    assertTrue(facets > 0);
  }

  static AbstractButton button(Container c, String tip) {
    for (Component x : c.getComponents()) {
      if (x instanceof AbstractButton && tip.equals(((AbstractButton) x).getToolTipText())) {
        return (AbstractButton) x;
      }
      if (x instanceof Container && button((Container) x, tip) != null) {
        return button((Container) x, tip);
      }
    }
    return null;
  }

  @Test
  void scanFoundViewedAndAdded() throws Exception { // L7
    DocumentWindow w = open("Create", null);
    DataSet tmp = ds(w, "SCNTMP");
    ds(w, "SCAN").de("COD").tryToSetContent("INV");
    tmp.de("DAT").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2025-01-15"));
    User.will("OK");
    tmp.de("REF").tryToSetContent("NOPE");
    assertTrue(User.seen().get(0).startsWith("No scanned document"));
    assertNull(tmp.de("instanceId").getContent());
    tmp.de("REF").tryToSetContent("INV-2025-001");
    assertEquals(1, tmp.de("instanceId").getContent());
    assertEquals("CMP001", tmp.de("OWN").getContent());
    assertEquals("INV", tmp.ds("DOC").de("COD").getContent());
    assertNotNull(ds(w, "SCAN").de("NAM").getContent());

    Container page = w.getVisualDocument().getForms().get(2).getPages().get(0);
    button(page, "View document").doClick();
    Window scan = Arrays.stream(Window.getWindows()).filter(x -> x.isShowing() && x instanceof DocumentWindow
        && ((DocumentWindow) x).getDocument().getClass().getSimpleName().equals("D_Scan")).findFirst().get();
    scan.dispose(); // the scan view opened
    button(page, "Add document").doClick();
    KNumberedSubDataSet scn = (KNumberedSubDataSet) ds(w, "SCN");
    assertEquals(1, scn.countDocuments());
    assertEquals("INV-2025-001", scn.at(1).ds("SCN").de("REF").getContent());
    assertNull(tmp.de("instanceId").getContent());
  }

  @Test
  void itemBranches() {
    DocumentWindow w = filled();
    String tar = tariff(false)[0];
    User.will("OK", "OK", "OK", "OK");
    item(w, null, "US", "x", 1);
    item(w, tar, null, "x", 1);
    item(w, tar, "DE", null, 1);
    item(w, tar, "DE", "x", null);
    List<String> seen = User.seen();
    String[] texts = {"Tariff number", "Origin", "Description", "Quantity requested"};
    for (int i = 0; i < texts.length; i++) {
      assertTrue(seen.get(i).startsWith(texts[i] + " required"), seen.get(i));
    }
    item(w, tar, "DE", "Vans", 3);
    assertEquals(2, ((SubDataSet) ds(w, "LITM")).countDocuments());

    // An item moved onto the key of another is refused.
    table(w).setRowSelectionInterval(1, 1);
    fire(w, 1029);
    User.will("OK");
    ds(w, "TMP").de("ORG").tryToSetContent("US");
    fire(w, 1030);
    assertTrue(User.seen().get(0).contains("already exists"));
    assertEquals("DE", ((SubDataSet) ds(w, "LITM")).getRow(1).de("ORG").getContent());

    // Only an officer gives an approved quantity, not above the requested one.
    DocumentWindow p = open("Process", submitted());
    p.getDocument().ds("TMP").de("QTY_BEG").tryToSetContent(6);
    User.will("OK");
    item(p, tar, "DE", "Vans", 5);
    assertTrue(User.seen().get(0).contains("cannot be greater"));

    fire(w, 1031);
    User.will("OK");
    assertFalse(ds(w, "TMP").de("TAR").tryToSetContent("123"));
    assertNull(ds(w, "TMP").de("TAR").getContent());
    assertTrue(User.seen().get(0).startsWith("Invalid Tariff number"));
    String[] t2 = tariff(true);
    ds(w, "TMP").de("TAR").tryToSetContent(t2[0]);
    assertEquals(t2[1], ds(w, "TMP").de("UOM").getContent());
  }

  @Test
  void licenceCheckBranches() {
    DocumentWindow w = open("Create", null);
    User.will("OK");
    assertFalse(w.finalAction(w.getDocument().getOperation("Store")));
    assertTrue(User.seen().get(0).contains("No items"));

    w = filled();
    User.will("No", "OK");
    assertFalse(w.finalAction(w.getDocument().getOperation("Store")));
    assertTrue(User.seen().get(1).startsWith("Licence Saved"));
    ds(w, "LIC").de("TYP").tryToSetContent("PLANT");
    User.will("OK");
    assertFalse(w.finalAction(w.getDocument().getOperation("Submit")));
    assertTrue(User.seen().get(0).contains("Invalid submit type"));

    DocumentWindow p = open("Process", submitted());
    User.will("OK", "OK");
    assertFalse(p.finalAction(p.getDocument().getOperation("Approve")));
    assertFalse(p.finalAction(p.getDocument().getOperation("Extend")));
    assertTrue(User.seen().stream().allMatch(s -> s.contains("Import date required")));
    ds(p, "LIC").de("IMP_DAT").tryToSetContent(new Date());
    ds(p, "LIC").de("TYP").tryToSetContent("NONE");
    User.will("Yes", "OK");
    assertFalse(p.finalAction(p.getDocument().getOperation("Approve")));
    assertTrue(User.seen().get(1).startsWith("Unable to assign a licence number"));
    assertNull(ds(p, "LIC").de("NBR").getContent());
  }

  @Test
  void initByStatus() {
    DocumentWindow w = filled();
    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Store")));
    DocumentWindow u = open("Update", w.getDocument().getStoredId());
    assertEquals("Permit Stored", ds(u, "LIC").de("PMT_STA").getContent());
    assertFalse(ds(u, "LIC").de("IMP_DAT").isEnabled());
    assertTrue(ds(u, "LIC").de("CMP_COD").isEnabled());

    DocumentWindow p = open("Process", submitted());
    assertTrue(ds(p, "TMP").de("QTY_BEG").isEnabled());
    assertFalse(ds(p, "LIC").de("CMP_COD").isEnabled());
    assertTrue(ds(p, "LIC").de("IMP_DAT").isEnabled());
    assertEquals(GlobalConfigUtilities.getProperty("Client.user"), ds(p, "LIC").de("PMT_OFF").getContent());
  }
}
