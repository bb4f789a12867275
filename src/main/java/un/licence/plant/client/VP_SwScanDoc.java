/*
 * Lets the user attach scanned documents to a licence and browse them. The company and
 * registration fields are shown for context. A staging group (SCNTMP) collects a date, a reference
 * and a scan id, and a table shows the numbered sub-dataset SCN. Add validates the staging fields,
 * copies them into a new SCN entry and clears them. View and the table's popup menu open a scan by
 * firing a start-operation event with its instanceId, and the popup can also remove a row.
 * initVisualControls lays out the page and builds the table, initFacets binds the fields and table
 * to document data, and a language change drops every facet and rebuilds.
 */
package un.licence.plant.client;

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
import un.licence.plant.D_Licence;

public class VP_SwScanDoc extends AWVisualTemplate
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pooled field widgets with no data until initFacets binds each one to a document element.
	 * Fcx_Att_Cod can be rebound later by updateScanList.
	 */
	private transient ElfField  		Fcx_Att_Cod			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_Att_Nam			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_DocDate			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_DocRef			= elfFieldPool.getElfField();
	private transient ElfField  		Fcx_CmpCod			= elfFieldPool.getElfField();
	private transient ElfField  		Fcx_CmpNam			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_RegYear			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_RegNbr			= elfFieldPool.getElfField();
	private transient ElfField  		Fld_RegDat			= elfFieldPool.getElfField();

	/**
	 * Parallel to colDOMMapper by index: column i shows header i and the SCN path at index i. The
	 * last column carries instanceId, which the popup View action reads as column 5.
	 */
	private static final transient String[] colHeader		= { lng("Type") 
		                                                       , lng("Type name") 
		                                                       , lng("Date") 
	                                                           , lng("Reference")
	                                                           , lng("Submitter")
	                                                           , "instanceID"
	                                                           };
	private static final transient String[] colDOMMapper	= { "DOC.COD"
															,"DOC.NAM"
															,"SCN.DAT"
															,"SCN.REF"
															,"OWN"
															,"SCN.instanceId"
	};
	
	/**
	 * Column widths in the same order as colHeader. The instanceId column gets width 0, so it
	 * holds data without taking visible room.
	 */
	private final int table_columns[] = new int[] {60,260,60,100,50,0};
	
	private transient KButton				Btn_addScn		= null;
	/**
	 * Scan type codes last given to updateScanList. While this is non-null and SCAN.COD is
	 * enabled, initFacets limits the type choices to these codes.
	 */
	private String[]                      	sc_List;

	private transient KButton				btn_ScanViewSgs = null;
	private transient KTable 				gsgtable  = null;
	boolean loaded;

	private MenuItem itemView;
	private MenuItem itemDel;
	private PopupMenu popupMenu;
	private MouseAdapter popupMenuListener;

	public KTable getGsgtable() {

		return gsgtable;
	}

	JScrollPane sp=null;


	public VP_SwScanDoc()
	{
		super(950, 630);
		initVisualControlsI18n();
	}


	public void initVisualControls()
	{
		addTitleStripeAndFlag(0,0,925,25,lng("ASYCUDA")+" - "+lng("Single window attached Scanned Documents Page"));

		//***************************************************************************************************************************
		//	Panel Gsg
		//***************************************************************************************************************************
		int x = 10;
		addTitledBorder(x,45,915,285,"");
		int y = 70;
		y=y+45;
		add( 20,y,100,20,lng("Company"));
		add( 20,y+25,140,20,Fcx_CmpCod,lng("Company Code"));
		add( 20,y+55,300,80,Fcx_CmpNam,lng("Company Name"));
		add( 435,y,160,20,lng("Customs reference"));
		add( 435,y+25,50,20,Fld_RegYear,lng("Registration Year"));
		add( 485,y+25,100,20,Fld_RegNbr,lng("Registration number"));
		add( 595,y+25,80,20,Fld_RegDat,lng("Registration Date"));


		// getInt(-1) returns -1 when no instanceId is staged, so the button does nothing until a
		// non-negative id is present.
		btn_ScanViewSgs = new KButton("View", lng("View document"))
		{
			public void actionPerformed( ActionEvent e )
			{
				D_Licence doc		= (D_Licence) getDocument();
				if (doc.ds("SCNTMP").de("instanceId").getInt(-1)>=0)
				    viewDoc(doc.ds("SCNTMP").de("instanceId").getInt(-1));
			}
		};
		btn_ScanViewSgs.setLocation(410,425);
		add(btn_ScanViewSgs);
		
		Btn_addScn = new KButton("Add", lng("Add document"))
		{
			public void actionPerformed(ActionEvent e)
			{
				D_Licence doc = (D_Licence) getDocument();
				// checkFields shows its own error dialog and stops the add. A staged instanceId is
				// also required, so a date and reference alone add nothing.
				if (checkFields(doc,doc.ds("SCNTMP")))
					if (doc.ds("SCNTMP").de("instanceId").getInt(-1)>=0){
						KNumberedSubDataSet sds = (KNumberedSubDataSet) doc.ds("SCN");
						// Sub-documents are numbered from 1, so at(count+1) appends: with 2
						// entries, at(3) creates the third.
						KNumberedSubDocument scn = sds.at(sds.countDocuments()+1);
						scn.ds("SCN").de("DAT").tryToSetContent(doc.ds("SCNTMP").de("DAT").getContent());
						scn.ds("SCN").de("REF").tryToSetContent(doc.ds("SCNTMP").de("REF").getContent());
						scn.ds("SCN").de("instanceId").tryToSetContent(doc.ds("SCNTMP").de("instanceId").getContent());
						scn.ds("DOC").de("COD").tryToSetContent(doc.ds("SCNTMP").ds("DOC").de("COD").getContent());
						scn.ds("DOC").de("NAM").tryToSetContent(doc.ds("SCNTMP").ds("DOC").de("NAM").getContent());
						scn.de("OWN").tryToSetContent(doc.ds("SCNTMP").de("OWN").getContent());
						// Clearing the staging fields after the copy makes the next add start
						// empty.
						resetFieldsGsg(doc);
					}
			}
		};
		Btn_addScn.setLocation(450,425);
		add(Btn_addScn);
		

		//***************************************************************************************************************
		// DOCUMENT DATA PANEL
		//***************************************************************************************************************
		y=  340;
		addTitledBorder(10,y,915,220,"General segment");
		y=y+15;
		add( 20,y,100,20,lng("Doc. ref. date"));
		add( 200,y,160,20,lng("Doc. reference"));

		add( 20,y+20,100,20,Fld_DocDate,lng("Document reference date"));
		add( 200,y+20,190,20,Fld_DocRef,lng("Document reference"));
		// The scan is found by its type too, entered beside its date and reference.
		add( 400,y,160,20,lng("Document type"));
		add( 400,y+20,100,20,Fcx_Att_Cod,lng("Document type code"));
		add( 505,y+20,300,20,Fld_Att_Nam,lng("Document type name"));
		



		initTable();
	}

	private void initTable()
	{
		ActionListener actLst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source.equals(itemDel)) {
					// The table is found through the menu's parent chain, item to popup to table.
					// This works because viewPopup adds the popup to the clicked table before
					// showing it.
					KTable table = (KTable) ((PopupMenu) ((MenuItem) e.getSource()).getParent()).getParent();
					int row = table.getSelectedRow();
					if (row != -1) {
						int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),lng("Would you like to delete this scanned document?"),
								lng("Warning!"), KOptionPane.YES_NO_OPTION, KOptionPane.QUESTION_MESSAGE);
						// Only Yes deletes. Any other answer leaves the list unchanged.
						if (choix == KOptionPane.YES_OPTION) {
							// Si appel de suppression de classe de gsg pour uev
							if (table == gsgtable){
								D_Licence     doc = (D_Licence) getDocument();
		        		        KNumberedSubDataSet sds = (KNumberedSubDataSet) doc.ds("SCN");
		        		        // Table rows count from 0 and sub-documents from 1, so selected
		        		        // row 0 deletes document 1.
		        		        sds.deleteDocument(row+1);
		        
							}
						}
					}
				} else if (source.equals(itemView)) {
					KTable table = (KTable) ((PopupMenu) ((MenuItem) e.getSource()).getParent()).getParent();
					int row = table.getSelectedRow();
					if (row != -1) {
						int id=-1;
						// column 5 holds the instanceId of the scanned document
						if (table == gsgtable)
							id=(Integer)table.getValueAt(row, 5);
						if(id!=-1)
							viewDoc(id);
					}
				}

			}
		};
		// popup facet pour travailler sur la table des GSG scannés
		if (popupMenu == null) {
			popupMenu = new PopupMenu(lng("Scan"));
			itemView = new MenuItem(lng("View doc"));
			popupMenu.add(itemView);
			itemView.addActionListener(actLst);
			itemDel = new MenuItem(lng("Remove doc"));
			popupMenu.add(itemDel);
			itemDel.addActionListener(actLst);
			popupMenuListener = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (e.getSource().equals(gsgtable)) {
						// Each press re-enables the table and the menu. viewPopup then picks which
						// items are active.
						gsgtable.setEnabled(true);
						popupMenu.setEnabled(true);
						if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
							viewPopup(e);
						}
					}
					
				}
			};
		}
		//-------------------------------------------------------------
		// Table de saisie des gsg
		//-------------------------------------------------------------
		if (gsgtable == null) {
			// The table is created only once and placed inside a scroll pane. The mouse listener
			// is attached at that point, so it is registered a single time.
			gsgtable = new KTable(getDefaultJLabelFont(), 20, true);

			sp= new JScrollPane(gsgtable);
			add(20,400, 890,150, sp);
			gsgtable.addMouseListener(popupMenuListener);
		}
	}
	/**
	 * Puts the id into a "keys" dataset and fires a StartOperationEvent that names the scan
	 * document class and operation code 2, passing the keys along.
	 */
	private void viewDoc(int instanceId){
		// le document		
		DataSet doc_keys    = new DataSet("keys");
		
		doc_keys.add("instanceId").tryToSetContent(instanceId);

		getDocument().fire(new StartOperationEvent(getDocument()
				                                   ,"un.asyscan.scan.D_Scan"
				                                   ,2
				                                   ,doc_keys));
	}
	public void viewPopup(MouseEvent e) {
		if (e.getSource() instanceof JTable){
			int row=((JTable)e.getSource()).rowAtPoint(e.getPoint());
			// The row under the pointer is selected, so the handlers act on the row clicked.
			if (row != -1)
				((JTable)e.getSource()).setRowSelectionInterval(row, row);
			// In a "View" operation removal is disabled even over a row.
			if (getDocument().getStartedOperation()!=null&&getDocument().getStartedOperation().getName().equals("View")) {
				itemView.setEnabled(true);
				itemDel.setEnabled(false);
			} else if (row != -1) {
				itemView.setEnabled(true);
				itemDel.setEnabled(true);
			}else{
				itemView.setEnabled(false);
				itemDel.setEnabled(false);

			}
		}else{
			itemDel.setEnabled(false);
			itemView.setEnabled(false);

		}
		((KTable) e.getSource()).add(popupMenu);
		popupMenu.show(((KTable) e.getSource()), e.getX(), e.getY());

	}
	public void initFacets()
	{

		D_Licence lic = (D_Licence) getDocument();
		VD_Licence vd = (VD_Licence) getVisualDocument();
		// Without a document there is nothing to bind, so every facet is left unbound.
		if (lic == null) return;
		// The company and registration fields are bound to LIC elements. The last argument of each
		// call is a format string such as "N11" or "Date".
		addFacetText(Fcx_CmpCod, lic.ds("LIC").de("CMP_COD"), "UX17");
		addFacetMemo(Fcx_CmpNam, lic.ds("LIC").de("CMP_NAM"), "X110*3*35");
		addFacetText(Fld_RegNbr, lic.ds("LIC").de("NBR"), "N11");
		addFacetText(Fld_RegYear, ds("LIC").de("YER"), "UN4");
		addFacetDate(Fld_RegDat, lic.ds("LIC").de("PMT_DAT"), "Date");
		String lng = (vd.locale == null) ? getLocale().getLanguage() : vd.locale;

		Data data = new Data();
		
		
		// When a scan list is known and the type field is editable, the combo is limited to those
		// codes. Otherwise the full UN_ATD_TAB lookup model is used.
		if(lic.ds("SCAN").de("COD").isEnabled()&&sc_List!=null){
		    data = new Data();
		    data.tryToSetContent(sc_List);
		    addFacetHistorizeRestrictedMultipleData(Fcx_Att_Cod, lic.ds("SCAN").de("COD") ,RestrictComboBoxModelMultipleDataFactory.getComponent(data,DHMMapManager.getModel(lic,"UN_ATD_TAB", 0) , FormatDictionary.getInstance().getLookupFormat("ATD_CODNAM"), "ATD_COD"), "ATD_CODNAM", null);
		} else {
		    addFacetHistorize(Fcx_Att_Cod, lic.ds("SCAN").de("COD") ,DHMMapManager.getModel(lic,"UN_ATD_TAB", 0) , "ATD_CODNAM");
		}
		addFacetText(Fld_Att_Nam, lic.ds("SCAN").de("NAM"), "X70");
		// Only the date and reference are entered directly into SCNTMP. Add later copies them,
		// together with the staged id, type and submitter, into SCN.
		addFacetDate(Fld_DocDate, lic.ds("SCNTMP").de("DAT"), "Date");
		addFacetText(Fld_DocRef, lic.ds("SCNTMP").de("REF"), "X35");
		
		SubDataSet scn = (SubDataSet) lic.ds("SCN");

		// One text-field facet per table column, in the same order as colHeader. The six facets
		// match the six columns.
		VisualFacet[] visualFacets = {
				new VisualFacetJTextField(scn, new JTextField()),  //Type code
				new VisualFacetJTextField(scn, new JTextField()),  //Type name
				new VisualFacetJTextField(scn, new JTextField()),  //Date
				new VisualFacetJTextField(scn, new JTextField()),  //Reference
				new VisualFacetJTextField(scn, new JTextField()),  //Submitter
				new VisualFacetJTextField(scn, new JTextField())}; //Instance id

		HashMap<Integer, String> columnFormatsdate = new HashMap<Integer, String>();
		// Column index 2, the Date column, is formatted as a date. The other columns keep their
		// default rendering.
		columnFormatsdate.put(2, "Date");


		DataField d = new DataField("SCN", ds("SCN"));
		// The table facet binds gsgtable to SCN through the header and path arrays. customizeTable
		// then applies table_columns, including the zero-width instanceId column.
		addVisualFacet(new  VisualFacetJTableSDSImpl(d, gsgtable, colHeader, colDOMMapper, visualFacets,false, true,null,columnFormatsdate,null));
		gsgtable.customizeTable(table_columns, null); 
		
	}

	public void updateScanList(String[] scan_List)
	{
		D_Licence sad = (D_Licence) getDocument();
		VD_Licence    vd = (VD_Licence) getVisualDocument();

		DataSet itm	= getAttachedDataSet();

		String lng = (vd.locale == null) ? getLocale().getLanguage() : vd.locale;

		// The list is kept so that a later initFacets, for example after a language change,
		// restricts the type field in the same way.
		sc_List = scan_List;
		Data data = new Data();
	    data.tryToSetContent(sc_List);
		// Rebinds the type field at once to the attached dataset's SCAN.COD, using a hash-table
		// lookup of UN_ATD_TAB filtered by the given codes.
		addFacetHistorizeRestrictedMultipleData(Fcx_Att_Cod, itm.ds("SCAN").de("COD") ,new RestrictHTComboBoxModelMultipleData(data,DHMMapManager.htI18n(sad,"UN_ATD_TAB", 0) , FormatDictionary.getInstance().getLookupFormat("ATD_CODNAM"), "ATD_COD"), "ATD_CODNAM", null);

	}

	public void initRules()
	{
		// Only the type code is editable. The type name is shown but cannot be typed into.
		Fld_Att_Nam.setEnabled(false);
	}

	public void languageChanged(Locale l) { 
		D_Licence sad = (D_Licence) getDocument();
		VD_Licence vd    = (VD_Licence) getVisualDocument();
		// Returns before touching the base class when either the document or the visual document
		// is missing.
		if (vd == null || sad == null)
			return;

		
		super.languageChanged(l);
		// The chosen language is stored in vd.locale, which initFacets and updateScanList read
		// before falling back to getLocale.
		vd.locale = l.getLanguage();
		// All facets are removed before reinit, so rebinding with the new language does not stack
		// a second set of facets on the same fields.
		removeAllFacets();
		reinit();
	}	
	
	public void intermediateReinit() {
		initVisualPage(); 
		initVisualControlsI18n();
	}
	private static String lng(String property) {
		// Every label and message is resolved against the "un.licence" message bundle.
		return IntlObj.createMessage("un.licence",property);
	}
	private void resetFieldsGsg(D_Licence doc){
		// Nulls exactly the six staging elements that the Add button copies into SCN.
		doc.ds("SCNTMP").de("DAT").tryToSetContentNull();
		doc.ds("SCNTMP").de("REF").tryToSetContentNull();
		doc.ds("SCNTMP").de("instanceId").tryToSetContentNull();
		doc.ds("SCNTMP").ds("DOC").de("COD").tryToSetContentNull();
		doc.ds("SCNTMP").ds("DOC").de("NAM").tryToSetContentNull();
		doc.ds("SCNTMP").de("OWN").tryToSetContentNull();
	}
	private boolean checkFields(D_Licence doc,DataSet tmp){
		String message = "";
		// DAT is checked before REF, and only the first empty one is reported. A missing value
		// reads as "" here, so it fails the same way as an empty one.
		if("".equals(tmp.de("DAT").getString("")))
		{
			message = getMandatoryMessage(tmp.de("DAT"));
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),message,lng("ERROR"),KOptionPane.ERROR_MESSAGE);
			return false;
		}
		if("".equals(tmp.de("REF").getString("")))
		{
			message = getMandatoryMessage(tmp.de("REF"));
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),message,lng("ERROR"),KOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}


	/**
	 * Returns null when the field has content. An empty value counts as no content, as in
	 * checkFields.
	 */
	protected String getMandatoryMessage(DataField df)
	{
		String message = null;
		if("".equals(df.getString("")))
		{
			// set the intlString with the human name of the DataField if it exists. Take the field name as default instead.
			Object name = df.getHumanName();
			if(name == null)
			{
				name = df.getName();
			}
			message = KR_DataMandatory.lng(name).getTranslation();
		}
		return message;
	}
	
}
