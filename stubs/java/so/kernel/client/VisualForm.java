// Stand-in for the desktop host: a form, a group of pages shown as tabs.
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class VisualForm extends JPanel {
  private static final long serialVersionUID = 1L;
  private final List<JComponent> pages = new ArrayList<>();
  private JComponent selectedPage;

  public VisualForm() {
    super();
  }

  public VisualForm(String name) {
    setName(name);
  }

  public abstract void initializePages();

  public void addPage(JComponent page) {
    pages.add(page);
    if (selectedPage == null) {
      selectedPage = page;
    }
  }

  public List<JComponent> getPages() {
    return pages;
  }

  public JComponent getSelectedPage() {
    return selectedPage;
  }

  public void setSelectedPage(JComponent page) {
    selectedPage = page;
  }

  public boolean isTabbedPaneAlwaysVisible() {
    return true;
  }
}
