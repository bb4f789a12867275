package un.licence.plant;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.SubDataSet;

/**
 * Plant import permit: the application (LIC, with the officer's conditions in REP), the item being
 * entered (TMP), the items (LITM), the attached scans (SCN, entered through SCNTMP and SCAN) and
 * the declarations that wrote the items off (SADINFO).
 */
public class D_Licence extends KDocument implements C_Licence {

  /** The fields of an item, in TMP and in each LITM row. */
  static final String[] ITEM_FIELDS = {
      "TAR", "SPC", "UOM", "ORG", "QTY_BEG", "QTY_OUT", "QTY_REQ", "VAL_BEG", "VAL_OUT", "DSC"};

  private static final String[] LIC_FIELDS = {
      "TYP", "NBR", "YER", "APP_DAT", "UPD",
      "CMP_COD", "CMP_NAM", "CMP_ADD", "CMP_CON", "CMP_TEL", "CMP_CEL", "CMP_EML",
      "SPL_NAM", "SPL_ADD", "SPL_CTY", "SPL_TEL", "SPL_CEL", "SPL_EML",
      "USE_CON", "USE_PRO", "USE_SAL", "USE_SOW", "USE_OTH", "USE_DSC", "CNV_MNS",
      "ARR_DAT", "DEC_COD", "DEC_USR", "INV_FIL",
      "PMT_STA", "PMT_DAT", "PMT_OFF", "PMT_QRY", "PMT_CDN", "PMT_ISP", "IMP_DAT", "EXT_DAT"};

  private static final String[] CONDITIONS = {
      "",
      "A phytosanitary certificate issued by the exporting country must accompany the consignment",
      "The consignment must be free of soil, pests and diseases",
      "The consignment must be treated before shipment as follows:",
      "The consignment must be inspected at the port of entry",
      "The consignment must be held in post-entry quarantine",
      "Seeds must be certified as true to type and free of weed seeds",
      "The plants must be grown in an approved sterile medium",
      "The packing material must be new and free of plant debris",
      "Wood packaging must be treated and marked to the international standard",
      "The consignment must be labelled with the botanical name of its contents",
      "An additional declaration of freedom from the listed pests is required",
      "The consignment may enter only through the port named in the permit",
      "Samples may be taken for laboratory testing at the importer's cost",
      "The importer must notify the plant quarantine office before arrival",
      "The consignment may be destroyed or re-exported if the conditions are not met" };

  public D_Licence() {
    DataSet lic = seg("LIC");
    for (String name : LIC_FIELDS) {
      lic.add(name);
    }
    DataSet rep = lic.seg("REP");
    for (int i = 1; i < CONDITIONS.length; i++) {
      rep.add("CND" + i);
    }
    rep.add("CND3_DSC");
    DataSet tmp = seg("TMP");
    for (String name : ITEM_FIELDS) {
      tmp.add(name);
    }
    add(new KNumberedSubDataSet("LITM", DS_LicenceItem::new));
    add(new KNumberedSubDataSet("SCN", D_Licence::scanRow));
    DataSet scntmp = seg("SCNTMP");
    scntmp.add("DAT");
    scntmp.add("REF");
    scntmp.add("instanceId");
    scntmp.add("OWN");
    docSegment(scntmp);
    DataSet scan = seg("SCAN");
    scan.add("COD");
    scan.add("NAM");
    add(new SubDataSet("SADINFO", D_Licence::sadRow));
    add("WDE");
  }

  /** An attached scan: its key (SCN), its type (DOC) and who submitted it. */
  private static KNumberedSubDocument scanRow() {
    KNumberedSubDocument row = new KNumberedSubDocument();
    DataSet scn = row.seg("SCN");
    scn.add("DAT");
    scn.add("REF");
    scn.add("instanceId");
    docSegment(row);
    row.add("OWN");
    return row;
  }

  /** A declaration that wrote off an item. */
  private static DataSet sadRow() {
    DataSet row = new DataSet();
    DataSet ide = row.seg("IDE");
    ide.seg("CUO").add("COD");
    DataSet reg = ide.seg("REG");
    reg.add("DAT");
    reg.add("SER");
    reg.add("NBR");
    row.add("TAR");
    row.add("ORG");
    row.add("OPE");
    row.add("QTY_OUT");
    return row;
  }

  /** Adds the document type segment DOC{COD, NAM}. */
  private static void docSegment(DataSet set) {
    DataSet doc = set.seg("DOC");
    doc.add("COD");
    doc.add("NAM");
  }

  /** Copies the item fields from one set to another; a null source clears them. */
  public static void fillItem(DataSet from, DataSet to) {
    for (String name : ITEM_FIELDS) {
      to.de(name).tryToSetContent(from == null ? null : from.de(name).getContent());
    }
  }

  /** The condition texts of the permit reply, numbered 1 to 15 (entry 0 is unused). */
  public static String[] getConditions() {
    return CONDITIONS.clone();
  }
}
