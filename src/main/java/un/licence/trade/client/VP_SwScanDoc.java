/*
 * Lets the user attach scanned documents to a licence and open or remove those already attached.
 * The date and reference are entered into the "SCNTMP" staging set, and the document type is
 * entered into the "SCAN" set. The Add button checks that the date and reference are filled and
 * that instanceId is at least 0. It then copies the staging values into a new entry of the
 * numbered "SCN" set and clears the staging fields. The table lists "SCN", and its right-click
 * menu either opens a scan through a StartOperationEvent or deletes the row after the user
 * confirms. A language change stores the new language, drops all bindings and rebuilds the page.
 */
package un.licence.trade.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.client.FormatDictionary;
import un.kernel.core.rules.KR_DataMandatory;
import un.licence.trade.D_Licence;

@SuppressWarnings("unused")
public class VP_SwScanDoc extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;
	private transient ElfField Fcx_Att_Cod = elfFieldPool.getElfField();
	private transient ElfField Fld_Att_Nam = elfFieldPool.getElfField();
	private transient ElfField Fld_DocDate = elfFieldPool.getElfField();
	private transient ElfField Fld_DocRef = elfFieldPool.getElfField();
	private transient ElfField Fcx_CmpCod = elfFieldPool.getElfField();
	private transient ElfField Fcx_CmpNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RegYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RegNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_RegDat = elfFieldPool.getElfField();

	/**
	 * Column captions paired by index with colDOMMapper; the sixth column holds the scan's
	 * instanceId.
	 */
	private static final transient String[] colHeader = { lng("Type"),
			lng("Type name"), lng("Date"), lng("Reference"),
			lng("Submitter"), "instanceID" };
	private static final transient String[] colDOMMapper = { "DOC.COD",
			"DOC.NAM", "SCN.DAT", "SCN.REF", "OWN", "SCN.instanceId" };
	/**
	 * The width of 0 hides the instanceId column, but the view handler still reads it with
	 * getValueAt(row, 5).
	 */
	private final int[] table_columns = new int[] { 60, 260, 60, 100, 50, 0 };

	private transient KButton Btn_addScn = null;
	/**
	 * Type codes supplied by updateScanList; initFacets uses them to limit the type-code choices
	 * whenever SCAN.COD is enabled.
	 */
	private String[] sc_List;
	private transient KButton btn_ScanViewSgs = null;
	private transient KTable gsgtable = null;
	boolean loaded;
	private MenuItem itemView;
	private MenuItem itemDel;
	private PopupMenu popupMenu;

	private MouseAdapter popupMenuListener;

	public KTable getGsgtable() {
		return gsgtable;
	}

	JScrollPane sp = null;

	public VP_SwScanDoc() {
		super(950, 630);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 925, 25, lng("ASYCUDA") + " - "
				+ lng("Single window attached Scanned Documents Page"));

		addTitledBorder(10, 45, 915, 285, "");

		add(20, 115,
				100, 20, lng("Company"));
		add(20, 140,
				140, 20, Fcx_CmpCod, lng("Company Code"));
		add(20, 170, 300, 80, Fcx_CmpNam,
				lng("Company Name"));

		add(435,
				115,
				160, 20, lng("Customs reference"));
		add(435,
				140,
				50, 20, Fld_RegYear, lng("Registration Year"));
		add(485,
				140,
				100, 20, Fld_RegNbr, lng("Registration number"));
		add(595,
				140,
				80, 20, Fld_RegDat,
				lng("Registration Date"));

		btn_ScanViewSgs = new KButton("View", lng("View document")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				D_Licence doc = (D_Licence) getDocument();
				// getInt(-1) turns an empty instanceId into -1, so the button does nothing until
				// an id of at least 0 is present.
				if (doc.ds("SCNTMP").de("instanceId").getInt(-1) >= 0)
					viewDoc(doc.ds("SCNTMP").de("instanceId").getInt(-1));
			}
		};

		btn_ScanViewSgs.setLocation(410,
				425);
		add(btn_ScanViewSgs);

		Btn_addScn = new KButton("Add", lng("Add document")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				D_Licence doc = (D_Licence) getDocument();
				if (checkFields(doc, doc.ds("SCNTMP"))
						&& doc.ds("SCNTMP").de("instanceId")
								.getInt(-1) >= 0) {
					KNumberedSubDataSet sds = (KNumberedSubDataSet) doc
							.ds("SCN");
					// Numbered entries start at 1, so countDocuments() + 1 addresses the slot
					// after the last entry; when 3 entries exist this is entry 4, which receives
					// the copied values.
					KNumberedSubDocument scn = sds.at(sds.countDocuments() + 1);

					scn.ds("SCN").de("DAT")
							.tryToSetContent(
									doc.ds("SCNTMP").de("DAT").getContent());
					scn.ds("SCN").de("REF")
							.tryToSetContent(
									doc.ds("SCNTMP").de("REF").getContent());
					scn.ds("SCN").de("instanceId")
							.tryToSetContent(
									doc.ds("SCNTMP").de("instanceId")
											.getContent());
					scn.ds("DOC")
							.de("COD")
							.tryToSetContent(
									doc.ds("SCNTMP").ds("DOC").de("COD")
											.getContent());
					scn.ds("DOC")
							.de("NAM")
							.tryToSetContent(
									doc.ds("SCNTMP").ds("DOC").de("NAM")
											.getContent());
					scn.de("OWN").tryToSetContent(
							doc.ds("SCNTMP").de("OWN").getContent());

					// The staging fields are cleared only after every value has been copied;
					// clearing them first would copy nulls into the new entry.
					resetFieldsGsg(doc);
				}
			}
		};

		Btn_addScn.setLocation(450,
				425);

		add(Btn_addScn);

		addTitledBorder(10, 340, 915, 220,
				"General segment");

		add(20, 355, 100, 20,
				lng("Doc. ref. date"));
		add(200, 355, 160,
				20, lng("Doc. reference"));
		add(20, 375, 100, 20, Fld_DocDate,
				lng("Document reference date"));
		add(200, 375, 190, 20, Fld_DocRef,
				lng("Document reference"));
		// The scan is found by its type too, entered beside its date and reference.
		add(400, 355, 160, 20, lng("Document type"));
		add(400, 375, 100, 20, Fcx_Att_Cod, lng("Document type code"));
		add(505, 375, 300, 20, Fld_Att_Nam, lng("Document type name"));

		initTable();
	}

	private void initTable() {


		// A single listener serves both menu items and tells them apart by the source item.
		ActionListener actLst = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source.equals(itemDel)) {
					// The table is reached through the menu item's PopupMenu, whose parent is the
					// table that viewPopup attached it to.
					KTable table = (KTable) ((PopupMenu) ((MenuItem) e
							.getSource()).getParent()).getParent();
					int row = table.getSelectedRow();

					if (row != -1) {// delete row
						int choix = KOptionPane
								.showConfirmDialog(
										DesktopMain.sharedInstance(),
										lng("Would you like to delete this scanned document?"),
										lng("Warning!"),
										KOptionPane.YES_NO_OPTION,
										KOptionPane.QUESTION_MESSAGE);

						if (choix == KOptionPane.YES_OPTION
								&& table == gsgtable) {
							D_Licence doc = (D_Licence) getDocument();
							KNumberedSubDataSet sds = (KNumberedSubDataSet) doc
									.ds("SCN");
							// Table rows start at 0 and numbered entries start at 1, so row 0
							// deletes entry 1.
							sds.deleteDocument(row + 1);
							
						}
					}
				} else if (source.equals(itemView)) {
					KTable table = (KTable) ((PopupMenu) ((MenuItem) e
							.getSource()).getParent()).getParent();
					int row = table.getSelectedRow();
					if (row != -1) {// View row
						int id = -1;
						if (table == gsgtable){
							id = (Integer) table.getValueAt(row, 5);
						}
						
						if (id != -1)
							viewDoc(id);
					}
				}
			}
		};

		// Both guards keep repeated initTable calls from building a second menu or table, or from
		// registering the mouse listener twice.
		if (popupMenu == null) {
			popupMenu = new PopupMenu(lng("Scan"));

			itemView = new MenuItem(lng("View doc"));
			popupMenu.add(itemView);
			itemView.addActionListener(actLst);

			itemDel = new MenuItem(lng("Remove doc"));
			popupMenu.add(itemDel);
			itemDel.addActionListener(actLst);

			popupMenuListener = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (e.getSource().equals(gsgtable)) {

						// The table and the menu are enabled again on every press, so the popup
						// can still open after other code has disabled them.
						gsgtable.setEnabled(true);
						popupMenu.setEnabled(true);
						
						if (e.isPopupTrigger()
								|| SwingUtilities.isRightMouseButton(e)) {
							viewPopup(e);
						}
					}
					
				}
			};

		}
		if (gsgtable == null) {

			gsgtable = new KTable(this.getDefaultJLabelFont(), 20, true);
			sp = new JScrollPane(this.gsgtable);
			add(20, 400, 890, 150, sp);
			gsgtable.addMouseListener(popupMenuListener);

		}

	}

	/**
	 * Opens the scan with this instanceId by firing a start-operation event for
	 * "un.asyscan.scan.D_Scan", with the id carried in a "keys" data set.
	 */
	private void viewDoc(int instanceId) {
		DataSet doc_keys = new DataSet("keys");
		doc_keys.add("instanceId").tryToSetContent(instanceId);
		getDocument().fire(
				new StartOperationEvent(getDocument(), "un.asyscan.scan.D_Scan",
						2, doc_keys));
	}

	public void viewPopup(MouseEvent e) {
		int row ;
		if (e.getSource() instanceof JTable) {
			row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
			// The row under the pointer is selected, so the handlers act on the row clicked.
			if (row != -1)
				((JTable) e.getSource()).setRowSelectionInterval(row, row);

		// While the document is in its "View" operation only viewing is offered. Otherwise both
		// items are enabled only when a row lies under the pointer.
		if (getDocument().getStartedOperation() != null
				&& getDocument().getStartedOperation().getName()
						.equals("View")) {
			itemView.setEnabled(true);
			itemDel.setEnabled(false);

		} else {
				if (row != -1) {

					itemView.setEnabled(true);
					itemDel.setEnabled(true);
				} else {
					itemView.setEnabled(false);
					itemDel.setEnabled(false);
				}
			}
		} else {
			itemDel.setEnabled(false);
			itemView.setEnabled(false);
		}

		((KTable) e.getSource()).add(popupMenu);

		// The menu is added to the table before it is shown, which is what lets the action
		// listener later find the table through getParent().
		popupMenu.show((KTable) e.getSource(), e.getX(), e.getY());

	}

	@Override
	public void initFacets() {

		D_Licence lic = (D_Licence) getDocument();
		VD_Licence vd = (VD_Licence) getVisualDocument();

		// Without a document there is nothing to bind, so no facets are created.
		if (lic == null)
			return;

		addFacetText(Fcx_CmpCod, lic.ds("LIC").de("CMP_COD"), "UX17");
		addFacetMemo(Fcx_CmpNam, lic.ds("LIC").de("CMP_NAM"), "X110*3*35");
		addFacetText(Fld_RegNbr, lic.ds("LIC").de("NBR"), "N11");
		addFacetText(Fld_RegYear, ds("LIC").de("YER"), "UN4");
		addFacetDate(Fld_RegDat, lic.ds("LIC").de("PMT_DAT"), "Date");

		final String lng = vd.locale == null ? getLocale().getLanguage()
				: vd.locale;
		Data data = new Data();

		// The type-code field becomes a restricted multi-data combo only when SCAN.COD is enabled
		// and updateScanList has supplied codes. Otherwise it is bound to the full "UN_ATD_TAB"
		// lookup.
		if (lic.ds("SCAN").de("COD").isEnabled() && sc_List != null) {
			data = new Data();
			data.tryToSetContent(sc_List);
			addFacetHistorizeRestrictedMultipleData(this.Fcx_Att_Cod, lic.ds("SCAN").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(
					data, DHMMapManager.getModel(lic, "UN_ATD_TAB", 0),
					FormatDictionary.getInstance().getLookupFormat("ATD_CODNAM"), "ATD_COD"), "ATD_CODNAM", null);
		} else {
						addFacetHistorize(this.Fcx_Att_Cod, lic.ds("SCAN").de("COD"), DHMMapManager.getModel(lic, "UN_ATD_TAB", 0), "ATD_CODNAM");
		}
		
		addFacetText(Fld_Att_Nam, lic.ds("SCAN").de("NAM"), "X70");

		addFacetDate(Fld_DocDate, lic.ds("SCNTMP").de("DAT"), "Date");
		addFacetText(Fld_DocRef, lic.ds("SCNTMP").de("REF"), "X35");

		SubDataSet scn = (SubDataSet) lic.ds("SCN");
		final VisualFacet[] visualFacets = new VisualFacet[] {
				new VisualFacetJTextField(scn, new JTextField()), // doc code
				new VisualFacetJTextField(scn, new JTextField()), // doc name
				new VisualFacetJTextField(scn, new JTextField()), // date
				new VisualFacetJTextField(scn, new JTextField()), // ref
				new VisualFacetJTextField(scn, new JTextField()), // own
				new VisualFacetJTextField(scn, new JTextField()) // instanceid
		};

		HashMap<Integer, String> columnFormatsdate = new HashMap<Integer, String>();

		// Column 2 of the table, the scan date, is shown with the "Date" format.
		columnFormatsdate.put(2, "Date");
		DataField d = new DataField("SCN", ds("SCN"));

		VisualFacetJTableSDSImpl vf = new VisualFacetJTableSDSImpl(d, gsgtable,
				colHeader, colDOMMapper, visualFacets, false, true, null,
				columnFormatsdate, null);

		super.addVisualFacet(vf);
		gsgtable.customizeTable(table_columns, null);

	}

	/**
	 * Stores the given codes for later rebuilds in initFacets, then rebinds the type-code field to
	 * a combo limited to those codes. The combo uses the translated "UN_ATD_TAB" table.
	 */
	public void updateScanList(String[] scan_List) {
		D_Licence sad = (D_Licence) getDocument();
		VD_Licence vd = (VD_Licence) getVisualDocument();
		DataSet itm = getAttachedDataSet();

		String lng = vd.locale == null ? getLocale().getLanguage() : vd.locale;
		sc_List = scan_List;
		Data data = new Data();

		data.tryToSetContent(sc_List);
		addFacetHistorizeRestrictedMultipleData(this.Fcx_Att_Cod, itm
				.ds("SCAN").de("COD"), 
				new RestrictHTComboBoxModelMultipleData(data, DHMMapManager.htI18n(sad, "UN_ATD_TAB", 0),
				FormatDictionary.getInstance().getLookupFormat("ATD_CODNAM"),
				"ATD_COD"), "ATD_CODNAM", null);

	}

	@Override
	public void initRules() {
		// The type name is shown but cannot be edited, so only the code is entered.
		Fld_Att_Nam.setEnabled(false);
	}

	@Override
	public void languageChanged(Locale l) {
		D_Licence doc = (D_Licence) getDocument();
		VD_Licence vd = (VD_Licence) getVisualDocument();
		// When the visual or data document is missing, the method returns before the superclass
		// handler runs.
		if (vd == null || doc == null)
			return;
		super.languageChanged(l);

		// The language stored here is the one initFacets and updateScanList read back from
		// vd.locale.
		vd.locale = l.getLanguage();

		// All bindings are removed before reinit so that rebuilding the page does not leave two
		// sets of facets on the same fields.
		removeAllFacets();
		reinit();

		return;
	}

	public void intermediateReinit() {
		this.initVisualPage();
		this.initVisualControlsI18n();
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.licence", property);
	}

	private void resetFieldsGsg(D_Licence doc) {

		doc.ds("SCNTMP").de("DAT").tryToSetContentNull();
		doc.ds("SCNTMP").de("REF").tryToSetContentNull();
		doc.ds("SCNTMP").de("instanceId").tryToSetContentNull();
		doc.ds("SCNTMP").ds("DOC").de("COD").tryToSetContentNull();
		doc.ds("SCNTMP").ds("DOC").de("NAM").tryToSetContentNull();
		doc.ds("SCNTMP").de("OWN").tryToSetContentNull();

	}

	private boolean checkFields(D_Licence doc, DataSet tmp) {
		String message = "";
		// getString("") treats null content as empty. The date is checked before the reference, so
		// one click shows at most one error dialog and returns false at the first empty field.
		if ("".equals(tmp.de("DAT").getString(""))) {
			message = this.getMandatoryMessage(tmp.de("DAT"));

			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					message, lng("ERROR"), KOptionPane.ERROR_MESSAGE);

			return false;
		}
		if ("".equals(tmp.de("REF").getString(""))) {
			message = this.getMandatoryMessage(tmp.de("REF"));

			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					message, lng("ERROR"), KOptionPane.ERROR_MESSAGE);

			return false;
		}
		return true;
	}

	/**
	 * Returns null whenever the field has content; otherwise, empty content included, builds the
	 * mandatory-field text from the human name, or from the field name when no human name is set.
	 */
	protected String getMandatoryMessage(DataField df) {
		String message = null;
		if ("".equals(df.getString(""))) {
			Object name = df.getHumanName();
			if (name == null) {
				name = df.getName();
			}
			message = KR_DataMandatory.lng(name).getTranslation();
		}
		return message;
	}

}
