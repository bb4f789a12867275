/*
 * Runs the desktop tests that the trade licence and the plant permit share, each against its own
 * licence classes. A subclass passes its type code, which picks the licence class to open, the
 * schedule rows that count and the serial configuration to use, and supplies a filled licence
 * ready to submit. Tests change data fields, then fire kernel events by number on the document or
 * click buttons, table rows and popup menus found in the Swing tree. Before any step that opens a
 * modal dialog, User.will queues the answers, and User.seen gives the dialog texts to check
 * afterwards. The serial configurations on Server.sharedInstance() and the Client.output.dir
 * system property are shared with other tests.
 */
package un.licence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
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
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.HTModel;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.server.Server;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.serial.D_LicenceSerial;

/** The tests that the trade licence and the plant permit share, each run through its own classes. */
public abstract class LicenceJobs {
  /**
   * The first row of UN_CMP_TAB that is valid today, read once when the class loads; if no row is
   * valid, get(0) throws and the class fails to load.
   */
  protected static final String[] CMP = rows("UN_CMP_TAB").get(0);
  /**
   * The upper-case type code, such as "PLANT". It is lower-cased to build the licence package name
   * and compared as it stands with column 4 of the schedule and with the serial authority code.
   */
  protected final String type;
  /**
   * JUnit injects a new temporary directory before each test; the PDF, the exported XML and the
   * printed output are all written under it.
   */
  @TempDir
  File tmp;

  protected LicenceJobs(String type) {
    this.type = type;
  }

  /** A new licence with an importer, a use and one item, ready to submit. */
  protected abstract DocumentWindow filled();

  protected static List<String[]> rows(String table) {
    return HTModel.validRows(table, new Date());
  }

  /**
   * Builds the class name from the type, so "PLANT" opens un.licence.plant.D_Licence; id is the
   * stored id, or null for a Create operation.
   */
  protected DocumentWindow open(String op, Integer id) {
    return Desk.open("un.licence." + type.toLowerCase() + ".D_Licence", op, id);
  }

  protected static DataSet ds(DocumentWindow w, String name) {
    return w.getDocument().ds(name);
  }

  /**
   * Fires a kernel event with the given numeric id, with the window's own document as its source.
   */
  protected static void fire(DocumentWindow w, int id) {
    w.getDocument().fire(new KernelEvent(w.getDocument(), id));
  }

  /** A tariff of the schedule for this type, with or without a second unit, and the unit it gives. */
  protected String[] tariff(boolean uom2) {
    // Walks every tariff valid today and returns the first one that both has the wanted kind of
    // unit and appears in the schedule for this type.
    for (String[] r : rows("UN_TAR_TAB")) {
      // A tariff row with an empty second unit has no second unit, so u2.isEmpty() != uom2 keeps
      // the rows with a second unit when uom2 is true and the rows without one when it is false.
      String u2 = r[HTModel.columnOf("UN_TAR_TAB", "UOM_COD2")];
      int c = HTModel.columnOf("UN_TAR_TAB", "HS6_COD");
      // The tariff code is the HS6 column joined with the two columns after it, so the schedule
      // must hold codes built the same way.
      String tar = r[c] + r[c + 1] + r[c + 2];
      if (u2.isEmpty() != uom2 && rows("HT_LIC_SCH_TAB").stream()
          .anyMatch(s -> s[0].equals(tar) && s[4].equals(type))) {
        // Returns the second unit when one was asked for and the first unit otherwise, so callers
        // can check the unit that the licence fills in.
        return new String[] {tar, uom2 ? u2 : r[HTModel.columnOf("UN_TAR_TAB", "UOM_COD1")]};
      }
    }
    // Reached only when no tariff of the current schedule matches, which means the fixture data
    // has no usable tariff for this type.
    throw new IllegalStateException();
  }

  /**
   * Fills the entry fields of TMP and fires event 1080, which the item test expects to add the
   * entry to LITM as a new row.
   */
  protected static void item(DocumentWindow w, String tar, String org, String dsc, Object qty) {
    DataSet t = ds(w, "TMP");
    t.de("TAR").tryToSetContent(tar);
    t.de("ORG").tryToSetContent(org);
    t.de("DSC").tryToSetContent(dsc);
    t.de("QTY_REQ").tryToSetContent(qty);
    fire(w, 1080);
  }

  /** The table of a page of a form. */
  protected static JTable table(DocumentWindow w, int form) {
    // Looks only in the first page of the form, and returns null if that page holds no table.
    return (JTable) find(w.getVisualDocument().getForms().get(form).getPages().get(0), JTable.class, null);
  }

