/*
 * Page for the serial numbering of licences and permits. It shows the year, the authority code and
 * name, and the initial and current serial numbers. initFacets binds the year to YEA, the
 * authority to AUT, taken from table UN_AUT_TAB, and the numbers to SER. initRules makes the
 * current number and the authority name read-only.
 */
package un.licence.serial.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;

public class VP_LicenceSerial extends AWVisualTemplate implements C_LicenceSerial
{
  private static final long serialVersionUID = 1L;
  /**
   * Fields come from elfFieldPool and are transient, so they are not serialised.
   */
  transient ElfField Fld_Yea   = elfFieldPool.getElfField();
  transient ElfField Fcx_AutCod   = elfFieldPool.getElfField();
  transient ElfField Fcx_AutNam   = elfFieldPool.getElfField();
  transient ElfField Fld_IniNbr   = elfFieldPool.getElfField();
  transient ElfField Fld_CurNbr   = elfFieldPool.getElfField();
  public VP_LicenceSerial()
  {
    super("licence",450,270);
    initVisualControlsI18n();
  }
  public void initVisualControls()
  {
    addTitleStripeAndFlag(0,0, 450, 25, lng("Licence and Permit serial numbering data"));
    // The rows are placed relative to this value: each label is at titledBorderY+PADDING+40k and
    // its field 20 below it.
    int titledBorderY = 55;
    // The height covers four label and field pairs: the last field starts at PADDING+140 and ends
    // at PADDING+160, with BOTTOM_PADDING below it.
    addTitledBorder(10,titledBorderY,440,PADDING+160+BOTTOM_PADDING, lng("Serial Configuration"));
    add( 20,titledBorderY+PADDING,250, 20, lng("Year"));
    add( 20,titledBorderY+PADDING+40,250, 20, lng("Authority"));
    add( 20,titledBorderY+PADDING+80,250, 20, lng("Serial - Initial number"));
    add( 20,titledBorderY+PADDING+120,250, 20, lng("Current number"));

    add( 20,titledBorderY+PADDING+20,40, 20, Fld_Yea, lng("Year"));
    add( 20,titledBorderY+PADDING+60,70, 20, Fcx_AutCod,lng("Authority code"));
    add(100,titledBorderY+PADDING+60,340, 20, Fcx_AutNam,lng("Authority name"));
    add( 20,titledBorderY+PADDING+100,100, 20, Fld_IniNbr,lng("Serial - Initial number"));
    add( 20,titledBorderY+PADDING+140,100, 20, Fld_CurNbr,lng("Serial - Current number"));
  }
  public void initFacets()
  {
    D_LicenceSerial doc = (D_LicenceSerial) getDocument();
    addFacetText(Fld_Yea,de("YEA"),"N4");
    // Code and name are historised from the same UN_AUT_TAB table, using columns 0 and 3.
    addFacetHistorize(Fcx_AutCod, ds("AUT").de("COD"), doc.ht("UN_AUT_TAB", 0),"AUT_CODNAM");
    addFacetHistorize(Fcx_AutNam, ds("AUT").de("NAM"), doc.ht("UN_AUT_TAB", 3),"AUT_NAM");
    addFacetText(Fld_IniNbr,ds("SER").de("INI"),"N11");
    addFacetText(Fld_CurNbr,ds("SER").de("CUR"),"N11");
  }
  /**
   * The current number and the authority name are shown but cannot be typed into.
   */
  public void initRules()
  {
    Fld_CurNbr.setEnabled(false);
    Fcx_AutNam.setEnabled(false);
  }
  private static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property) ;
  }
}
