/*
 * Drives the TRADE licence document through its windows with JUnit. Each test scripts the answers
 * to the dialogs a step will raise, then checks the messages those dialogs showed. The tests open
 * the document in Create, Update or Process, set fields, add items and take final actions such as
 * Store, Submit, Approve and Extend. They then assert on statuses, field contents and which fields
 * are enabled. filled() builds the usual starting Create window, and the Process windows open on
 * the stored id that the inherited submitted() returns. User.will has to queue the answers before
 * the call that raises the dialogs, and User.seen() is read right after that call.
 */
package un.licence.trade;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import un.globalConfig.util.GlobalConfigUtilities;
import un.licence.Desk;
import un.licence.LicenceJobs;
import un.licence.User;

/**
 * The code handed to LicenceJobs matches the TYP value that the first test expects a new document
 * to carry.
 */
class TradeLicenceTest extends LicenceJobs {
  TradeLicenceTest() {
    super("TRADE");
  }

  /** A new licence with an importer, a use and an item. */
  @Override
  protected DocumentWindow filled() {
    DocumentWindow w = open("Create", null);
    ds(w, "LIC").de("CMP_COD").tryToSetContent(CMP[0]);
    ds(w, "LIC").de("USE_CON").tryToSetContent(true);
    // itemBranches relies on this item having origin US: its own second item uses DE, and moving
    // that one onto US collides with this one.
    item(w, tariff(false)[0], "US", "Cars", 10);
    return w;
  }

  @Test
  void createWithImporterItemsAndSubmit() throws Exception {
    // No answers are queued, so the opening and the valid entries before the refused codes are
    // expected to raise no dialog.
    User.will();
    DocumentWindow w = open("Create", null);
    DataSet lic = ds(w, "LIC");
    assertEquals("TRADE", lic.de("TYP").getContent());
    assertEquals(GlobalConfigUtilities.getProperty("Client.user"), lic.de("DEC_USR").getContent());
    assertNotNull(lic.de("APP_DAT").getContent());
    // The approved quantity stays locked in Create; initByStatus shows that Process enables it.
    assertFalse(ds(w, "TMP").de("QTY_BEG").isEnabled());

    assertTrue(lic.de("CMP_COD").tryToSetContent(CMP[0]));
    // Choosing the company fills the name and address from columns 3 and 4 of the CMP row.
    assertEquals(CMP[3], lic.de("CMP_NAM").getContent());
    assertEquals(CMP[4], lic.de("CMP_ADD").getContent());
    // Three refusals follow, one queued OK each, which is why exactly 3 messages are expected to
    // have been seen.
    User.will("OK", "OK", "OK");
    assertFalse(lic.de("CMP_COD").tryToSetContent("NOSUCH"));
    assertFalse(lic.de("DEC_COD").tryToSetContent("NOSUCH"));
    String own = GlobalConfigUtilities.getProperty("Client.user.declarants");
    // Picks the first declarant code in UN_DEC_TAB that does not appear in the user's own comma
    // list; contains is a substring test, and get() throws if every code is the user's.
    assertFalse(lic.de("DEC_COD").tryToSetContent(rows("UN_DEC_TAB").stream().map(r -> r[0])
        .filter(c -> !own.contains(c)).findFirst().get()));
    assertEquals(3, User.seen().size());
    assertTrue(lic.de("DEC_COD").tryToSetContent(own.split(",")[0]));

    // The tariff list offers the schedule's TRADE tariffs.
    JComboBox<?> box = (JComboBox<?>) Desk.facet(w, ds(w, "TMP").de("TAR")).getComponent();
    assertTrue(box.getItemCount() > 0);
    for (int i = 0; i < box.getItemCount(); i++) {
      String t = (String) box.getItemAt(i);
      // Every offered tariff must be a schedule row whose column 0 is that tariff and whose column
      // 4 is TRADE.
      assertTrue(rows("HT_LIC_SCH_TAB").stream().anyMatch(r -> r[0].equals(t) && r[4].equals("TRADE")), t);
    }

    String[] t1 = tariff(false);
    ds(w, "TMP").de("TAR").tryToSetContent(t1[0]);
    // Setting the tariff fills the unit of measure with the second value from tariff(false).
    assertEquals(t1[1], ds(w, "TMP").de("UOM").getContent());
    item(w, t1[0], "US", "Cars", 10);

    User.will("OK");
    // Submit is refused first because USE_CON is still unset, and the single OK answers that
    // message.
    assertFalse(w.finalAction(w.getDocument().getOperation("Submit")));
    assertTrue(User.seen().get(0).contains("intended use"));
    lic.de("USE_CON").tryToSetContent(true);
    // Once the use is confirmed, "Yes" answers the remaining question and the document moves to
    // Permit Pending.
    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")));
    assertEquals("Permit Pending", w.getDocument().getDocumentStatus());
  }

