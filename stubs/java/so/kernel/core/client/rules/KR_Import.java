// Stand-in for the desktop host: reads an XML file written by KR_Export, chosen by the user, into
// the document: each field by its path with the type it was written with, and the rows of each sub
// data set in place of those it held.
package so.kernel.core.client.rules;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.DocumentToXMLSpec;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

public class KR_Import extends Rule {
  private final Document doc;

  public KR_Import(Document doc, int id, DocumentToXMLSpec spec) {
    this.doc = doc;
  }

  @Override
  public void apply(KernelEvent e) {
    JFileChooser c = new JFileChooser();
    if (c.showOpenDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      File file = c.getSelectedFile();
      fill(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
          .getDocumentElement(), doc);
    } catch (Exception ex) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Import failed: " + ex,
          "Error", KOptionPane.ERROR_MESSAGE);
    }
  }

  private static void fill(Element from, DataSet into) {
    for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element e = (Element) n;
      String path = e.getAttribute("path");
      if (e.getTagName().equals("field")) {
        DataField f = into.path(path);
        if (f != null) {
          f.tryToSetContent(value(e.getAttribute("type"), e.getTextContent()));
        }
      } else if (e.getTagName().equals("rows")) {
        SubDataSet rows = (SubDataSet) KR_Export.find(into, path);
        rows.clear();
        for (Node r = e.getFirstChild(); r != null; r = r.getNextSibling()) {
          if (r instanceof Element) {
            DataSet row = rows.createDocument();
            fill((Element) r, row);
            rows.addDocument(row);
          }
        }
      }
    }
  }

  private static Object value(String type, String text) {
    switch (type) {
      case "Date":
        return new Date(Long.parseLong(text));
      case "Integer":
        return Integer.valueOf(text);
      case "Long":
        return Long.valueOf(text);
      case "Double":
        return Double.valueOf(text);
      case "BigDecimal":
        return new BigDecimal(text);
      case "Boolean":
        return Boolean.valueOf(text);
      default:
        return text;
    }
  }
}
