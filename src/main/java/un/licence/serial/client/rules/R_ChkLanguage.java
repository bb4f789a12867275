/*
 * Sets the document's LNG field to the language code of the visual document's locale, such as
 * "en", and then marks that value as its original content.
 */
package un.licence.serial.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.licence.serial.C_LicenceSerial;
import un.licence.serial.D_LicenceSerial;
import un.licence.serial.client.VD_LicenceSerial;

public class R_ChkLanguage extends Rule implements C_LicenceSerial {
  private VD_LicenceSerial vd;
  private D_LicenceSerial doc;

  public R_ChkLanguage(VD_LicenceSerial vd, D_LicenceSerial doc) {
    this.vd = vd;
    this.doc = doc;
  }

  public void apply(KernelEvent e) {
    doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
    doc.de("LNG").changeOriginalContent();

  }

}
