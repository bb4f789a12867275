// Stand-in for the desktop host: the text that tells that a field must be filled.
package un.kernel.core.rules;

public class KR_DataMandatory {
  private final String translation;

  private KR_DataMandatory(String translation) {
    this.translation = translation;
  }

  /** The message for the field of that name. */
  public static KR_DataMandatory lng(Object name) {
    return new KR_DataMandatory(name + " is mandatory");
  }

  public String getTranslation() {
    return translation;
  }
}
