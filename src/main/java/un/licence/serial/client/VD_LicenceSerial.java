/*
 * Visual document for licence and permit numbering. It has a localised title and a single serial
 * form. Its tabbed pane is not kept visible.
 */
package un.licence.serial.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.licence.serial.C_LicenceSerial;

public class VD_LicenceSerial extends KVisualDocument implements C_LicenceSerial, Zoomable
{
  private static final long serialVersionUID = 1L;
  public VD_LicenceSerial()
  {
    super();
    setTitle(lng("Licence and Permit numbering"));
  }
  /**
   * Adds one form, which is the only one this document has.
   */
  public void initializeForms()
  {
    VF_LicenceSerial vf_LicenceSerial = new  VF_LicenceSerial();
    addForm(vf_LicenceSerial);
  }
  public boolean isTabbedPaneAlwaysVisible()
  {
    return false;
  }
  /**
   * Looks up the text in the "un.licence" message set.
   */
  private static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property) ;
  }
}
