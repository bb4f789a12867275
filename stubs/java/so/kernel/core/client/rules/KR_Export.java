// Stand-in for the desktop host: writes the parts of the document that the spec names to an XML
// file chosen by the user. Each field keeps the type of its content; sub data sets keep their rows.
package so.kernel.core.client.rules;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import so.kernel.client.DesktopMain;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.DocumentToXMLSpec;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;
import un.globalConfig.util.GlobalConfigUtilities;

public class KR_Export extends Rule {
  private final Document doc;
  private final boolean direct;
  private final DocumentToXMLSpec spec;

  public KR_Export(Document doc, int id, DocumentToXMLSpec spec) {
    this(doc, id, false, spec);
  }

  /** With direct set, the file is written into Client.output.dir as NAME.xml, no file asked. */
  public KR_Export(Document doc, int id, boolean direct, DocumentToXMLSpec spec) {
    this.doc = doc;
    this.direct = direct;
    this.spec = spec;
  }

  @Override
  public void apply(KernelEvent e) {
    File file;
    if (direct) {
      File dir = new File(GlobalConfigUtilities.getProperty("Client.output.dir"));
      dir.mkdirs();
      file = new File(dir, doc.getName() + ".xml");
    } else {
      JFileChooser c = new JFileChooser();
      if (c.showSaveDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      file = c.getSelectedFile();
    }
    try {
      org.w3c.dom.Document x =
          DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = x.createElement("document");
      root.setAttribute("class", doc.getClass().getName());
      x.appendChild(root);
      for (String path : spec.getPaths()) {
        put(root, path, find(doc, path));
      }
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(x), new StreamResult(file));
    } catch (Exception ex) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Export failed: " + ex,
          "Error", KOptionPane.ERROR_MESSAGE);
    }
  }

  /** The field or data set at a dotted path. */
  static Data find(DataSet set, String path) {
    Data d = set;
    for (String part : path.split("\\.")) {
      DataSet s = (DataSet) d;
      d = s.de(part) != null ? s.de(part) : s.ds(part);
    }
    return d;
  }

  private static void put(Element parent, String path, Data d) {
    if (d instanceof DataField) {
      Object v = d.getContent();
      if (v != null) {
        Element f = child(parent, "field", path);
        f.setAttribute("type", v.getClass().getSimpleName());
        f.setTextContent(v instanceof Date ? String.valueOf(((Date) v).getTime()) : v.toString());
      }
    } else if (d instanceof SubDataSet) {
      Element rows = child(parent, "rows", path);
      for (Enumeration<DataSet> en = ((SubDataSet) d).getAllElements(); en.hasMoreElements();) {
        Element row = rows.getOwnerDocument().createElement("row");
        rows.appendChild(row);
        for (Data c : en.nextElement().getElements()) {
          put(row, c.getName(), c);
        }
      }
    } else if (d instanceof DataSet) {
      for (Data c : ((DataSet) d).getElements()) {
        put(parent, path + "." + c.getName(), c);
      }
    }
  }

  private static Element child(Element parent, String tag, String path) {
    Element e = parent.getOwnerDocument().createElement(tag);
    e.setAttribute("path", path);
    parent.appendChild(e);
    return e;
  }
}
