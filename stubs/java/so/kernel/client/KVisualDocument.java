// Stand-in for the desktop host: the visual document, the forms of a document.
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

import so.kernel.core.Document;

public abstract class KVisualDocument extends JPanel {
  private static final long serialVersionUID = 1L;
  private final List<VisualForm> forms = new ArrayList<>();
  private Document document;
  private VisualForm selectedForm;
  private String title;
  private Locale locale;

  public abstract void initializeForms();

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  /** No help files ship with the stand-in. */
  public void setHelp(String help) {
  }

  public Document getDocument() {
    return document;
  }

  public void setDocument(Document document) {
    this.document = document;
  }

  public void addForm(VisualForm form) {
    forms.add(form);
    if (selectedForm == null) {
      selectedForm = form;
    }
  }

  public List<VisualForm> getForms() {
    return forms;
  }

  public VisualForm getSelectedForm() {
    return selectedForm;
  }

  public void setSelectedForm(VisualForm form) {
    selectedForm = form;
  }

  /**
   * Unlike Swing's Component, which asks its parent or throws when it has none, this falls back to
   * the default locale; setLocale fires no property change.
   */
  @Override
  public Locale getLocale() {
    return locale == null ? Locale.getDefault() : locale;
  }

  @Override
  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public boolean isTabbedPaneAlwaysVisible() {
    return true;
  }
}
