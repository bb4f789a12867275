/*
 * Runs the shared licence tests for the plant permit, and adds tests of its create defaults, its
 * verify rules, its submit type check and its approval with reply conditions. draft types every
 * required field but the supplier e-mail through the window's controls, then adds one seed item.
 * filled adds the e-mail to the draft, and refused changes one field, checks that verify fails and
 * puts the old value back. Approval uses the serial configuration that serial() stores or finds
 * for PLANT, and the stored conditions are read back from Server.sharedInstance().
 */
package un.licence.plant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Map;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.server.Server;
import un.licence.Desk;
import un.licence.LicenceJobs;
import un.licence.User;

class PlantPermitTest extends LicenceJobs {
  private static final String PLANT = "un.licence.plant.D_Licence";

  PlantPermitTest() {
    super("PLANT");
  }

  /**
   * Clicks the control that shows the field, as a user would, so the checkbox's own listeners
   * update the field.
   */
  private static void tick(DocumentWindow w, DataField f) {
    ((AbstractButton) Desk.facet(w, f).getComponent()).doClick();
  }

  @Override
  protected DocumentWindow filled() {
    DocumentWindow w = draft();
    // The supplier e-mail is the one verify rule that draft leaves unmet, so typing it makes the
    // permit ready to submit.
    Desk.type(w, w.getDocument().ds("LIC").de("SPL_EML"), "sales@seeds.example");
    return w;
  }

  /** A new permit with one item and all that its verify rules ask for but the exporter e-mail. */
  private static DocumentWindow draft() {
    DocumentWindow w = Desk.open(PLANT, "Create", null);
    Document d = w.getDocument();
    DataSet lic = d.ds("LIC");
    Desk.type(w, lic.de("CMP_COD"), "CMP002");
    Desk.type(w, lic.de("CMP_CON"), "A. GROWER");
    Desk.type(w, lic.de("CMP_TEL"), "555 0101");
    Desk.type(w, lic.de("SPL_NAM"), "SEEDS LTD");
    Desk.type(w, lic.de("SPL_CEL"), "555 0202");
    tick(w, lic.de("USE_SOW"));
    tick(w, lic.de("CNV_MNS"));
    DataSet tmp = d.ds("TMP");
    Desk.type(w, tmp.de("TAR"), "12099100000");
    Desk.type(w, tmp.de("ORG"), "FR");
    Desk.type(w, tmp.de("DSC"), "CARROT SEED");
    Desk.type(w, tmp.de("QTY_REQ"), "20");
    // The unit comes from the tariff, so it is filled as soon as the tariff is typed.
    assertEquals("KGM", tmp.de("UOM").getContent());
    // Fires event 1080 straight on the document to add the entry as the first item.
    d.fire(new KernelEvent(d, 1080));
    assertEquals(1, ((SubDataSet) d.ds("LITM")).countDocuments());
    return w;
  }

  /** Sets the field, verifies and puts the old content back; gives what the user was told. */
  private static String refused(DocumentWindow w, DataField f, Object bad) {
    // Keeps the old value, so each check leaves the permit unchanged for the next one.
    Object old = f.getContent();
    f.tryToSetContent(bad);
    // With no answers queued, User records the text of each dialog and closes it without pressing
    // a button.
    User.will();
    // The field name is the assertion message, so a failure shows which field verify accepted.
    assertFalse(w.verify(), f.getName());
    f.tryToSetContent(old);
    return String.join(" ", User.seen());
  }

  @Test
  void createTakesDeclarantFromUserCodesAndImporterFromItsCode() {
    // The declarant code and user come from the logged-in user, and typing an importer code fills
    // in the company name.
    DocumentWindow w = Desk.open(PLANT, "Create", null);
    DataSet lic = w.getDocument().ds("LIC");
    assertEquals("PLANT", lic.de("TYP").getContent());
    assertEquals("DEC002", lic.de("DEC_COD").getContent());
    assertEquals("jsmith", lic.de("DEC_USR").getContent());
    Desk.type(w, lic.de("CMP_COD"), "CMP002");
    assertEquals("Green Fields Nursery", lic.de("CMP_NAM").getContent());
    Desk.type(w, lic.de("DEC_COD"), "DEC001");
    assertEquals("DEC001", lic.de("DEC_COD").getContent());
    User.will();
    // An unknown declarant code is refused with a dialog, and the field keeps its previous value
    // DEC001.
    Desk.type(w, lic.de("DEC_COD"), "DEC777");
    assertEquals("DEC001", lic.de("DEC_COD").getContent());
    assertTrue(User.seen().get(0).contains("not authorised"));
  }

