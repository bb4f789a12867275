// Stand-in for the desktop host: a page. Each label and control is laid at the bounds given; the
// host attaches the page to its visual document, then calls initFacets and initRules.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import so.kernel.client.KVisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.HTModel;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.CheckBoxFacet;
import so.kernel.core.client.facets.FieldFacet;
import so.kernel.core.client.facets.HistorizeFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;

public abstract class AWVisualTemplate extends JPanel {
  private static final long serialVersionUID = 1L;
  protected static final ElfFieldPool elfFieldPool = new ElfFieldPool();
  protected static final int PADDING = 20;
  protected static final int BOTTOM_PADDING = 10;
  private final List<VisualFacet> facets = new ArrayList<>();
  private List<Component> laid = List.of();
  private static final String BORDER = "titledBorder";
  private KVisualDocument visualDocument;

  public AWVisualTemplate(int width, int height) {
    this(null, width, height);
  }

  public AWVisualTemplate(String name, int width, int height) {
    super(null);
    setName(name);
    setPreferredSize(new java.awt.Dimension(width, height));
    setSize(width, height);
    setBackground(getBackgroundFilter());
  }

  public abstract void initVisualControls();

  public void initFacets() {
  }

  public void initRules() {
  }

  public void initVisualControlsI18n() {
    initVisualControls();
  }

  /** Done by the host once the page is in its visual document. */
  public void attach(KVisualDocument vd) {
    visualDocument = vd;
    initFacets();
    initRules();
  }

  public KVisualDocument getVisualDocument() {
    return visualDocument;
  }

  public Document getDocument() {
    return visualDocument == null ? null : visualDocument.getDocument();
  }

  public DataSet getAttachedDataSet() {
    return getDocument();
  }

  public DataSet ds(String name) {
    return getDocument().ds(name);
  }

  public DataField de(String name) {
    return getDocument().de(name);
  }

  @Override
  public Locale getLocale() {
    return visualDocument == null ? Locale.getDefault() : visualDocument.getLocale();
  }

  public Color getBackgroundFilter() {
    return new Color(236, 240, 246);
  }

  public Font getDefaultJLabelFont() {
    return new JLabel().getFont();
  }

  // Laying out

  public JLabel add(int x, int y, int w, int h, String label) {
    JLabel l = new JLabel(label);
    l.setBounds(x, y, w, h);
    add(l);
    return l;
  }

  public Component add(int x, int y, int w, int h, Component c) {
    c.setBounds(x, y, w, h);
    add(c);
    return c;
  }

  public ElfField add(int x, int y, int w, int h, ElfField elf, String tip) {
    elf.setToolTipText(tip);
    elf.setName(tip);
    add(x, y, w, h, (Component) elf);
    return elf;
  }

  public JCheckBox add(int x, int y, int w, int h, JCheckBox box, ButtonGroup group, String label) {
    box.setText(label);
    box.setOpaque(false);
    group.add(box);
    add(x, y, w, h, (Component) box);
    return box;
  }

