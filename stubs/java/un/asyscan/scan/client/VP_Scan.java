// Stand-in for the desktop host: the page of a scanned document.
package un.asyscan.scan.client;

import so.kernel.client.elf.ElfField;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Scan extends AWVisualTemplate {
  private static final long serialVersionUID = 1L;
  private final transient ElfField cod = elfFieldPool.getElfField();
  private final transient ElfField nam = elfFieldPool.getElfField();
  private final transient ElfField dat = elfFieldPool.getElfField();
  private final transient ElfField ref = elfFieldPool.getElfField();
  private final transient ElfField own = elfFieldPool.getElfField();
  private final transient ElfField fil = elfFieldPool.getElfField();
  private final transient ElfField txt = elfFieldPool.getElfField();

  public VP_Scan() {
    super("Scan", 700, 420);
    initVisualControlsI18n();
  }

  @Override
  public void initVisualControls() {
    add(20, 20, 100, 20, "Type");
    add(130, 20, 80, 20, cod, "Type");
    add(220, 20, 300, 20, nam, "Type name");
    add(20, 50, 100, 20, "Date");
    add(130, 50, 100, 20, dat, "Date");
    add(20, 80, 100, 20, "Reference");
    add(130, 80, 200, 20, ref, "Reference");
    add(20, 110, 100, 20, "Owner");
    add(130, 110, 200, 20, own, "Owner");
    add(20, 140, 100, 20, "File");
    add(130, 140, 200, 20, fil, "File");
    add(20, 170, 650, 230, txt, "Content");
  }

  @Override
  public void initFacets() {
    addFacetText(cod, de("COD"), "X");
    addFacetText(nam, de("NAM"), "X");
    addFacetDate(dat, de("DAT"), "Date");
    addFacetText(ref, de("REF"), "X");
    addFacetText(own, de("OWN"), "X");
    addFacetText(fil, de("FIL"), "X");
    addFacetMemo(txt, de("TXT"), "X");
  }
}
