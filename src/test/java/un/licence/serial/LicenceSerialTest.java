/*
 * Drives the serial configuration document through the desktop: its create defaults, its duplicate
 * key check on store, deleting from the finder and the end-of-transaction dialog. create opens a
 * Create window and types the year, the authority code and the initial number. stored looks a
 * configuration up on Server.sharedInstance() by year and authority, and gives null when none
 * exists. Each test uses its own year, so configurations stored by one test do not clash with
 * another's.
 */
package un.licence.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.server.Server;
import un.licence.Desk;
import un.licence.User;

class LicenceSerialTest {
  private static final String SERIAL = "un.licence.serial.D_LicenceSerial";

  private static DocumentWindow create(String year, String authority, String initial) {
    DocumentWindow w = Desk.open(SERIAL, "Create", null);
    Desk.type(w, w.getDocument().de("YEA"), year);
    Desk.type(w, w.getDocument().ds("AUT").de("COD"), authority);
    Desk.type(w, w.getDocument().ds("SER").de("INI"), initial);
    return w;
  }

  private static Document stored(String year, String authority) {
    return Server.sharedInstance().find(SERIAL).stream()
        .filter(d -> d.de("YEA").getString("").equals(year)
            && d.ds("AUT").de("COD").getString("").equals(authority))
        .findFirst().orElse(null);
  }

  @Test
  void createFillsNameAndLanguageAndLocksCurrentNumber() {
    // The authority is typed in lower case; the stored code must come out as "TRADE", with the
    // ministry name filled in and the language taken from the default locale.
    DocumentWindow w = create("2031", "trade", "100");
    Document doc = w.getDocument();
    assertEquals("2031", doc.de("YEA").getContent());
    assertEquals("TRADE", doc.ds("AUT").de("COD").getContent());
    assertEquals("Ministry of Trade", doc.ds("AUT").de("NAM").getContent());
    assertEquals("100", doc.ds("SER").de("INI").getContent());
    assertEquals(Locale.getDefault().getLanguage(), doc.de("LNG").getContent());
    // The current number and the authority name are filled by the document, so their controls are
    // disabled.
    assertFalse(Desk.facet(w, doc.ds("SER").de("CUR")).getComponent().isEnabled());
    assertFalse(Desk.facet(w, doc.ds("AUT").de("NAM")).getComponent().isEnabled());
    // An unknown authority code is not taken, and the field keeps TRADE.
    Desk.type(w, doc.ds("AUT").de("COD"), "NOSUCH");
    assertEquals("TRADE", doc.ds("AUT").de("COD").getContent());
  }

  @Test
  void storeRefusesSecondConfigurationWithSameKeys() {
    // "Close" answers the dialog shown after a successful store.
    User.will("Close");
    assertTrue(create("2032", "TRADE", "100").finalAction(
        Server.newDocument(SERIAL).getOperation("Store")));
    assertEquals("Stored", stored("2032", "TRADE").getDocumentStatus());

    DocumentWindow second = create("2032", "TRADE", "500");
    Document doc = second.getDocument();
    // The same year and authority a second time is refused, messages are set on both key fields,
    // and the first configuration keeps its initial number of 100.
    assertFalse(second.finalAction(doc.getOperation("Store")));
    assertNotNull(doc.de("YEA").getMessage());
    assertNotNull(doc.ds("AUT").de("COD").getMessage());
    assertEquals("100", stored("2032", "TRADE").ds("SER").de("INI").getContent());

    // Changing the authority makes the keys unique, so the same document now stores.
    Desk.type(second, doc.ds("AUT").de("COD"), "PLANT");
    User.will("Close");
    assertTrue(second.finalAction(doc.getOperation("Store")));
    assertNotNull(stored("2032", "PLANT"));
  }

  @Test
  void deleteFromFinderAsksAndDeletesOnlyOnOk() {
    User.will("Close");
    create("2033", "VET", "1").finalAction(Server.newDocument(SERIAL).getOperation("Store"));
    Document s = stored("2033", "VET");
    DesktopMain desk = DesktopMain.sharedInstance();
    // "Cancel" on the delete confirmation keeps the configuration; the dialog names it by year and
    // authority.
    User.will("Cancel");
    desk.runOperation(SERIAL, s.getOperation("Delete"), s);
    assertTrue(User.seen().get(0).contains("2033 VET"));
    assertNotNull(stored("2033", "VET"));
    // Only "OK" on the confirmation deletes the configuration from the server.
    User.will("OK");
    desk.runOperation(SERIAL, s.getOperation("Delete"), s);
    assertNull(stored("2033", "VET"));
  }

  @Test
  void endOfTransactionPrintsAndStartsNewCreate(@TempDir File out) throws Exception {
    System.setProperty("Client.output.dir", out.getPath());
    DocumentWindow w = create("2034", "FISH", "7");
    w.setVisible(true);
    // The tick answer is not the last one: User ticks the print box and then presses "New" in the
    // same dialog.
    User.will("tick:Print document, condensed", "New");
    assertTrue(w.finalAction(w.getDocument().getOperation("Store")));
    // After the store, the window must be closed, a non-empty PNG must have been printed to the
    // output directory, and a new Create window with an empty year must be showing.
    assertFalse(w.isDisplayable());
    assertTrue(new File(out, "D_LicenceSerial-1.png").length() > 0);
    assertTrue(Arrays.stream(Window.getWindows()).anyMatch(x -> x instanceof DocumentWindow
        && x.isShowing() && ((DocumentWindow) x).getDocument().getStartedOperation().equals("Create")
        && ((DocumentWindow) x).getDocument().de("YEA").getContent() == null));
  }
}
