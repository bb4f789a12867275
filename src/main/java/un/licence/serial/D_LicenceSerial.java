package un.licence.serial;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Serial configuration of one year and authority: the initial number of the licences and permits
 * and the current one, which the approvals take in turn.
 */
public class D_LicenceSerial extends KDocument implements C_LicenceSerial
{
  public D_LicenceSerial()
  {
    add("YEA");
    add("LNG");
    DataSet aut = seg("AUT");
    aut.add("COD");
    aut.add("NAM");
    DataSet ser = seg("SER");
    ser.add("INI");
    ser.add("CUR");
  }
}
