/*
 * Form that holds the single serial page and names itself with a localised title.
 */
package un.licence.serial.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_LicenceSerial extends VisualForm
{
  public VF_LicenceSerial()
  {
    super();
    this.setName(lng("Licence and Permit Serial"));
  }
  /**
   * Adds only one page, so there are no further pages to tab between.
   */
  public void initializePages()
  {
    addPage(new VP_LicenceSerial());
  }
  public boolean isTabbedPaneAlwaysVisible()
  {
    return false;
  }
  private static String lng(String property)
  {
    return IntlObj.createMessage("un.licence",property) ;
  }
}