  public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
    JLabel l = add(x, y, w, h, title);
    l.setOpaque(true);
    l.setBackground(new Color(60, 90, 140));
    l.setForeground(Color.WHITE);
    l.setFont(l.getFont().deriveFont(Font.BOLD));
  }

  public void addTitledBorder(int x, int y, int w, int h, String title) {
    JPanel p = new JPanel(null);
    p.setOpaque(false);
    p.setBorder(BorderFactory.createTitledBorder(title));
    p.setBounds(x, y, w, h);
    p.putClientProperty(BORDER, true);
    super.addImpl(p, null, -1);
  }

  /** As Swing does, what is added first lies on top; the titled borders stay behind all else. */
  @Override
  protected void addImpl(Component c, Object constraints, int index) {
    for (int i = 0; index < 0 && i < getComponentCount(); i++) {
      if (((JComponent) getComponent(i)).getClientProperty(BORDER) != null) {
        index = i;
      }
    }
    super.addImpl(c, constraints, index);
  }

  // Facets

  public void addVisualFacet(VisualFacet facet) {
    facets.add(facet);
    facet.bind();
  }

  public List<VisualFacet> getFacets() {
    return facets;
  }

  public void removeAllFacets() {
    facets.forEach(VisualFacet::unbind);
    facets.clear();
  }

  private void place(ElfField elf, javax.swing.JComponent control, DataField field) {
    elf.setControl(control);
    if (field != null && field.getHumanName() == null) {
      field.setHumanName(elf.getToolTipText());
    }
  }

  public void addFacetText(ElfField elf, DataField field, String format) {
    JTextField t = new JTextField();
    place(elf, t, field);
    addVisualFacet(new VisualFacetJTextField(field, t, format, false));
  }

  public void addFacetNumericPositive(ElfField elf, DataField field, String format) {
    JTextField t = new JTextField();
    t.setHorizontalAlignment(JTextField.RIGHT);
    place(elf, t, field);
    addVisualFacet(new VisualFacetJTextField(field, t, format, true));
  }

  public void addFacetDate(ElfField elf, DataField field, String format) {
    addFacetText(elf, field, format);
  }

  public void addFacetMemo(ElfField elf, DataField field, String format) {
    JTextArea a = new JTextArea();
    a.setLineWrap(true);
    JScrollPane sp = new JScrollPane(a);
    place(elf, sp, field);
    addVisualFacet(new VisualFacetJTextField(field, a, format, false) {
      @Override
      public void refresh() {
        super.refresh();
        sp.setEnabled(a.isEnabled());
      }
    });
  }

  public void addFacetCheckBox(ElfField elf, DataField field) {
    JCheckBox box = new JCheckBox(elf.getToolTipText());
    box.setOpaque(false);
    place(elf, box, field);
    addVisualFacet(new CheckBoxFacet(field, box));
  }

  /** A group of buttons; the field holds the place of the selected one, or -1. */
  public void addFacet(ButtonGroup group, DataField field) {
    List<AbstractButton> buttons = java.util.Collections.list(group.getElements());
    for (AbstractButton b : buttons) {
      addVisualFacet(new FieldFacet(field, b) {
        {
          b.addActionListener(e -> commit(buttons.indexOf(b)));
        }

        @Override
        protected void show(Object content) {
          Integer i = field.getContentInteger();
          if (i == null || i < 0) {
            group.clearSelection();
          } else if (i < buttons.size()) {
            buttons.get(i).setSelected(true);
          }
        }
      });
    }
  }

  public void addFacetHistorize(ElfField elf, DataField field, HTModel model, String format) {
    addFacetHistorizeRestricted(elf, field, model, format, null);
  }

  public void addFacetHistorizeRestricted(ElfField elf, DataField field, HTModel model,
      String format, DataField restrict) {
    JComboBox<String> box = new JComboBox<>();
    place(elf, box, field);
    HistorizeFacet facet = new HistorizeFacet(field, box, model, restrict);
    // The other columns of the same table in the same data set follow the chosen row.
    facet.setOnSelect(row -> {
      for (VisualFacet f : facets) {
        if (f != facet && f instanceof HistorizeFacet) {
          HistorizeFacet h = (HistorizeFacet) f;
          if (h.getModel().getTable().equals(model.getTable())
              && h.getField() != field && h.getField().getParentSet() == field.getParentSet()) {
            h.getField().tryToSetContent(HTModel.value(row, h.getModel().getColumn()));
          }
        }
      }
    });
    addVisualFacet(facet);
  }


  /** A combo of the rows that a restricted model offers, such as those of a list of codes. */
  public void addFacetHistorizeRestrictedMultipleData(ElfField elf, DataField field, HTModel model,
      String format, DataField restrict) {
    addFacetHistorizeRestricted(elf, field, model, format, restrict);
  }

  // Changing language

  public void languageChanged(Locale l) {
  }

  /** Notes what the page holds before it is laid again. */
  public void initVisualPage() {
    laid = List.of(getComponents());
  }

  /**
   * Lays the page anew, with its texts in the language of now, and binds it again. A control laid
   * again in the place of one of the same kind replaces it; what is not laid again stays.
   */
  public void reinit() {
    initVisualPage();
    initVisualControlsI18n();
    for (Component old : laid) {
      for (Component c : getComponents()) {
        if (!laid.contains(c) && c.getClass() == old.getClass() && c.getBounds().equals(old.getBounds())) {
          remove(old);
          break;
        }
      }
    }
    initFacets();
    initRules();
    revalidate();
    repaint();
  }
}
