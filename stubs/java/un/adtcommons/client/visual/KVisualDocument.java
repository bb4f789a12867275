// Stand-in for the desktop host: the visual document of its common library.
package un.adtcommons.client.visual;

public abstract class KVisualDocument extends so.kernel.client.KVisualDocument {
  private static final long serialVersionUID = 1L;
}
