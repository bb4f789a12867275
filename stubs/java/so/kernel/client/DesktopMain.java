// Stand-in for the desktop host: the main window. Its menu opens each document named on the
// command line in Create, or a stored one from a finder in the operations that its status allows.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;
import un.asyref.core.client.VD_AWHTE;

public class DesktopMain extends JFrame {
  private static final long serialVersionUID = 1L;
  private static DesktopMain instance;

  public DesktopMain(String[] classNames) {
    super("Desktop");
    instance = this;
    JMenuBar bar = new JMenuBar();
    JMenu documents = new JMenu("Documents");
    for (String className : classNames) {
      JMenu m = new JMenu(className);
      documents.add(m);
      if (VD_AWHTE.pageOf(className) != null) {
        // No VD_ but a page of the reference-table editor: the rows of a table, edited there.
        JMenuItem edit = new JMenuItem("Edit");
        edit.addActionListener(e -> VD_AWHTE.window(className).setVisible(true));
        m.add(edit);
        continue;
      }
      JMenuItem create = new JMenuItem("Create");
      create.addActionListener(e -> open(className, "Create", null));
      JMenuItem find = new JMenuItem("Find");
      find.addActionListener(e -> finder(className).setVisible(true));
      m.add(create);
      m.add(find);
    }
    bar.add(documents);
    setJMenuBar(bar);
    add(new JLabel("Documents: " + String.join(", ", classNames)), BorderLayout.NORTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(600, 300);
  }

  public static DesktopMain sharedInstance() {
    return instance;
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> new DesktopMain(args).setVisible(true));
  }

  /** Opens the document in the named operation; a stored one when an id is given. */
  public DocumentWindow open(String className, String operationName, Integer storedId) {
    Document template = Server.newDocument(className);
    DocumentWindow w = new DocumentWindow(className, template.getOperation(operationName), storedId);
    w.setVisible(true);
    return w;
  }

  public void startOperation(StartOperationEvent e) {
    if (e.getOperationName() != null) {
      open(e.getClassName(), e.getOperationName(), null);
      return;
    }
    Document template = Server.newDocument(e.getClassName());
    for (Document stored : Server.sharedInstance().find(e.getClassName())) {
      boolean match = true;
      for (DataField key : e.getKeys().getFields()) {
        match &= key.getString("").equals(stored.path(key.getName()).getString(""));
      }
      if (match) {
        new DocumentWindow(e.getClassName(), template.getOperation(e.getOperationId()),
            stored.getStoredId()).setVisible(true);
        return;
      }
    }
  }

  /** Runs an operation on a stored document, as its button in the finder does. */
  public void runOperation(String className, AbstractOperation op, Document stored) {
    if ("OC_DELETE".equals(op.getOperationClassName())) {
      Document doc = Server.newDocument(className);
      doc.setStartedOperation(op);
      DocumentWindow.initRules(DocumentWindow.client(className, "DC_"), doc);
      PrepareDocumentToSendEvent p = new PrepareDocumentToSendEvent(doc, op, stored);
      doc.fire(p);
      if (!p.isConsumed()) {
        Server.sharedInstance().delete(className, stored.getStoredId());
      }
    } else {
      new DocumentWindow(className, op, stored.getStoredId()).setVisible(true);
    }
  }

  /** The stored documents of the class with their status, and the operations they allow. */
  public JDialog finder(String className) {
    JDialog d = new JDialog(this, "Find " + className);
    List<Document> stored = Server.sharedInstance().find(className);
    DefaultTableModel model = new DefaultTableModel(new Object[] {"Id", "Status", "Document"}, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    for (Document s : stored) {
      StringBuilder text = new StringBuilder();
      s.getFields().stream().filter(f -> f.getContent() != null).limit(6)
          .forEach(f -> text.append(f.getName()).append('=').append(f.getContent()).append(' '));
      model.addRow(new Object[] {s.getStoredId(), s.getDocumentStatus(), text.toString()});
    }
    JTable table = new JTable(model);
    JPanel buttons = new JPanel();
    for (AbstractOperation op : Server.newDocument(className).getOperations()) {
      if (!op.startsFromStored()) {
        continue;
      }
      JButton b = new JButton(op.getName());
      b.setEnabled(false);
      b.addActionListener(e -> {
        Document s = stored.get(table.getSelectedRow());
        d.dispose();
        runOperation(className, op, s);
      });
      table.getSelectionModel().addListSelectionListener(e -> b.setEnabled(
          table.getSelectedRow() >= 0
              && op.startsFrom(stored.get(table.getSelectedRow()).getDocumentStatus())));
      buttons.add(b);
    }
    d.add(new JScrollPane(table), BorderLayout.CENTER);
    d.add(buttons, BorderLayout.SOUTH);
    d.setSize(700, 300);
    d.setLocationRelativeTo(this);
    return d;
  }
}
