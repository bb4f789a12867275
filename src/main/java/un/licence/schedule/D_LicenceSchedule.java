package un.licence.schedule;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * One row of the licence schedule, reference table HT_LIC_SCH_TAB, whose name the document takes:
 * a tariff, its validity, the agency whose licences offer it and its description.
 */
public class D_LicenceSchedule extends KDocument
{
  public D_LicenceSchedule()
  {
    name = "HT_LIC_SCH_TAB";
    DataSet form = seg("Form");
    form.add("LIC_TAR");
    form.add("VALID_FROM");
    form.add("VALID_TO");
    form.add("LIC_DSC");
    form.add("LIC_RGN");
  }
}
