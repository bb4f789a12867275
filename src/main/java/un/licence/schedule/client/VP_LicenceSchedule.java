/*
 * Edit page for a licence and permit schedule entry: a tariff, a validity period, an agency and a
 * description. initVisualControls places each label above its control. initFacets binds those
 * controls to the elements of the document's "Form" data set, with input formats for the tariff
 * and the description and a fixed list of agencies.
 */
package un.licence.schedule.client;

import javax.swing.border.Border;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.licence.schedule.D_LicenceSchedule;

public class VP_LicenceSchedule extends VP_AWHTE
{
  private static final long serialVersionUID = 1L;
  /**
   * Transient, so these controls are not serialised with the page.
   */
  private transient KTextField Fld_tariff  = new KTextField();
  private transient KComboBox Fld_agency  = new KComboBox();
  private transient KTextField Fld_description = new KTextField();
  private transient KPopupBox  Fdt_StartingDate = new KPopupBox();
  private transient KPopupBox  Fdt_EndingDate = new KPopupBox();
  public VP_LicenceSchedule(VD_AWHTE vd)
  {
    super(650,510,vd);
    initVisualControlsI18n();
  }
  /**
   * Each label sits above its control; for example, the Tariff label is at y 39 and its field at y
   * 62.
   */
  public void initVisualControls()
  {
    addTitleStripe(0, 4, 209, 24, lng("Licence and Permit Schedule"));
    add( 16,  39,  55, 20, lng("Tariff"));
    add(247,  39,  90, 20, lng("Starting date"));
    add(363,  39,  90, 20, lng("Ending date"));
    add( 16,  98, 120, 20, lng("Agency"));
    add( 16, 191,  90, 20, lng("Description"));
    add( 16,  62,  84, 20, Fld_tariff, lng("Tariff"));
    add(240,  62, 100, 20, Fdt_StartingDate, lng("Starting date"));
    add(359,  62, 100, 20, Fdt_EndingDate, lng("Ending date"));
    add( 16, 125, 120, 20, Fld_agency, lng("Agency"));
    add( 16, 216, 500, 20, Fld_description, lng("Description"));
  }
  @Override
  public void initFacets()
  {
    // The base facets are set up before this page's bindings are added.
    super.initFacets();
    // The page only works with a D_LicenceSchedule document; any other document type fails this
    // cast.
    D_LicenceSchedule doc = (D_LicenceSchedule) getDocument();
    DataSet formData = doc.ds("Form");
    addFacetText(Fld_tariff, formData.de("LIC_TAR"), "N11");
    addFacetDate(Fdt_StartingDate,formData.de("VALID_FROM"),"Date");
    addFacetDate(Fdt_EndingDate,formData.de("VALID_TO"),"Date");
    // The description is upper case text, as the descriptions of the licence pages.
    addFacetText(Fld_description, formData.de("LIC_DSC"), "UX135");
    // Both option lists start with null and use the same localised agency names; the first list
    // also ends with an empty string, which the second lacks.
    VisualFacetJComboBox cbx = new VisualFacetJComboBox(formData.de("LIC_RGN"), Fld_agency, new String[]{ null, lng("TRADE"), lng("CITES"), lng("FISH"), lng("VET"),lng("POLICE"), lng("FORESTRY"), lng("PLANT"), ""}, new String[]{ null, lng("TRADE"), lng("CITES"),lng("FISH"), lng("VET"),lng("POLICE"), lng("FORESTRY"), lng("PLANT")});
    addVisualFacet(cbx);
  }
  private static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property) ;
  }
  transient Border border = null;
}
