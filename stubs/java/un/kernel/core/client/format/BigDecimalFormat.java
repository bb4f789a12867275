// Stand-in for the desktop host: a decimal format that parses to BigDecimal.
package un.kernel.core.client.format;

import java.text.DecimalFormat;

public class BigDecimalFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public BigDecimalFormat(String pattern) {
    super(pattern);
    setParseBigDecimal(true);
  }
}
