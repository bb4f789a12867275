/*
 * Builds the Swing form for a plant import permit application. It places labels, fields, check
 * boxes, a button group and an item table at fixed pixel positions, then pairs each widget with an
 * element of the document's data sets LIC and TMP. initVisualControls lays everything out and
 * creates the table through getTable. initFacets attaches the data facets, including a table facet
 * over LITM whose popup menu depends on the document's started operation. Buttons and menu items
 * do no work themselves: they fire numbered KernelEvents on the document, and addMenuItem decides
 * which popup items appear for the current row selection.
 */
package un.licence.plant.client;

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
import un.licence.plant.D_Licence;
import un.licence.plant.client.swing.DataSetTableFacetController;
import un.licence.plant.client.swing.ItemPopupMenu;
import un.licence.plant.client.swing.MenuHelper;
import un.licence.plant.client.swing.SubDataSetTableFacetController;

/**
 * Acts as the MenuHelper for its own item table, so the popup menu built in createTableFacets
 * calls back into addMenuItem.
 */
public class VP_Licence extends AWVisualTemplate implements MenuHelper {

    /**
     * Importer widgets, all taken from the shared elfFieldPool; each is placed in
     * initVisualControls and given a facet on a LIC element in initFacets.
     */
    private transient ElfField fld_cmp_cod = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_nam = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_add = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_con = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_tel = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_cel = elfFieldPool.getElfField();
	private transient ElfField fld_cmp_eml = elfFieldPool.getElfField();
	
	private transient ElfField fld_nbr = elfFieldPool.getElfField();
	private transient ElfField fld_yer = elfFieldPool.getElfField();
	/**
	 * Date fields come from getKPopupBox rather than getElfField and are later given addFacetDate,
	 * as is fld_arr_dat.
	 */
	private transient ElfField fld_app_dat = elfFieldPool.getKPopupBox();
	private transient ElfField fld_spl_nam = elfFieldPool.getElfField();
	private transient ElfField fld_spl_add = elfFieldPool.getElfField();
	private transient ElfField fld_spl_cty = elfFieldPool.getElfField();
	private transient ElfField fld_spl_tel = elfFieldPool.getElfField();
	private transient ElfField fld_spl_cel = elfFieldPool.getElfField();
	private transient ElfField fld_spl_eml = elfFieldPool.getElfField();
	private transient ElfField fld_dsc = elfFieldPool.getElfField();
	private transient ElfField fld_tar = elfFieldPool.getElfField();
	private transient ElfField fld_spc = elfFieldPool.getElfField();
	private transient ElfField fld_uom = elfFieldPool.getElfField();
	private transient ElfField fld_org = elfFieldPool.getElfField();
	private transient ElfField fld_qty_beg = elfFieldPool.getElfField();
	
	private transient ElfField fld_arr_dat = elfFieldPool.getKPopupBox();
	private transient ElfField fld_dec_usr = elfFieldPool.getElfField();	
	private transient ElfField fld_qty_req = elfFieldPool.getElfField();	
	private transient ElfField fld_dec_cod = elfFieldPool.getElfField();
	@SuppressWarnings("unused")
	private transient JTextField pdf_inv_field = null;
	
	/**
	 * Intended-use flags are ElfFields faceted with addFacetCheckBox; fld_use_dsc holds the free
	 * text that goes with the Other flag.
	 */
	private transient ElfField cbx_use_con = elfFieldPool.getElfField();
	private transient ElfField cbx_use_pro = elfFieldPool.getElfField();
	private transient ElfField cbx_use_sal = elfFieldPool.getElfField();
	private transient ElfField cbx_use_sow = elfFieldPool.getElfField();
	private transient ElfField cbx_use_oth = elfFieldPool.getElfField();
	private transient ElfField fld_use_dsc = elfFieldPool.getElfField();
	
	/**
	 * The four conveyance check boxes are added together with this group, and the group as a whole
	 * is faceted to CNV_MNS in initFacets. A ButtonGroup allows at most one selected member, so
	 * the boxes behave as exclusive choices.
	 */
	private transient ButtonGroup grp_cnv_mns = new ButtonGroup();
	private transient JCheckBox cbx_cnv_sea = new JCheckBox(); 
	private transient JCheckBox cbx_cnv_air = new JCheckBox(); 
	private transient JCheckBox cbx_cnv_mai = new JCheckBox(); 
	private transient JCheckBox cbx_cnv_bag = new JCheckBox(); 
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Data element names for the item table columns, in the same order as columnNames in
	 * initFacets; both arrays must keep six entries in matching positions.
	 */
	private static final String[] DATA_NAMES = { "DSC", "TAR", "QTY_REQ", "ORG", "UOM", "QTY_BEG"};
	