  /** The first component of that type, and of that tool tip when one is given. */
  protected static Component find(Container c, Class<?> type, String tip) {
    // Depth first: a match inside a container is returned before any later sibling is checked.
    // When a tip is given, the type must be a button class, because the match casts to
    // AbstractButton to read its tool tip.
    for (Component x : c.getComponents()) {
      if (type.isInstance(x) && (tip == null || tip.equals(((AbstractButton) x).getToolTipText()))) {
        return x;
      }
      if (x instanceof Container && find((Container) x, type, tip) != null) {
        return find((Container) x, type, tip);
      }
    }
    return null;
  }

  /** Right-clicks a row of a table. */
  protected static void rightClick(JTable t, int row) throws Exception {
    // Sends a right-button press that counts as a popup trigger, five pixels inside the row; for
    // row 1 with a row height of 16 the press lands at y = 1 * 16 + 5 = 21. invokeAndWait makes
    // the popup's listeners finish before the test goes on.
    SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED,
        0, InputEvent.BUTTON3_DOWN_MASK, 5, row * t.getRowHeight() + 5, 1, true, MouseEvent.BUTTON3)));
  }

  /** Right-clicks the item table and picks the entry of its popup menu. */
  protected static void popup(DocumentWindow w, String entry) throws Exception {
    // Always right-clicks the first row, so the entry acts on whatever row the test selected
    // beforehand.
    rightClick(table(w, 0), 0);
    // The popup that the click opened is the first element of the menu selection path; this path
    // is empty if no popup opened.
    JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    // Hides the popup before clicking, so the menu does not stay open over the dialogs or windows
    // that the entry may show.
    menu.setVisible(false);
    Arrays.stream(menu.getComponents()).map(c -> (JMenuItem) c)
        .filter(i -> i.getText().equals(entry)).findFirst().get().doClick();
  }

  protected int submitted() {
    DocumentWindow w = filled();
    // "Yes" answers the confirmation that submitting shows; if the submit fails, the assertion
    // message lists the texts of the dialogs that were seen.
    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")), () -> User.seen().toString());
    return w.getDocument().getStoredId();
  }

  /** The stored serial configuration of this year for the type, stored first if none. */
  protected Document serial() {
    // One configuration is kept for each year and type; the lookup compares the year as text
    // against the current calendar year.
    String year = String.valueOf(LocalDate.now().getYear());
    for (Document s : Server.sharedInstance().find(D_LicenceSerial.class.getName())) {
      if (s.de("YEA").getString("").equals(year) && s.ds("AUT").de("COD").getString("").equals(type)) {
        return s;
      }
    }
    // None exists yet, so a configuration is stored with an initial number of 100.
    D_LicenceSerial s = new D_LicenceSerial();
    s.de("YEA").tryToSetContent(year);
    s.ds("AUT").de("COD").tryToSetContent(type);
    s.ds("SER").de("INI").tryToSetContent("100");
    Server.sharedInstance().store(s, "Stored");
    // Searches again, so the caller gets the document as Server.find returns it rather than the
    // local instance.
    return serial();
  }

  @Test
  void itemsAddedRetrievedUpdatedRemoved() throws Exception {
    // The filled licence already holds one item, so the first new entry becomes row 1.
    DocumentWindow w = filled();
    SubDataSet litm = (SubDataSet) ds(w, "LITM");
    String[] t2 = tariff(true);
    // Choosing a tariff that has a second unit should fill the unit field with that second unit.
    ds(w, "TMP").de("TAR").tryToSetContent(t2[0]);
    assertEquals(t2[1], ds(w, "TMP").de("UOM").getContent());
    item(w, t2[0], "FR", "Parts", 4);
    assertEquals(2, litm.countDocuments());
    // The quantity requested also becomes the starting quantity of the new row.
    assertEquals(4, litm.getRow(1).de("QTY_BEG").getContent());
    User.will("OK");
    // The same tariff and origin again, with only the description changed, is refused with a
    // dialog, and the row count stays at 2.
    item(w, t2[0], "FR", "Again", 1);
    assertEquals(2, litm.countDocuments());
    assertTrue(User.seen().get(0).contains("already exists"));

    // The window must be showing before a mouse event on its table can open a popup menu.
    w.setVisible(true);
    table(w, 0).setRowSelectionInterval(1, 1);
    popup(w, "Retrieve");
    assertEquals(t2[0], ds(w, "TMP").de("TAR").getContent());
    ds(w, "TMP").de("QTY_REQ").tryToSetContent(7);
    // Event 1030 writes the edited entry back to the selected row; the licence's UPD field stays
    // empty while it does so.
    fire(w, 1030);
    assertEquals(7, litm.getRow(1).de("QTY_REQ").getContent());
    assertNull(ds(w, "LIC").de("UPD").getContent());
    table(w, 0).setRowSelectionInterval(0, 0);
    // Removing row 0 leaves only the row added in this test, so "Parts" moves up to index 0.
    popup(w, "Remove");
    assertEquals(1, litm.countDocuments());
    assertEquals("Parts", litm.getRow(0).de("DSC").getContent());
    w.dispose();
  }

  @Test
  void approvedViewedPrintedExportedWithPdfAndLanguage() throws Exception {
    Document serial = serial();
    serial.ds("SER").de("CUR").tryToSetContent(99); // the write-offs on file are of licence 100
    // The licence is submitted in its own window, then reopened under the Process operation by its
    // stored id.
    DocumentWindow w = open("Process", submitted());
    DataSet lic = ds(w, "LIC");
    assertEquals("Permit Pending", lic.de("PMT_STA").getContent());
    lic.de("IMP_DAT").tryToSetContent(new Date());
    // "Yes" confirms the approval and "OK" closes the message that follows, in that order.
    User.will("Yes", "OK");
    assertTrue(w.finalAction(w.getDocument().getOperation("Approve")), () -> User.seen().toString());
    // Approval takes the next number after the current one, 99 + 1 = 100, stores it back as the
    // current number and records the year.
    assertEquals(100, lic.de("NBR").getContent());
    assertEquals(100, serial.ds("SER").de("CUR").getContent());
    assertEquals(LocalDate.now().getYear(), lic.de("YER").getContent());
    assertEquals("Permit Approved", lic.de("PMT_STA").getContent());
    assertNotNull(lic.de("PMT_DAT").getContent());

    DocumentWindow v = open("View", w.getDocument().getStoredId());
    // The view window has four forms, and the table of the fourth shows one row for each document
    // in SADINFO.
    assertEquals(4, v.getVisualDocument().getForms().size());
    assertTrue(table(v, 3).getRowCount() > 0);
    assertEquals(((SubDataSet) ds(v, "SADINFO")).countDocuments(), table(v, 3).getRowCount());
    User.will("OK");
    // The dialog shown by event 1042 must name both the licence number and the importer's company
    // name.
    fire(v, 1042);
    String shown = User.seen().get(0);
    assertTrue(shown.contains("100") && shown.contains(lic.de("CMP_NAM").getString("")), shown);

    File pdf = new File(tmp, "invoice.pdf");
    // Writes a one-page PDF with PDFBox to use as the invoice file.
    try (PDDocument pd = new PDDocument()) {
      pd.addPage(new PDPage());
      pd.save(pdf);
    }
    User.will("file:" + pdf);
    // The "file:" answer picks the PDF in the file chooser; event 1032 must then store its exact
    // bytes in INV_FIL.
    fire(v, 1032);
    assertArrayEquals(Files.readAllBytes(pdf.toPath()), (byte[]) ds(v, "LIC").de("INV_FIL").getContent());
    User.will("OK");
    // With an invoice present, event 1033 shows exactly one dialog, and it is not the "No invoice"
    // message.
    fire(v, 1033);
    assertEquals(1, User.seen().size());
    assertFalse(User.seen().get(0).contains("No invoice"));

    File xml = new File(tmp, "licence.xml");
    User.will("file:" + xml);
    // Event 1094 exports the viewed licence to the XML file, and event 1084 in a new Create window
    // reads it back; the number, the company name and the first item's description must all
    // survive the round trip.
    fire(v, 1094);
    DocumentWindow n = open("Create", null);
    User.will("file:" + xml);
    fire(n, 1084);
    assertEquals(100, ds(n, "LIC").de("NBR").getContent());
    assertEquals(lic.de("CMP_NAM").getContent(), ds(n, "LIC").de("CMP_NAM").getContent());
    assertEquals(((SubDataSet) ds(v, "LITM")).getRow(0).de("DSC").getContent(),
        ((SubDataSet) ds(n, "LITM")).getRow(0).de("DSC").getContent());

    AWVisualTemplate reply = (AWVisualTemplate) v.getVisualDocument().getForms().get(1).getPages().get(0);
    AWVisualTemplate scans = (AWVisualTemplate) v.getVisualDocument().getForms().get(2).getPages().get(0);
    int facets = reply.getFacets().size();
    int parts = scans.getComponentCount();
    // Switching to French must rebuild the reply form with the same number of facets, leave the
    // scan page with the same number of components, and keep the scan table in place.
    v.changeLanguage(Locale.FRENCH);
    assertEquals(facets, reply.getFacets().size());
    assertTrue(facets > 0);
    assertEquals(parts, scans.getComponentCount());
    assertNotNull(table(v, 2));

    // Printing runs in the background; closing the licence waits for it.
    File out = new File(tmp, "print");
    System.setProperty("Client.output.dir", out.getPath());
    fire(v, 1074);
    v.getDocument().fire(new DoCloseEvent(v.getDocument()));
    // listFiles returns null if printing never created the directory, so the directory must exist
    // once the close has finished, and it must hold exactly one file that contains the licence
    // number.
    File[] printed = out.listFiles();
    assertEquals(1, printed.length);
    assertTrue(Files.readString(printed[0].toPath()).contains("100"));
  }

  @Test
  void scanFoundViewedAddedAndRemoved() throws Exception {
    // The scan tests run on an empty Create window, because finding and adding a scan needs no
    // licence data.
    DocumentWindow w = open("Create", null);
    DataSet tmp = ds(w, "SCNTMP");
    // The document kind and the date have to be set before the reference, because setting the
    // reference starts the lookup.
    ds(w, "SCAN").de("COD").tryToSetContent("INV");
    tmp.de("DAT").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2025-01-15"));
    User.will("OK");
    // An unknown reference shows a dialog and leaves the instance id empty.
    tmp.de("REF").tryToSetContent("NOPE");
    assertTrue(User.seen().get(0).startsWith("No scanned document"));
    assertNull(tmp.de("instanceId").getContent());
    tmp.de("REF").tryToSetContent("INV-2025-001");
    // A known reference fills the instance id, the owner, the document kind and the scan name from
    // the stored scan.
    assertEquals(1, tmp.de("instanceId").getContent());
    assertEquals("CMP001", tmp.de("OWN").getContent());
    assertEquals("INV", tmp.ds("DOC").de("COD").getContent());
    assertNotNull(ds(w, "SCAN").de("NAM").getContent());

    Container page = w.getVisualDocument().getForms().get(2).getPages().get(0);
    ((AbstractButton) find(page, AbstractButton.class, "View document")).doClick();
    scanView().dispose();
    ((AbstractButton) find(page, AbstractButton.class, "Add document")).doClick();
    // Adding appends the found scan to the numbered set, whose first row is at(1), and clears the
    // instance id so the next lookup starts empty.
    KNumberedSubDataSet scn = (KNumberedSubDataSet) ds(w, "SCN");
    assertEquals(1, scn.countDocuments());
    assertEquals("INV-2025-001", scn.at(1).ds("SCN").de("REF").getContent());
    assertNull(tmp.de("instanceId").getContent());

    ds(w, "SCAN").de("COD").tryToSetContent("BOL");
    tmp.de("DAT").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2025-02-10"));
    tmp.de("REF").tryToSetContent("BL-55120");
    ((AbstractButton) find(page, AbstractButton.class, "Add document")).doClick();
    assertEquals(2, scn.countDocuments());

    // View and remove from the list through the popup menu of the list: the row right-clicked is
    // removed, not the one selected before.
    w.setVisible(true);
    // Selects the scans tab on the event thread, so the table is showing when it receives the
    // right-click.
    JTabbedPane forms = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, page);
    SwingUtilities.invokeAndWait(() -> forms.setSelectedIndex(2));
    JTable t = table(w, 2);
    t.setRowSelectionInterval(0, 0);
    rightClick(t, 0);
    // The list's menu is an AWT PopupMenu kept in the page's private popupMenu field, so it is
    // read by reflection; item 0 views the scan and item 1 removes it.
    java.lang.reflect.Field f = page.getClass().getDeclaredField("popupMenu");
    f.setAccessible(true);
    PopupMenu menu = (PopupMenu) f.get(page);
    pick(menu.getItem(0));
    scanView().dispose();
    rightClick(t, 1);
    // "Yes" confirms the removal; only the INV-2025-001 scan should remain.
    User.will("Yes");
    pick(menu.getItem(1));
    assertEquals(1, scn.countDocuments());
    assertEquals("INV-2025-001", scn.at(1).ds("SCN").de("REF").getContent());
    w.dispose();
  }

  /**
   * Calls the first action listener directly on the event thread instead of opening the AWT menu,
   * so no native popup has to show.
   */
  private static void pick(MenuItem item) throws Exception {
    SwingUtilities.invokeAndWait(() -> item.getActionListeners()[0]
        .actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
  }

  /**
   * Finds the showing document window whose document class is D_Scan; get() throws if the view did
   * not open.
   */
  private static Window scanView() {
    return Arrays.stream(Window.getWindows()).filter(x -> x.isShowing() && x instanceof DocumentWindow
        && ((DocumentWindow) x).getDocument().getClass().getSimpleName().equals("D_Scan")).findFirst().get();
  }
}
