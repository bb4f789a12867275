/*
 * Builds the Swing form for an import licence application on top of AWVisualTemplate.
 * initVisualControls places labels, fields, check boxes, three item buttons and the item table at
 * fixed pixel positions, initFacets binds each control to a data element of the document's LIC
 * dataset or its TMP item dataset, and initRules disables the number and year fields. The item
 * table is created lazily by getTable and bound to the LITM dataset in createTableFacets, whose
 * column headers line up by index with DATA_NAMES. The item buttons and popup entries change no
 * data themselves; each fires a numbered KernelEvent on the document, and addMenuItem decides per
 * entry whether it shows for the current row selection.
 */
package un.licence.trade.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KTable;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.trade.D_Licence;
import un.licence.trade.client.swing.DataSetTableFacetController;
import un.licence.trade.client.swing.ItemPopupMenu;
import un.licence.trade.client.swing.MenuHelper;
import un.licence.trade.client.swing.SubDataSetTableFacetController;

public class VP_Licence
	extends
		AWVisualTemplate
	implements
		MenuHelper
{

	private static final long serialVersionUID = 1L;

	// Fields

	private transient ElfField fld_cmp_cod = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_nam = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_add = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_con = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_tel = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_cel = elfFieldPool.getElfField();

	private transient ElfField fld_nbr = elfFieldPool.getElfField();
	private transient ElfField fld_yer = elfFieldPool.getElfField();
	/**
	 * Taken from getKPopupBox rather than getElfField, like fld_arr_dat; both are bound with
	 * addFacetDate in initFacets.
	 */
	private transient ElfField fld_app_dat = elfFieldPool.getKPopupBox();

	private transient ElfField fld_spl_nam = elfFieldPool.getElfField();
	private transient ElfField fld_spl_add = elfFieldPool.getElfField();
	private transient ElfField fld_spl_cty = elfFieldPool.getElfField();
	private transient ElfField fld_spl_tel = elfFieldPool.getElfField();
	private transient ElfField fld_spl_cel = elfFieldPool.getElfField();
	private transient ElfField fld_spl_eml = elfFieldPool.getElfField();

	private transient ElfField fld_tar = elfFieldPool.getElfField();
	private transient ElfField fld_spc = elfFieldPool.getElfField();
	private transient ElfField fld_uom = elfFieldPool.getElfField();
	private transient ElfField fld_org = elfFieldPool.getElfField();
	private transient ElfField fld_dsc = elfFieldPool.getElfField();

	private transient ElfField fld_qty_beg = elfFieldPool.getElfField();
	private transient ElfField fld_arr_dat = elfFieldPool.getKPopupBox();
	private transient ElfField fld_dec_usr = elfFieldPool.getElfField();
	private transient ElfField fld_qty_req = elfFieldPool.getElfField();
	private transient ElfField fld_dec_cod = elfFieldPool.getElfField();
	private transient JTextField pdf_inv_field = null;

	private transient ElfField cbx_use_con = elfFieldPool.getElfField();
	private transient ElfField cbx_use_pro = elfFieldPool.getElfField();
	private transient ElfField cbx_use_sal = elfFieldPool.getElfField();
	private transient ElfField cbx_use_sow = elfFieldPool.getElfField();
	private transient ElfField cbx_use_oth = elfFieldPool.getElfField();
	private transient ElfField fld_use_dsc = elfFieldPool.getElfField();

	/**
	 * The four conveyance boxes are added with this group in initVisualControls, so selecting one
	 * deselects the others; the group, not the single boxes, is bound to the CNV_MNS element.
	 */
	private transient ButtonGroup grp_cnv_mns = new ButtonGroup();
	private transient JCheckBox cbx_cnv_sea = new JCheckBox();
	private transient JCheckBox cbx_cnv_air = new JCheckBox();
	private transient JCheckBox cbx_cnv_mai = new JCheckBox();
	private transient JCheckBox cbx_cnv_bag = new JCheckBox();

	// Tables

	/** Data Names of the Datasets displayed in the JTable */
	private static final String[] DATA_NAMES = {
			"DSC", // Description
			"TAR", // Tariff
			"QTY_REQ", // Quantity requested for Import
			"ORG", // Origin
			"UOM", // Unit of Measure
			"QTY_BEG" // Quantity Approved
			};

	/**
	 * Created on the first call to getTable and reused after; addMenuItem and createTableFacets
	 * read this field directly, so getTable must have run before either of them.
	 */
	private transient KTable item_table;

	// Item toolbar buttons (holds the last one added)
	private transient KButton Btn_add = null;

	// Popup Menu Management

	public boolean addMenuItem(MouseEvent evt, JMenuItem menuItem, int cpt)
	{
		int rows[] = item_table.getSelectedRows();
		boolean add = false;

		// The selection count decides: one row lets every entry through, several rows let through
		// only the entry with cpt 0, and no selection returns false. For rows {2, 5}, cpt 0 gives
		// true and cpt 1 gives false.
		if ((rows != null) && (rows.length == 1))
			add = true;
		else if ((rows != null) && (rows.length > 1))
			add = (cpt == 0) ? true : false;
		return add;
	}

	// Popup Menu Management

	private JMenuItem[] createMenuItems()
	{

		D_Licence doc = (D_Licence) getDocument();
		JMenuItem menuItem[] = new JMenuItem[2];
		// Outside OC_NEW and OC_UPDATE the two-slot array is replaced by a one-slot array holding
		// only Retrieve; inside them slot 0 is Remove and slot 1 Retrieve.
		if (!doc.getOperationClassName().equals("OC_NEW")
				&& !doc.getOperationClassName().equals("OC_UPDATE"))
		{
			// Edit an Items' fields
			menuItem = new JMenuItem[1];
			menuItem[0] = new JMenuItem(lng("Retrieve"),
					IconResourcer.getIcon("img/Icon_Edit.gif"));
			menuItem[0].addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// Fires event 1029 on the document, the same id as the Retrieve entry of the
					// other branch, so both modes reach the same event.
					getDocument().fire(new KernelEvent(getDocument(), 1029));
				}
			});

		}
		else
		{
			// Remove an Item
			menuItem[0] = new JMenuItem(lng("Remove"),
					IconResourcer.getIcon("img/Delete_Operation.gif"));
			menuItem[0].addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// Event 1081 is fired only from the Remove entry, which exists only while the
					// operation is OC_NEW or OC_UPDATE.
					getDocument().fire(new KernelEvent(getDocument(), 1081));
				}
			});
			// Edit an Items' fields
			menuItem[1] = new JMenuItem(lng("Retrieve"),
					IconResourcer.getIcon("img/Icon_Edit.gif"));
			menuItem[1].addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					getDocument().fire(new KernelEvent(getDocument(), 1029));
				}
			});

		}
		return menuItem;
	}

	// ////////////////////////////////////////////////////////////////

	public VP_Licence()
	{

		// The controls below all fit inside these bounds: x stays under 960 and the lowest border
		// ends at y 1235, under 1300.
		super(960, 1300);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{

		// Operation Title
		addTitleStripeAndFlag(0, 5, 950, 40,
				lng("APPLICATION FOR IMPORT LICENCE"));

		// License Identifiers

		addTitledBorder(9, 80, 922, 50, "");
		// Labels are placed first; the matching input fields are added further down at the same y,
		// offset to the right of each label.
		add(20, 95, 150, 24, lng("Licence Number:"));
		add(310, 95, 150, 24, lng("Licence Year:"));
		add(620, 95, 300, 24, lng("Application Date:"));

		// Importer

		addTitledBorder(9, 161, 922, 180, "Importer");
		add(20, 198, 101, 24, lng("Code:"));
		add(20, 226, 101, 24, lng("Name:"));
		add(20, 254, 101, 24, lng("Address:"));
		add(554, 198, 101, 24, lng("Contact:"));
		add(554, 226, 101, 24, lng("Tel. #:"));
		add(554, 254, 101, 24, lng("Cell. #:"));

		// Exporter

		addTitledBorder(9, 368, 922, 180, "Exporter");
		add(20, 403, 101, 24, lng("Name:"));
		add(20, 431, 101, 24, lng("Address:"));
		add(20, 507, 101, 24, lng("Country:"));
		add(554, 451, 101, 24, lng("Tel. #:"));
		add(554, 479, 101, 24, lng("Cell. #:"));
		add(554, 507, 101, 24, lng("E-mail:"));

		// Items to be Imported Table

		addTitledBorder(9, 568, 922, 315, "Items to be Imported");
		add(20, 598, 100, 24, lng("Description"));
		add(442, 598, 72, 24, lng("Tariff"));
		add(554, 598, 100, 24, lng("Qty Requested"));
		add(656, 598, 59, 24, lng("Origin"));
		add(732, 598, 64, 24, lng("UOM"));
		add(819, 598, 100, 24, lng("Qty Approved"));

		// Intended Use

		addTitledBorder(9, 900, 922, 95, "Intended Use");

		// Means of Conveyance

		addTitledBorder(9, 1015, 922, 60, "Means of Conveyance");

		// Arrival Date and Agent

		addTitledBorder(9, 1138, 922, 97, "");
		add(20, 1160, 200, 24, lng("Approximate Date of Arrival:"));
		add(523, 1160, 120, 24, lng("Authorized Agent:"));
		add(523, 1190, 113, 24, lng("Agent Username:"));

		// Licence Indentifiers
		add(190, 95, 100, 24, fld_nbr, lng("Licence Number"));
		// Both identifiers are disabled in initRules, so they show the bound LIC values but cannot
		// be typed into.
		add(480, 95, 100, 24, fld_yer, lng("Licence Year"));
		add(810, 95, 100, 24, fld_app_dat, lng("Date"));

		// Importer
		add(139, 198, 230, 24, fld_cmp_cod, lng("Importer Code"));
		add(139, 226, 360, 24, fld_cmp_nam, lng("Importer Name"));
		add(139, 254, 360, 72, fld_cmp_add, lng("Importer Address"));
		add(620, 198, 290, 24, fld_cmp_con, lng("Importer Contact"));
		add(620, 226, 200, 24, fld_cmp_tel, lng("Importer Telephone #"));
		add(620, 254, 200, 24, fld_cmp_cel, lng("Importer Cell #"));
		// Exporter
		add(139, 403, 601, 24, fld_spl_nam, lng("Supplier Name"));
		add(139, 431, 360, 72, fld_spl_add, lng("Supplier Address"));
		add(139, 507, 360, 24, fld_spl_cty, lng("Supplier Country"));
		add(620, 451, 200, 24, fld_spl_tel, lng("Supplier Telephone #"));
		add(620, 479, 200, 24, fld_spl_cel, lng("Supplier Cell #"));
		add(620, 507, 290, 24, fld_spl_eml, lng("Supplier E-mail Address"));
		// Items to Import
		add(20, 622, 420, 24, fld_dsc, lng("Description"));
		// This editor row at y 622 sits under the column labels at y 598 and edits the TMP
		// dataset, not the table's LITM rows; the buttons then fire events on the document.
		add(442, 622, 110, 24, fld_tar, lng("Tariff"));
		add(554, 622, 100, 24, fld_qty_req, lng("Qty Requested"));
		add(656, 622, 74, 24, fld_org, lng("Origin"));

		// Authorization and Travel

		add(220, 1160, 200, 24, fld_arr_dat, lng("Approximate arrival date"));
		add(659, 1160, 200, 24, fld_dec_cod, lng("Agent Code"));
		add(659, 1190, 200, 24, fld_dec_usr, lng("Agent Username"));

		// Intended Use
		add(20, 925, 200, 24, cbx_use_con, lng("Consumption"));
		add(220, 925, 200, 24, cbx_use_pro, lng("Processing"));
		add(420, 925, 200, 24, cbx_use_sal, lng("Sale/Distribution"));
		add(620, 925, 200, 24, cbx_use_sow, lng("Sowing/Propagation"));
		add(20, 953, 80, 24, cbx_use_oth, lng("Other"));
		add(120, 953, 800, 24, fld_use_dsc, lng("Other Description"));

		// Means of Conveyance
		add(20, 1040, 100, 24, cbx_cnv_sea, grp_cnv_mns, lng("Sea"));
		// Passing grp_cnv_mns puts each box into the shared group, so at most one conveyance means
		// is selected.
		add(120, 1040, 100, 24, cbx_cnv_air, grp_cnv_mns, lng("Air"));
		add(220, 1040, 100, 24, cbx_cnv_mai, grp_cnv_mns, lng("Mail"));
		add(320, 1040, 200, 24, cbx_cnv_bag, grp_cnv_mns,
				lng("Personal Baggage"));

		// UOM and Quantity Approved
		add(732, 622, 85, 24, fld_uom, lng("UOM"));
		// UOM and approved quantity complete the editor row to the right of Origin, matching the
		// last two table columns.
		add(819, 622, 100, 24, fld_qty_beg, lng("Qty Approved"));

		// Add Item Button

		add(Btn_add = new KButton("New", lng("Add Item"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				D_Licence doc = (D_Licence) getDocument();
				// Event 1080 goes to the document; the button itself adds no row.
				doc.fire(new KernelEvent(doc, 1080));
			}

		});

		// Each button is positioned right after it is added; the three share y 720 at x 20, 55 and
		// 91, just above the table's scroll pane at y 750.
		Btn_add.setLocation(20, 720);

		// Btn_add is reassigned here and again below, so once this method ends it refers only to
		// the Cancel button.
		add(Btn_add = new KButton("Forward", lng("Update Item"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				D_Licence doc = (D_Licence) getDocument();
				doc.fire(new KernelEvent(doc, 1030));
			}

		});

		Btn_add.setLocation(55, 720);

		add(Btn_add = new KButton("Cancel", lng("Cancel"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				D_Licence doc = (D_Licence) getDocument();
				doc.fire(new KernelEvent(doc, 1031));
			}

		});

		Btn_add.setLocation(91, 720);

		// Creates the table and its scroll pane here if initFacets has not done so already; a
		// later call returns the same table without adding another pane.
		getTable();

	}

	public void initFacets()
	{

		// doc is needed for the htModel lookups, which take history models from the document
		// rather than from the panel.
		D_Licence doc = (D_Licence) getDocument();

		// Licence Identifiers
		addFacetText(fld_nbr, ds("LIC").de("NBR"), "UN7");
		addFacetText(fld_yer, ds("LIC").de("YER"), "UN4");

		// Importer
		addFacetText(fld_cmp_cod, ds("LIC").de("CMP_COD"), "UX17");
		addFacetText(fld_cmp_nam, ds("LIC").de("CMP_NAM"), "UX100");
		addFacetMemo(fld_cmp_add, ds("LIC").de("CMP_ADD"), "UX179*5*35");
		addFacetText(fld_cmp_con, ds("LIC").de("CMP_CON"), "UX35");
		addFacetText(fld_cmp_tel, ds("LIC").de("CMP_TEL"), "UX35");
		addFacetText(fld_cmp_cel, ds("LIC").de("CMP_CEL"), "UX35");
		addFacetDate(fld_app_dat, ds("LIC").de("APP_DAT"), "Date");

		// Exporteur
		addFacetText(fld_spl_nam, ds("LIC").de("SPL_NAM"), "UX100");
		addFacetMemo(fld_spl_add, ds("LIC").de("SPL_ADD"), "UX179*5*35");
		// Supplier country and item origin both use the UN_CTY_TAB history model shown through
		// CTY_CODNAM.
		addFacetHistorize(fld_spl_cty, doc.ds("LIC").de("SPL_CTY"), doc
				.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
		addFacetText(fld_spl_tel, ds("LIC").de("SPL_TEL"), "UX35");
		addFacetText(fld_spl_cel, ds("LIC").de("SPL_CEL"), "UX35");
		addFacetText(fld_spl_eml, ds("LIC").de("SPL_EML"), "UX60");

		// DataSet TMP to be Linked to the Table
		addFacetText(fld_dsc, ds("TMP").de("DSC"), "UX35");

		// The tariff list comes from HT_LIC_SCH_TAB and passes the licence's TYP element as the
		// restriction, so the choices offered follow the licence type.
		addFacetHistorizeRestricted(fld_tar, doc.ds("TMP").de("TAR"), doc
				.htModel("HT_LIC_SCH_TAB", 0), "LIC_TARNAM", ds("LIC").de(
				"TYP"));
		// Requested and approved quantities both take positive numbers in the 0.00 pattern.
		addFacetNumericPositive(fld_qty_req, ds("TMP").de("QTY_REQ"), "0.00");
		addFacetHistorize(fld_org, doc.ds("TMP").de("ORG"), doc.htModel(
				"UN_CTY_TAB", 0), "CTY_CODNAM");

		// Items to be Imported
		String[] columnNames = {
				lng("Description"),
				lng("Tariff"),
				lng("Qty Requested"),
				lng("Origin"),
				lng("UOM"),
				lng("Qty to Approve") };

		// Facets for new document
		createTableFacets(getTable(), columnNames, DATA_NAMES, "LITM", null);

		// Intended Use

		addFacetCheckBox(cbx_use_con, ds("LIC").de("USE_CON"));
		// Each intended-use box maps to its own LIC element, so several uses can be ticked at
		// once, unlike the conveyance group.
		addFacetCheckBox(cbx_use_pro, ds("LIC").de("USE_PRO"));
		addFacetCheckBox(cbx_use_sal, ds("LIC").de("USE_SAL"));
		addFacetCheckBox(cbx_use_sow, ds("LIC").de("USE_SOW"));
		addFacetCheckBox(cbx_use_oth, ds("LIC").de("USE_OTH"));
		addFacetText(fld_use_dsc, ds("LIC").de("USE_DSC"), "UX200");

		// Means of Conveyance

		addFacet(grp_cnv_mns, ds("LIC").de("CNV_MNS"));

		// Authorization and Travel

		addFacetDate(fld_arr_dat, ds("LIC").de("ARR_DAT"), "Date");
		addFacetText(fld_dec_cod, ds("LIC").de("DEC_COD"), "UX17");
		addFacetText(fld_dec_usr, ds("LIC").de("DEC_USR"), "UX35");

		// UOM and Quantity Approved

		addFacetText(fld_spc, ds("TMP").de("SPC"), "UX35");
		// The SPC element is bound to fld_spc here.
		addFacetText(fld_uom, ds("TMP").de("UOM"), "U3");
		addFacetNumericPositive(fld_qty_beg, ds("TMP").de("QTY_BEG"), "0.00");

	}

	public void initRules()
	{

		// Only these two fields are disabled; every other control stays editable as far as this
		// panel decides.
		fld_nbr.setEnabled(false);
		fld_yer.setEnabled(false);
	}

	/**
	 * Attach the theorical data to the table, and define the visualized fields
	 * and their editor renderers.
	 */
	private void createTableFacets(JTable table, String[] columnNames,
			String[] dataNames, String dataSetName, VisualFacet[] visualFacet)
	{
		// Create the dataField containing dataset
		DataField d = new DataField("ITEM", getDocument().ds(dataSetName));
		// Define the default controler of table, no linked to any dataset
		DataSetTableFacetController controller = new SubDataSetTableFacetController(
				columnNames, dataNames, visualFacet, false, false)
		{};

		// Add the CellFacet visual facet
		addVisualFacet(new VisualFacetJTable(d, table, controller, true));

		// Operations Handeled ...
		AbstractOperation started_operation = ((D_Licence) getDocument())
				.getStartedOperation();
		// The popup menu is attached only when the document has a started operation; item_table is
		// already set because the caller passes getTable() as the table.
		if (started_operation != null)
		{
			item_table.addMouseListener(new ItemPopupMenu(this,
					createMenuItems()));
			if (!started_operation.equals("OC_NEW")
					&& !started_operation.equals("OC_UPDATE"))
			{
				if (started_operation.equals("OC_APPROVE"))
				{
				}
			}
		}
	}

	public JTable getTable()
	{
		if (item_table == null)
		{
			// The field is typed as the imported so.swing.KTable, but the instance is the licence
			// package's own KTable.
			item_table = new un.licence.trade.client.swing.KTable();
			item_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// A fully transparent white plus setOpaque(false) lets the viewport colour from
			// getBackgroundFilter show behind the rows.
			item_table.setBackground(new Color(255, 255, 255, 0));
			item_table.setOpaque(false);
			JScrollPane sp = new JScrollPane(item_table);
			// The 900 by 125 pane spans y 750 to 875, inside the Items border that runs from 568
			// to 883.
			sp.setLocation(20, 750);
			sp.setSize(900, 125);
			sp.getViewport().setBackground(getBackgroundFilter());
			add(sp);
		}
		return item_table;
	}

	public static String lng(String property)
	{
		// The key is the English text itself, looked up in the un.licence bundle; being static it
		// also serves the anonymous listeners and buttons.
		return IntlObj.createMessage("un.licence", property);
	}

}