  @Test
  void verifyRefusesWhatThePlantPermitLacksThenSubmits() {
    DocumentWindow w = draft();
    DataSet lic = w.getDocument().ds("LIC");
    User.will();
    // The first verify must fail on the missing supplier e-mail.
    assertFalse(w.verify());
    assertTrue(User.seen().get(0).contains("Supplier E-mail Address"), User.seen().toString());
    Desk.type(w, lic.de("SPL_EML"), "sales@seeds.example");
    assertTrue(refused(w, lic.de("CNV_MNS"), null).contains("Conveyance method required"));
    assertTrue(refused(w, lic.de("CMP_TEL"), null).contains("Importer telephone or cell number required"));
    assertTrue(refused(w, lic.de("SPL_CEL"), null).contains("Exporter telephone or cell number required"));
    // Clearing the only intended use that is ticked must make verify ask for at least one use.
    assertTrue(refused(w, lic.de("USE_SOW"), false).contains("at least one intended use"));
    // Ticking the "other" use makes its description required.
    lic.de("USE_OTH").tryToSetContent(true);
    assertTrue(refused(w, lic.de("USE_DSC"), null).contains("Description of the other intended use required"));
    lic.de("USE_DSC").tryToSetContent("RESEARCH");
    // Clearing the telephone while setting a cell number shows that one of the two is enough for
    // the importer.
    lic.de("CMP_TEL").tryToSetContent(null);
    lic.de("CMP_CEL").tryToSetContent("555 0303");

    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")));
    assertEquals("Permit Pending", w.getDocument().getDocumentStatus());
  }

  @Test
  void approveNeedsPlantTypeAndImportDateThenTakesPlantNumberWithConditions() {
    int year = LocalDate.now().getYear();
    Document serial = serial();
    DocumentWindow w = filled();
    Document d = w.getDocument();
    // A permit whose type was changed to TRADE is refused at submit with a type message, and with
    // the type set back to PLANT the same submit succeeds.
    d.ds("LIC").de("TYP").tryToSetContent("TRADE");
    User.will();
    assertFalse(w.finalAction(d.getOperation("Submit")));
    assertTrue(User.seen().get(0).contains("Invalid submit type chosen for TRADE licence!"));
    d.ds("LIC").de("TYP").tryToSetContent("PLANT");
    User.will("Yes");
    assertTrue(w.finalAction(d.getOperation("Submit")));

    // Reopens the submitted permit under Process, which gives the processing officer, leaves the
    // status pending, locks the importer code and opens the import date for editing.
    w = Desk.open(PLANT, "Process", d.getStoredId());
    d = w.getDocument();
    DataSet lic = d.ds("LIC");
    assertEquals("jsmith", lic.de("PMT_OFF").getContent());
    assertEquals("Permit Pending", lic.de("PMT_STA").getContent());
    assertFalse(lic.de("CMP_COD").isEnabled());
    assertTrue(lic.de("IMP_DAT").isEnabled());
    User.will();
    // Approval without an import date is refused with a dialog.
    assertFalse(w.finalAction(d.getOperation("Approve")));
    assertTrue(User.seen().get(0).contains("Import date required"));

    String[] conditions = D_Licence.getConditions();
    // Conditions 1 to 15 are checked against the checkbox texts; index 0 of the array is not
    // compared.
    for (int i = 1; i <= 15; i++) {
      assertEquals(conditions[i], ((AbstractButton) Desk.facet(w, lic.ds("REP").de("CND" + i)).getComponent()).getText());
    }
    tick(w, lic.ds("REP").de("CND1"));
    tick(w, lic.ds("REP").de("CND3"));
    Desk.type(w, lic.ds("REP").de("CND3_DSC"), "METHYL BROMIDE FUMIGATION");
    // The date is typed as dd/MM/yyyy, here the last day of the current year.
    Desk.type(w, lic.de("IMP_DAT"), "31/12/" + year);
    User.will("Yes", "OK");
    assertTrue(w.finalAction(d.getOperation("Approve")));
    // The permit takes the current number of the PLANT configuration, which approval has just
    // moved on.
    assertEquals(serial.ds("SER").de("CUR").getContent(), lic.de("NBR").getContent());
    assertEquals(year, lic.de("YER").getContent());

    Integer id = d.getStoredId();
    // Reads the permit back from the server, so the conditions are checked as they were stored and
    // not just as the window holds them.
    Document stored = Server.sharedInstance().find(PLANT).stream()
        .filter(s -> s.getStoredId().equals(id)).findFirst().get();
    DataSet rep = stored.ds("LIC").ds("REP");
    // Boolean.TRUE.equals treats an empty condition as unticked, so condition 2 must read false.
    assertEquals(Map.of(1, true, 2, false, 3, true), Map.of(1, Boolean.TRUE.equals(rep.de("CND1").getContent()),
        2, Boolean.TRUE.equals(rep.de("CND2").getContent()), 3, Boolean.TRUE.equals(rep.de("CND3").getContent())));
    assertEquals("METHYL BROMIDE FUMIGATION", rep.de("CND3_DSC").getContent());
  }

}
