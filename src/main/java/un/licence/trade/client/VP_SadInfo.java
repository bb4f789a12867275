/*
 * Shows the write-off declarations recorded for a licence as a sortable, single-selection table
 * bound to the document's "SADINFO" sub-data set. initVisualControls draws the title, border and
 * caption, then creates the table through getTable. initFacets then binds each column to a field
 * of that set. The table must already exist before the binding runs, because initMainTableFacets
 * uses the table field directly.
 */
package un.licence.trade.client;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.trade.C_Licence;
import un.licence.trade.D_Licence;

public class VP_SadInfo extends AWVisualTemplate implements C_Licence
{
	private static final long serialVersionUID = 1L;
	private KTable table;
	private JScrollPane sp;
	/**
	 * Pixel widths for the eight columns, in the same order as the column names built in
	 * initMainTableFacets.
	 */
	private int[] table_columns = new int[] { 40, 70, 30, 30, 100, 30, 100, 80 };
	/**
	 * Horizontal alignment for each of the same eight columns, paired by index with table_columns.
	 */
	private int[] table_align = new int[] { SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.RIGHT };

	public VP_SadInfo() { super("CITES", 920, 500); initVisualControlsI18n(); }

	@Override public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 920, 24, lng("Declaration Writeoff Details"));
		addTitledBorder(10, 45, 910, 450, "");

		add(24, 80, 250, 20, lng("Write-off declarations"));

		getTable();
	}

	
	public KTable getTable()
	{
		// The table and its scroll pane are created only on the first call, so later calls return
		// the same table without adding a second scroll pane.
		if (this.table == null)
		{
			this.table = new KTable(this.getDefaultJLabelFont(), 20,	 true);
			sp= new JScrollPane(this.table);
			// Both the viewport and the scroll pane are made non-opaque so the panel background
			// shows behind the table.
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			
			this.add(sp);
			this.sp.setBounds(21, 180, 880, 305);
			table.setAutoCreateRowSorter(true);
	
		}
		return this.table;
	}

	@Override public void initFacets()
	{
		this.initMainTableFacets();
	}
	
	public void initMainTableFacets()
	{
		D_Licence doc = (D_Licence) this.getDocument();
		SubDataSet sadInfo = (SubDataSet) doc.ds("SADINFO");
		DataField d = new DataField("LIC", doc.ds("SADINFO"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// columnNames, dataNames and visualFacet are parallel arrays, so index i of each describes
		// the same column; index 7, for example, pairs "Qty. Written-off" with QTY_OUT and an
		// integer facet.
		String columnNames[] =
		{ lng("Office"), lng("Year"), lng("Ser."), lng("Reg. nb."), lng("Tariff"), lng("Orig."), lng("S.A.D Action"), lng("Qty. Written-off") };
		
		Object[] dataNames =
		{ "IDE.CUO.COD", "IDE.REG.DAT", "IDE.REG.SER", "IDE.REG.NBR", "TAR", "ORG", "OPE", "QTY_OUT" };
		

		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(sadInfo, new JTextField()), // IDE.CUO.COD
				new VisualFacetJTextField(sadInfo, new JTextField()), // IDE.REG.DAT
				new VisualFacetJTextField(sadInfo, new JTextField()), // IDE.REG.SER
				new VisualFacetJTextField(sadInfo, new JTextField()), // IDE.REG.NBR
				new VisualFacetJTextField(sadInfo, new JTextField()), // TAR
				new VisualFacetJTextField(sadInfo, new JTextField()), // ORG
				new VisualFacetJTextField(sadInfo, new JTextField()), // OPE
				new VisualFacetJInteger(sadInfo, new JTextField()) };
		this.addVisualFacet(new VisualFacetJTableSDS(d, table, columnNames, dataNames, visualFacet, false,	false));
		// Widths and alignments are applied after the table facet is registered.
		table.customizeTable(table_columns, table_align);
	}
	@Override public void initRules() { }
	
	
	public static String lng(String property){ return IntlObj.createMessage("un.licence", property); }
}
