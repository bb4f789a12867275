// Stand-in for the desktop host: gives the places of a page.
package so.kernel.client.elf;

public class ElfFieldPool {
  public ElfField getElfField() {
    return new ElfField();
  }

  public ElfField getKPopupBox() {
    return new ElfField();
  }
}
