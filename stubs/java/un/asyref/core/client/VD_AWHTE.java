// Stand-in for the desktop host: its editor of a reference table. It lists the rows of the table
// that the document is named after, opens one or a new one in the document's page (client.VP_X
// beside D_X, taking the editor) and saves it into the table in place, or at its end. The
// document's fields are the table's columns of the same names; columns 1 and 2 hold dates.
package un.asyref.core.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.HTModel;
import so.kernel.server.Server;

public class VD_AWHTE extends KVisualDocument {
  private static final long serialVersionUID = 1L;
  private final String table;
  private final VP_AWHTE page;
  private final DefaultTableModel list;
  private int row; // the open row of the table after its header; 0 for a new one

  public VD_AWHTE(String className) {
    setDocument(Server.newDocument(className));
    table = getDocument().getName();
    setTitle(table);
    try {
      page = (VP_AWHTE) pageOf(className).newInstance(this);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(className, e);
    }
    page.attach(this);
    list = new DefaultTableModel(HTModel.header(table), 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int r, int c) {
        return false;
      }
    };
    JTable rows = new JTable(list);
    rows.setPreferredScrollableViewportSize(new Dimension(780, 140));
    rows.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          edit(rows.getSelectedRow());
        }
      }
    });
    JPanel buttons = new JPanel();
    for (String name : new String[] {"New", "Open", "Save"}) {
      JButton b = new JButton(name);
      b.addActionListener(e -> {
        if (name.equals("New")) {
          newRow();
        } else if (name.equals("Open") && rows.getSelectedRow() >= 0) {
          edit(rows.getSelectedRow());
        } else if (name.equals("Save")) {
          save();
        }
      });
      buttons.add(b);
    }
    setLayout(new BorderLayout());
    add(new JScrollPane(rows), BorderLayout.NORTH);
    add(new JScrollPane(page), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    showList();
    newRow();
  }

  /** Its one page is laid by the editor itself. */
  @Override
  public void initializeForms() {
  }

  /** The page of the document class for this editor, or null when it has none. */
  public static Constructor<?> pageOf(String className) {
    int dot = className.lastIndexOf('.');
    try {
      return Class.forName(className.substring(0, dot) + ".client.VP_"
          + className.substring(dot + 1).replaceFirst("^D_", "")).getConstructor(VD_AWHTE.class);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** The editor of that document class in its own window. */
  public static JFrame window(String className) {
    VD_AWHTE vd = new VD_AWHTE(className);
    JFrame f = new JFrame(vd.getTitle());
    f.setContentPane(vd);
    f.setSize(800, 720);
    return f;
  }

  public VP_AWHTE getPage() {
    return page;
  }

  /** Opens row i of the list. */
  public void edit(int i) {
    row = i + 1;
    String[] values = HTModel.rows(table).get(row);
    for (DataField f : getDocument().getFields()) {
      int c = HTModel.columnOf(table, f.getName());
      String v = c < 0 ? "" : HTModel.value(values, c);
      f.tryToSetContent(v.isEmpty() ? null : c == 1 || c == 2 ? Date.from(
          LocalDate.parse(v).atStartOfDay(ZoneId.systemDefault()).toInstant()) : v);
    }
  }

  public void newRow() {
    row = 0;
    getDocument().getFields().forEach(DataField::tryToSetContentNull);
  }

  /** Puts the open row into the table. */
  public void save() {
    String[] values = new String[HTModel.header(table).length];
    Arrays.fill(values, "");
    for (DataField f : getDocument().getFields()) {
      int c = HTModel.columnOf(table, f.getName());
      Object v = f.getContent();
      if (c >= 0 && v != null) {
        values[c] = v instanceof Date
            ? ((Date) v).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString()
            : v.toString();
      }
    }
    List<String[]> all = HTModel.rows(table);
    if (row == 0) {
      all.add(values);
      row = all.size() - 1;
    } else {
      all.set(row, values);
    }
    showList();
  }

  private void showList() {
    List<String[]> all = HTModel.rows(table);
    list.setRowCount(0);
    all.subList(1, all.size()).forEach(list::addRow);
  }
}