	/**
	 * Created lazily by getTable; createTableFacets reads this field directly and relies on
	 * getTable having run first.
	 */
	private transient KTable item_table;
	private transient KButton Btn_add = null;

	/**
	 * Decides whether the popup item at position cpt is shown for the current selection.
	 */
	@Override
	public boolean addMenuItem(MouseEvent event, JMenuItem item, int cpt) {
		int[] rows = item_table.getSelectedRows();
		boolean add = false;
		// One selected row shows every item. Two or more rows show only the item with cpt 0; for
		// example, rows {2, 5} with cpt 1 returns false. With no row selected the method returns
		// false.
		if ( rows != null && rows.length == 1 )
			add = true;
		else if ( rows != null && rows.length > 1)
			add = ( cpt == 0 );
		
		return add;
	}

	/**
	 * Builds the popup items from the document's operation class name. Each item fires a
	 * KernelEvent with a fixed id on the document rather than acting on the table.
	 */
	private JMenuItem[] createMenuItems() {
		D_Licence doc = (D_Licence)getDocument();		
		
		JMenuItem items[] = new JMenuItem[2];
		
		// Under OC_NEW or OC_UPDATE both Remove and Retrieve are offered, and Remove sits at index
		// 0, the one entry addMenuItem still shows for a multi-row selection.
		if ( doc.getOperationClassName().equals("OC_NEW")|| doc.getOperationClassName().equals("OC_UPDATE")) {			
			items[0] = new JMenuItem(lng("Remove"),  IconResourcer.getIcon("img/Delete_Operation.gif"));
			items[0].addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
		            	getDocument().fire(new KernelEvent(getDocument(), 1081));
		            }
	        });
			
			items[1] = new JMenuItem(lng("Retrieve"),  IconResourcer.getIcon("img/Icon_Edit.gif"));
			items[1].addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
		            	getDocument().fire(new KernelEvent(getDocument(), 1029));
		            }
	        });
		} else {
			// Any other operation replaces the two-slot array with a one-slot array holding only
			// Retrieve, so no empty slot is returned.
			items = new JMenuItem[1];
			items[0] = new JMenuItem(lng("Retrieve"),  IconResourcer.getIcon("img/Icon_Edit.gif"));
			items[0].addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
		            	getDocument().fire(new KernelEvent(getDocument(), 1029));
		            }
	        });
		}
		return items;
	}
	
	/**
	 * Every control is placed at absolute coordinates inside this size; the lowest widgets reach
	 * about y 1235.
	 */
	public VP_Licence() {			
		
		super(950, 1300);
		
	    initVisualControlsI18n();
	}
	  
	/**
	 * Adds labels first, then the data widgets beside them. The widgets line up with the labels
	 * row by row: for example, the Permit Number label is at (20, 95) and fld_nbr is at (190, 95).
	 */
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 5, 950, 40, lng("Application for the Importation of Plants, Plant Products and Other Regulated Articles"));		
		
		// Permit/License Number, Year and Application Date
		addTitledBorder	(9, 80, 922, 50, "");
		add				(20, 95, 150, 24, lng("Permit Number:"));
		add				(310, 95, 150, 24, lng("Permit Year:"));
		add				(620, 95, 300, 24, lng("Application Date:"));
		
		// Importer Information		
		addTitledBorder	(9, 161, 922, 180, "Importer");
		add				(20, 198, 101, 24, lng("Code:"));
		add				(20, 226, 101, 24, lng("Name:"));
		add				(20, 254, 101, 24, lng("Address:"));
		add				(554, 198, 101, 24, lng("Contact:"));
		add				(554, 226, 101, 24, lng("Tel. #:"));
		add				(554, 254, 101, 24, lng("Cell. #:"));
		add				(554, 282, 101, 24, lng("E-mail:"));
		
		// Supplier/Exporter Information
		addTitledBorder	(9, 368, 922, 180, "Exporter");
		add				(20, 403, 101, 24, lng("Name:"));
		add				(20, 431, 101, 24, lng("Address:"));
		add				(20, 507, 101, 24, lng("Country:"));
		add				(554, 451, 101, 24, lng("Tel. #:"));
		add				(554, 479, 101, 24, lng("Cell. #:"));
		add				(554, 507, 101, 24, lng("E-mail:"));
	
		// Items to be imported		
		addTitledBorder	(9, 568, 922, 315, "Items to be Imported");
		add				(20, 598, 100, 24, lng("Description"));
		add				(442, 598, 72, 24, lng("Tariff"));
		add				(554, 598, 100, 24, lng("Qty Requested"));
		add				(656, 598, 59, 24, lng("Origin"));
		add				(732, 598, 64, 24, lng("UOM"));
		add				(819, 598, 100, 24, lng("Qty to Approve"));
		
		addTitledBorder	(9, 900, 922, 95, "Intended Use");
		addTitledBorder	(9, 1015, 922, 60, "Means of Conveyance");
		addTitledBorder	(9, 1138, 922, 97, "");
		add				(20, 1160, 200, 24, lng("Approximate Date of Arrival:"));
		add				(523, 1160, 120, 24, lng("Authorized Agent:"));
		add				(523, 1190, 113, 24, lng("Agent Username:"));
		
		// Field labels passed here are separate from the visible labels added above; both go
		// through lng.
		add				(190, 95, 100, 24, fld_nbr, lng("Permit Number"));				
		add				(480, 95, 100, 24, fld_yer, lng("Permit Year"));
		add				(810, 95, 100, 24, fld_app_dat, lng("Date"));
		
		add				(139, 198, 230, 24, fld_cmp_cod, lng("Importer Code"));
		add				(139, 226, 360, 24, fld_cmp_nam, lng("Importer Name"));
		add				(139, 254, 360, 72, fld_cmp_add, lng("Importer Address"));
		add				(620, 198, 290, 24, fld_cmp_con, lng("Importer Contact"));
		add				(620, 226, 200, 24, fld_cmp_tel, lng("Importer Telephone #"));
		add				(620, 254, 200, 24, fld_cmp_cel, lng("Importer Cell #"));
		add				(620, 282, 290, 24, fld_cmp_eml, lng("Importer E-mail Address"));
	
		add				(139, 403, 601, 24, fld_spl_nam, lng("Supplier Name"));	
		add				(139, 431, 360, 72, fld_spl_add, lng("Supplier Address"));
		add				(139, 507, 360, 24, fld_spl_cty, lng("Supplier Country"));
		add				(620, 451, 200, 24, fld_spl_tel, lng("Supplier Telephone #"));
		add				(620, 479, 200, 24, fld_spl_cel, lng("Supplier Cell #"));
		add				(620, 507, 290, 24, fld_spl_eml, lng("Supplier E-mail Address"));

		// The item entry row sits at y 622, directly under the column headers at y 598, with the
		// same x positions so each field lines up with its header.
		add				(20, 622, 420, 24, fld_dsc, lng("Description"));
		add				(442, 622, 110, 24, fld_tar, lng("Tariff"));
		add				(554, 622, 100, 24, fld_qty_req, lng("Qty Requested"));
		add				(656, 622, 74, 24, fld_org, lng("Origin"));
		add				(732, 622, 85, 24, fld_uom, lng("Unit of measure"));
		add				(819, 622, 100, 24, fld_qty_beg, lng("Qty to Approve"));
		
		 // Each button is an anonymous KButton whose actionPerformed fires a KernelEvent on the
		 // document. Btn_add is reassigned for each of the three buttons, so afterwards it refers
		 // to the Cancel button.
		 this.add(Btn_add = new KButton("New", lng("Add Item")) {
			 
			 private static final long serialVersionUID = 1L;
			 
	         public void actionPerformed(ActionEvent e) { 	            

	        	 D_Licence doc = (D_Licence)getDocument();	
				 doc.fire(new KernelEvent(doc, 1080));
			 
	         }
	      });
		 Btn_add.setLocation(20, 720);
			
		 this.add(Btn_add = new KButton("Forward", lng("Update Item")) {
			 
			 private static final long serialVersionUID = 1L;
			 
	         public void actionPerformed(ActionEvent e) { 	            

	        	 D_Licence doc = (D_Licence)getDocument();	
				 doc.fire(new KernelEvent(doc, 1030));
			
	         }
	      });
		 Btn_add.setLocation(55, 720);	
		 
		 this.add(Btn_add = new KButton("Cancel", lng("Cancel")) {
			 
			 private static final long serialVersionUID = 1L;

	         public void actionPerformed(ActionEvent e) { 	            

	        	 D_Licence doc = (D_Licence)getDocument();	
				 doc.fire(new KernelEvent(doc, 1031));
	         }
	      });
		 Btn_add.setLocation(91, 720);
		
		
		// Creates the table and adds its scroll pane here, so the table exists in the layout
		// before initFacets attaches its facet.
		getTable(); 
		
		add				(20, 925, 200, 24, cbx_use_con, lng("Consumption"));
		add				(220, 925, 200, 24, cbx_use_pro, lng("Processing"));
		add				(420, 925, 200, 24, cbx_use_sal, lng("Sale/Distribution"));
		add				(620, 925, 200, 24, cbx_use_sow, lng("Sowing/Propagation"));
		
		add				(20, 953, 80, 24, cbx_use_oth, lng("Other"));
		add				(120, 953, 800, 24, fld_use_dsc, lng("Other Description"));
		
		// Conveyance boxes are passed with grp_cnv_mns, so their selection is tied to the single
		// CNV_MNS facet.
		add				(20, 1040, 100, 24, cbx_cnv_sea, grp_cnv_mns, lng("Sea"));
		add				(120, 1040, 100, 24, cbx_cnv_air, grp_cnv_mns, lng("Air"));
		add				(220, 1040, 100, 24, cbx_cnv_mai, grp_cnv_mns, lng("Mail"));
		add				(320, 1040, 200, 24, cbx_cnv_bag, grp_cnv_mns, lng("Personal Baggage"));
		
		add				(220, 1160, 200, 24, fld_arr_dat, lng("Approximate arrival date"));
		add				(659, 1160, 200, 24, fld_dec_cod, lng("Agent Code"));
		add				(659, 1190, 200, 24, fld_dec_usr, lng("Agent Username"));
	}
	
	/**
	 * Pairs each widget with a data element and a format string. LIC elements describe the
	 * application, while TMP elements back the item entry row above the table.
	 */
	public void initFacets() {
		D_Licence doc = (D_Licence)getDocument();		
		
		addFacetText		(fld_nbr, ds("LIC").de("NBR"), "UN7");
		addFacetText		(fld_yer, ds("LIC").de("YER"), "UN4");
		
		addFacetText			(fld_cmp_cod, ds("LIC").de("CMP_COD"), "UX17");
		addFacetText			(fld_cmp_nam, ds("LIC").de("CMP_NAM"), "UX100");
		addFacetMemo		(fld_cmp_add, ds("LIC").de("CMP_ADD"), "UX179*5*35");
		addFacetText			(fld_cmp_con, ds("LIC").de("CMP_CON"), "UX35");
		addFacetText			(fld_cmp_tel, ds("LIC").de("CMP_TEL"), "UX35");
		addFacetText			(fld_cmp_cel, ds("LIC").de("CMP_CEL"), "UX35");
		addFacetText			(fld_cmp_eml, ds("LIC").de("CMP_EML"), "UX100");
		
		addFacetDate		(fld_app_dat, ds("LIC").de("APP_DAT"), "Date");
		
		addFacetText			(fld_spl_nam, ds("LIC").de("SPL_NAM"), "UX100");
		addFacetMemo		(fld_spl_add, ds("LIC").de("SPL_ADD"), "UX179*5*35");
		// Country fields use a history model built on UN_CTY_TAB, shown with the CTY_CODNAM
		// column.
		addFacetHistorize 	(fld_spl_cty, doc.ds("LIC").de("SPL_CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM"); 
		addFacetText			(fld_spl_tel, ds("LIC").de("SPL_TEL"), "UX35");
		addFacetText			(fld_spl_cel, ds("LIC").de("SPL_CEL"), "UX35");		
		addFacetText			(fld_spl_eml, ds("LIC").de("SPL_EML"), "X100");
		addFacetText			(fld_dsc, ds("TMP").de("DSC"), "UX35");
			
		// The tariff facet also receives LIC's TYP element as an extra argument, unlike the other
		// history facets.
		addFacetHistorizeRestricted (fld_tar, doc.ds("TMP").de("TAR"), doc.htModel("HT_LIC_SCH_TAB", 0), "LIC_TARNAM", ds("LIC").de("TYP"));
		
		addFacetNumericPositive (fld_qty_req, ds("TMP").de("QTY_REQ"), "0.00");
		addFacetHistorize 	(fld_org, doc.ds("TMP").de("ORG"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
		addFacetDate 		(fld_arr_dat, ds("LIC").de("ARR_DAT"), "Date");	
		addFacetText		(fld_dec_cod, ds("LIC").de("DEC_COD"), "UX17");
		addFacetText		(fld_dec_usr, ds("LIC").de("DEC_USR"), "UX35");		
		
		// Header texts go through lng, while DATA_NAMES stay fixed keys, so translation changes
		// only what the user sees.
		String[] columnNames = {
				lng("Description"),
				lng("Tariff"),
				lng("Qty Requested"),
				lng("Origin"),
				lng("UOM"),
				lng("Qty to Approve")
		};
		
		// Passing getTable() builds the table if initVisualControls has not yet done so. A null
		// visualFacet array means no per-column facets are supplied.
		createTableFacets(getTable(), columnNames, DATA_NAMES, "LITM", null);				
		
		addFacetCheckBox	(cbx_use_con, ds("LIC").de("USE_CON"));
		addFacetCheckBox	(cbx_use_pro, ds("LIC").de("USE_PRO"));
		addFacetCheckBox	(cbx_use_sal, ds("LIC").de("USE_SAL"));
		addFacetCheckBox	(cbx_use_sow, ds("LIC").de("USE_SOW"));
		addFacetCheckBox	(cbx_use_oth, ds("LIC").de("USE_OTH"));
		addFacetText		(fld_use_dsc, ds("LIC").de("USE_DSC"), "UX200");
		
		// A single facet covers the whole button group instead of one facet per check box.
		addFacet	(grp_cnv_mns, ds("LIC").de("CNV_MNS"));		
		
		addFacetText		(fld_spc, ds("TMP").de("SPC"), "UX35");
		addFacetText		(fld_uom, ds("TMP").de("UOM"), "U3");
		
		addFacetNumericPositive (fld_qty_beg, ds("TMP").de("QTY_BEG"), "0.00");
	}
	
	/**
	 * Permit number and year stay read-only, although their facets in initFacets still hold the
	 * values.
	 */
	public void initRules() {
		fld_nbr.setEnabled(false);
		fld_yer.setEnabled(false);
		
	}
		
	/**
	 * Wraps the named data set in a DataField called ITEM and shows it through a VisualFacetJTable
	 * driven by a SubDataSetTableFacetController.
	 */
	private void createTableFacets (JTable table, String[] columnNames, String[] dataNames, String dataSetName, VisualFacet[] visualFacet) {
		DataField d = new DataField("ITEM", getDocument().ds(dataSetName));		
		// Both boolean flags are passed as false, and the controller is an empty anonymous
		// subclass.
		DataSetTableFacetController controller = new SubDataSetTableFacetController(columnNames, dataNames, visualFacet, false, false){};
		addVisualFacet (new VisualFacetJTable(d, table, controller, true));
		
		D_Licence doc = (D_Licence) getDocument();
		
		AbstractOperation started_operation = doc.getStartedOperation();
		
		// The popup listener is attached only when the document has a started operation. Its menu
		// items are built once, at this point, from the operation class name.
		if (started_operation != null) {
			
			item_table.addMouseListener( new ItemPopupMenu(this, createMenuItems() ));
			
			if (started_operation.equals("OC_NEW") || started_operation.equals("OC_UPDATE")) {
				
				
			} else if (started_operation.equals("OC_APPROVE")) {					
				
							
			} 
		}		
		
	}
	
	
	
	/**
	 * Lazily creates the table and adds it to the form only on the first call, so later calls
	 * return the same instance without adding a second scroll pane.
	 */
	public JTable getTable(){
		if (item_table == null) {
			// A package-local KTable is created; because it is assigned to the so.swing.KTable
			// field, it must extend that class.
			item_table = new un.licence.plant.client.swing.KTable();
			item_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// A fully transparent table background together with setOpaque(false) lets the
			// viewport colour from getBackgroundFilter show through. The pane spans y 750 to 875,
			// inside the Items border, which ends at 883.
			item_table.setBackground(new Color(255, 255, 255, 0));
			item_table.setOpaque(false);
			JScrollPane sp = new JScrollPane(item_table);
			sp.setLocation(20, 750);
			sp.setSize(900, 125);
			sp.getViewport().setBackground(getBackgroundFilter());
			this.add(sp);
		}
		return item_table;
	}
	
	/**
	 * Looks up display text in the un.licence message bundle through IntlObj. It is static so it
	 * can be called while field and column labels are being built.
	 */
	public static String lng(String property) { 
		return IntlObj.createMessage("un.licence", property);
	}
	
}
