// Stand-in for the desktop host: its settings, from host.properties, each one open to a system
// property of the same name.
package un.globalConfig.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalConfigUtilities {
  private static Properties settings;

  public static synchronized String getProperty(String key) {
    if (settings == null) {
      settings = new Properties();
      try (InputStream in = GlobalConfigUtilities.class.getResourceAsStream("/host.properties")) {
        settings.load(in);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return System.getProperty(key, settings.getProperty(key));
  }
}