  @Test
  void itemBranches() {
    DocumentWindow w = filled();
    String tar = tariff(false)[0];
    // Four incomplete items, each missing one value in the order of texts, each answered by one
    // OK.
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
    // Two rows are expected: the US Cars item from filled() and the DE Vans item just added.
    assertEquals(2, ((SubDataSet) ds(w, "LITM")).countDocuments());

    // An item moved onto the key of another is refused.
    table(w, 0).setRowSelectionInterval(1, 1);
    fire(w, 1029);
    User.will("OK");
    ds(w, "TMP").de("ORG").tryToSetContent("US");
    fire(w, 1030);
    assertTrue(User.seen().get(0).contains("already exists"));
    assertEquals("DE", ((SubDataSet) ds(w, "LITM")).getRow(1).de("ORG").getContent());

    // Only an officer gives an approved quantity, not above the requested one.
    DocumentWindow p = open("Process", submitted());
    // An approved quantity of 6 against a requested 5 is refused with the "cannot be greater"
    // message.
    p.getDocument().ds("TMP").de("QTY_BEG").tryToSetContent(6);
    User.will("OK");
    item(p, tar, "DE", "Vans", 5);
    assertTrue(User.seen().get(0).contains("cannot be greater"));

    fire(w, 1031);
    User.will("OK");
    assertFalse(ds(w, "TMP").de("TAR").tryToSetContent("123"));
    // The refused tariff "123" leaves the field empty instead of keeping the bad value.
    assertNull(ds(w, "TMP").de("TAR").getContent());
    assertTrue(User.seen().get(0).startsWith("Invalid Tariff number"));
    String[] t2 = tariff(true);
    ds(w, "TMP").de("TAR").tryToSetContent(t2[0]);
    // The unit of measure follows whichever tariff is set, here the one from tariff(true).
    assertEquals(t2[1], ds(w, "TMP").de("UOM").getContent());
  }

  @Test
  void licenceCheckBranches() {
    DocumentWindow w = open("Create", null);
    User.will("OK");
    // Storing a document with no items is refused before anything else is asked.
    assertFalse(w.finalAction(w.getDocument().getOperation("Store")));
    assertTrue(User.seen().get(0).contains("No items"));

    w = filled();
    User.will("No", "OK");
    // Answering "No" to the first question makes Store return false, and the second message shown
    // starts with "Licence Saved".
    assertFalse(w.finalAction(w.getDocument().getOperation("Store")));
    assertTrue(User.seen().get(1).startsWith("Licence Saved"));
    ds(w, "LIC").de("TYP").tryToSetContent("PLANT");
    User.will("OK");
    // With TYP changed to PLANT, Submit is refused as an invalid submit type.
    assertFalse(w.finalAction(w.getDocument().getOperation("Submit")));
    assertTrue(User.seen().get(0).contains("Invalid submit type"));

    DocumentWindow p = open("Process", submitted());
    User.will("OK", "OK");
    assertFalse(p.finalAction(p.getDocument().getOperation("Approve")));
    assertFalse(p.finalAction(p.getDocument().getOperation("Extend")));
    // Approve and Extend both stop on the missing import date, one OK each.
    assertTrue(User.seen().stream().allMatch(s -> s.contains("Import date required")));
    ds(p, "LIC").de("IMP_DAT").tryToSetContent(new Date());
    ds(p, "LIC").de("TYP").tryToSetContent("NONE");
    User.will("Yes", "OK");
    // With an import date set but TYP NONE, Approve gets past the first question but no licence
    // number can be assigned, so NBR stays null.
    assertFalse(p.finalAction(p.getDocument().getOperation("Approve")));
    assertTrue(User.seen().get(1).startsWith("Unable to assign a licence number"));
    assertNull(ds(p, "LIC").de("NBR").getContent());
  }

  @Test
  void initByStatus() {
    DocumentWindow w = filled();
    User.will("Yes");
    // After a successful Store, Update shows Permit Stored with the company editable and the
    // import date locked.
    assertTrue(w.finalAction(w.getDocument().getOperation("Store")));
    DocumentWindow u = open("Update", w.getDocument().getStoredId());
    assertEquals("Permit Stored", ds(u, "LIC").de("PMT_STA").getContent());
    assertFalse(ds(u, "LIC").de("IMP_DAT").isEnabled());
    assertTrue(ds(u, "LIC").de("CMP_COD").isEnabled());

    DocumentWindow p = open("Process", submitted());
    // Process reverses that: the approved quantity and import date become editable, the company is
    // locked, and PMT_OFF is set to the client user.
    assertTrue(ds(p, "TMP").de("QTY_BEG").isEnabled());
    assertFalse(ds(p, "LIC").de("CMP_COD").isEnabled());
    assertTrue(ds(p, "LIC").de("IMP_DAT").isEnabled());
    assertEquals(GlobalConfigUtilities.getProperty("Client.user"), ds(p, "LIC").de("PMT_OFF").getContent());
  }
}
