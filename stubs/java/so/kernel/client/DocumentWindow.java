// Stand-in for the desktop host: opens a document as the host does and shows it in its own window.
// It creates D_X, its client.DC_X and client.VD_X, calls initRules(doc), fires DOCUMENT_INIT, lays
// the forms and pages, calls initRules(doc, vd) and fires GUI_DOCUMENT_INIT. A final action fires
// the verify rules, then FINAL_ACTION_REQUESTED; unless one consumed, the server stores the
// document with its new status, then OPERATION_DONE is fired.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.server.Server;
import un.adtcommons.client.visual.AWVisualTemplate;

public class DocumentWindow extends JFrame {
  private static final long serialVersionUID = 1L;
  private final Document doc;
  private final KVisualDocument vd;

  public DocumentWindow(String className, AbstractOperation operation, Integer storedId) {
    doc = Server.newDocument(className);
    doc.setStartedOperation(operation);
    if (storedId != null) {
      Server.sharedInstance().load(doc, storedId);
    }
    doc.setHost(this::hostEvent);
    Object dc = client(className, "DC_");
    initRules(dc, doc);
    doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT));
    vd = (KVisualDocument) client(className, "VD_");
    vd.setDocument(doc);
    vd.initializeForms();
    initRules(dc, doc, vd);
    setContentPane(lay());
    doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_DOCUMENT_INIT));
    setTitle(vd.getTitle() + " - " + operation.getName());
    setJMenuBar(menu());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(new Dimension(1000, 720));
  }

  public Document getDocument() {
    return doc;
  }

  public KVisualDocument getVisualDocument() {
    return vd;
  }

  /** An instance of the class of that prefix beside the document, in its client package. */
  static Object client(String className, String prefix) {
    int dot = className.lastIndexOf('.');
    String name = className.substring(0, dot) + ".client." + prefix
        + className.substring(dot + 1).replaceFirst("^D_", "");
    try {
      return Class.forName(name).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(name, e);
    }
  }

  /** Calls the client's initRules that takes these arguments. */
  static void initRules(Object dc, Object... args) {
    for (Method m : dc.getClass().getDeclaredMethods()) {
      if (m.getName().equals("initRules") && m.getParameterCount() == args.length
          && m.getParameterTypes()[0].isInstance(args[0])) {
        try {
          m.setAccessible(true);
          m.invoke(dc, args);
          return;
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
        }
      }
    }
  }

  private JComponent lay() {
    JTabbedPane forms = new JTabbedPane();
    for (VisualForm form : vd.getForms()) {
      form.initializePages();
      JTabbedPane pages = new JTabbedPane();
      for (JComponent page : form.getPages()) {
        if (page instanceof AWVisualTemplate) {
          ((AWVisualTemplate) page).attach(vd);
        }
        pages.addTab(page.getName() == null ? form.getName() : page.getName(),
            new JScrollPane(page));
      }
      pages.addChangeListener(e -> {
        if (pages.getSelectedIndex() >= 0) {
          form.setSelectedPage(form.getPages().get(pages.getSelectedIndex()));
        }
      });
      form.setLayout(new BorderLayout());
      form.add(pages.getTabCount() == 1 && !form.isTabbedPaneAlwaysVisible()
          ? pages.getComponentAt(0) : pages);
      forms.addTab(form.getName(), form);
    }
    forms.addChangeListener(e -> {
      if (forms.getSelectedIndex() >= 0) {
        vd.setSelectedForm(vd.getForms().get(forms.getSelectedIndex()));
      }
    });
    vd.setLayout(new BorderLayout());
    vd.add(forms.getTabCount() == 1 && !vd.isTabbedPaneAlwaysVisible()
        ? forms.getComponentAt(0) : forms);
    JPanel content = new JPanel(new BorderLayout());
    content.add(vd, BorderLayout.CENTER);
    JPanel actions = new JPanel();
    for (String name : doc.getStartedOperation().getFinalActions()) {
      JButton b = new JButton(name);
      b.addActionListener(e -> finalAction(doc.getOperation(name)));
      actions.add(b);
    }
    content.add(actions, BorderLayout.SOUTH);
    return content;
  }

  /** The events that the client registered for the user, and the languages. */
  private JMenuBar menu() {
    Map<Integer, String> ids = new TreeMap<>();
    for (Map.Entry<Integer, List<Rule>> r : doc.getRules().entrySet()) {
      if (r.getKey() >= 1000 && r.getKey() < 5000) {
        ids.put(r.getKey(), r.getValue().get(0).getClass().getSimpleName());
      }
    }
    JMenuBar bar = new JMenuBar();
    JMenu events = new JMenu("Actions");
    ids.forEach((id, rule) -> {
      JMenuItem item = new JMenuItem(id + " " + rule);
      item.addActionListener(e -> doc.fire(new KernelEvent(doc, id)));
      events.add(item);
    });
    bar.add(events);
    JMenu languages = new JMenu("Language");
    for (Locale l : new Locale[] {Locale.ENGLISH, Locale.FRENCH, new Locale("es")}) {
      JMenuItem item = new JMenuItem(l.getDisplayLanguage(l));
      item.addActionListener(e -> changeLanguage(l));
      languages.add(item);
    }
    bar.add(languages);
    return bar;
  }

  public void changeLanguage(Locale l) {
    vd.setLocale(l);
    for (VisualForm form : vd.getForms()) {
      for (JComponent page : form.getPages()) {
        if (page instanceof AWVisualTemplate) {
          ((AWVisualTemplate) page).languageChanged(l);
        }
      }
    }
  }

  /** The field and document verify rules; false when one consumed. */
  public boolean verify() {
    for (DataField f : doc.getFields()) {
      for (int id : new int[] {KernelEventConstants.DATA_VERIFY, KernelEventConstants.DOCUMENT_VERIFY}) {
        if (f.hasRules(id)) {
          KernelEvent e = new KernelEvent(f, id);
          f.fire(e);
          if (e.isConsumed()) {
            return false;
          }
        }
      }
    }
    KernelEvent e = new KernelEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
    doc.fire(e);
    return !e.isConsumed();
  }

  /** Takes a final action; false when a rule stopped it. */
  public boolean finalAction(AbstractOperation action) {
    if (!verify()) {
      return false;
    }
    PrepareDocumentToSendEvent p = new PrepareDocumentToSendEvent(doc, action, null);
    doc.fire(p);
    if (p.isConsumed()) {
      return false;
    }
    Server.sharedInstance().store(doc, action.getTargetStatus());
    doc.fire(new OperationDoneEvent(doc, action));
    return true;
  }

  private void hostEvent(KernelEvent e) {
    if (e.getID() == KernelEventConstants.DO_CLOSE_DOCUMENT) {
      dispose();
    } else if (e.getID() == KernelEventConstants.START_OPERATION) {
      DesktopMain.sharedInstance().startOperation((so.kernel.core.events.StartOperationEvent) e);
    }
  }
}
