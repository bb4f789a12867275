package un.licence.plant;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.server.Server;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.User;
import un.licence.serial.D_LicenceSerial;
import un.licence.plant.client.VP_Licence;
import un.licence.plant.client.VP_SadInfo;

class ScratchTest {
  static DocumentWindow open(String op, Integer id) {
    return new DocumentWindow("un.licence.plant.D_Licence", new D_Licence().getOperation(op), id);
  }
  static DataSet ds(DocumentWindow w, String n) { return w.getDocument().ds(n); }
  static void fire(DocumentWindow w, int id) { w.getDocument().fire(new KernelEvent(w.getDocument(), id)); }
  static void item(DocumentWindow w, String tar, String org, String dsc, Object qty) {
    DataSet t = ds(w, "TMP");
    t.de("TAR").tryToSetContent(tar); t.de("ORG").tryToSetContent(org);
    t.de("DSC").tryToSetContent(dsc); t.de("QTY_REQ").tryToSetContent(qty);
    fire(w, 1080);
  }
  static JTable table(DocumentWindow w) {
    return ((VP_Licence) w.getVisualDocument().getForms().get(0).getPages().get(0)).getTable();
  }

  @Test
  void all() throws Exception {
    D_LicenceSerial s = new D_LicenceSerial();
    s.de("YEA").tryToSetContent(String.valueOf(LocalDate.now().getYear()));
    s.ds("AUT").de("COD").tryToSetContent("PLANT");
    s.ds("SER").de("INI").tryToSetContent(100);
    Server.sharedInstance().store(s, "Stored");

    DocumentWindow w = open("Create", null);
    DataSet lic = ds(w, "LIC");
    lic.de("CMP_COD").tryToSetContent("CMP002");
    assertEquals("Green Fields Nursery", lic.de("CMP_NAM").getContent());
    lic.de("CMP_CON").tryToSetContent("X"); lic.de("CMP_TEL").tryToSetContent("1");
    lic.de("SPL_CEL").tryToSetContent("1"); lic.de("SPL_EML").tryToSetContent("a@b");
    lic.de("USE_CON").tryToSetContent(true); lic.de("CNV_MNS").tryToSetContent(2);
    item(w, "12099100000", "FR", "Seeds", 10);
    item(w, "06029000000", "NL", "Plants", 4);
    SubDataSet litm = (SubDataSet) ds(w, "LITM");
    assertEquals(2, litm.countDocuments());
    assertEquals(2, table(w).getRowCount());
    assertEquals("U", litm.getRow(1).de("UOM").getContent());
    table(w).setRowSelectionInterval(0, 0);
    fire(w, 1029);
    ds(w, "TMP").de("QTY_REQ").tryToSetContent(7);
    fire(w, 1030);
    assertEquals(7, litm.getRow(0).de("QTY_REQ").getContent());
    table(w).setRowSelectionInterval(1, 1);
    fire(w, 1081);
    assertEquals(1, litm.countDocuments());

    // scans
    String[] scan = Files.readAllLines(new File("stubs/resources/scans/index.txt").toPath()).get(1).split("\\|");
    ds(w, "SCAN").de("COD").tryToSetContent(scan[1]);
    ds(w, "SCNTMP").de("DAT").tryToSetContent(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(scan[2]));
    User.will();
    ds(w, "SCNTMP").de("REF").tryToSetContent(scan[3]);
    System.out.println("SCAN " + User.seen() + " " + ds(w, "SCNTMP").de("instanceId").getContent() + " " + ds(w, "SCAN").de("NAM").getContent());

    User.will("Yes");
    assertTrue(w.finalAction(w.getDocument().getOperation("Submit")));
    DocumentWindow p = open("Process", w.getDocument().getStoredId());
    ds(p, "LIC").de("IMP_DAT").tryToSetContent(new Date());
    User.will("Yes", "OK");
    assertTrue(p.finalAction(p.getDocument().getOperation("Approve")));
    assertEquals(100, ds(p, "LIC").de("NBR").getContent());
    assertEquals("Permit Approved", ds(p, "LIC").de("PMT_STA").getContent());

    DocumentWindow v = open("View", w.getDocument().getStoredId());
    assertEquals(4, v.getVisualDocument().getForms().size());
    JTable sad = ((VP_SadInfo) v.getVisualDocument().getForms().get(3).getPages().get(0)).getTable();
    System.out.println("sad rows " + sad.getRowCount());
    User.will("OK");
    fire(v, 1042);
    System.out.println("SEEN " + User.seen());
    File pdf = File.createTempFile("invoice", ".pdf");
    try (PDDocument pd = new PDDocument()) { pd.addPage(new PDPage()); pd.save(pdf); }
    User.will("file:" + pdf);
    fire(v, 1032);
    assertArrayEquals(Files.readAllBytes(pdf.toPath()), (byte[]) ds(v, "LIC").de("INV_FIL").getContent());
    User.will("OK");
    fire(v, 1033);
    System.out.println("SEEN " + User.seen());
    File xml = File.createTempFile("licence", ".xml");
    User.will("file:" + xml);
    fire(v, 1094);
    System.out.println(Files.readString(xml.toPath()));
    DocumentWindow n = open("Create", null);
    User.will("file:" + xml);
    fire(n, 1084);
    assertEquals(100, ds(n, "LIC").de("NBR").getContent());
    for (int i = 0; i < 3; i++) {
      AWVisualTemplate page = (AWVisualTemplate) v.getVisualDocument().getForms().get(i).getPages().get(0);
      int f = page.getFacets().size();
      v.changeLanguage(Locale.FRENCH);
      System.out.println("page " + i + " facets " + f + " -> " + page.getFacets().size());
    }
  }
}
