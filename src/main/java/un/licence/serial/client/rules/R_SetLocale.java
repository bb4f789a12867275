package un.licence.serial.client.rules;

import java.util.Locale;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;

public class R_SetLocale extends Rule implements C_LicenceSerial {

  public void apply(KernelEvent e) {
    // Stores the default locale's language code in LNG until the screen gives its own.
    D_LicenceSerial doc = (D_LicenceSerial) e.getData();
    doc.de("LNG").tryToSetContent(Locale.getDefault().getLanguage());
    doc.de("LNG").changeOriginalContent();
  }
}
