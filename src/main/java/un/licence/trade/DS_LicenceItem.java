package un.licence.trade;

import so.kernel.core.KNumberedSubDocument;

/**
 * One item of the licence (a LITM row): tariff, origin, quantities and description.
 */
public class DS_LicenceItem extends KNumberedSubDocument implements C_Licence {

  public DS_LicenceItem() {
    for (String name : D_Licence.ITEM_FIELDS) {
      add(name);
    }
  }
}
