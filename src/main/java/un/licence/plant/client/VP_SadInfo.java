/*
 * Builds a panel that lists the declarations written off against a licence in a sortable,
 * single-selection table. getTable creates the table and its transparent scroll pane on first use.
 * initMainTableFacets binds the table to the "SADINFO" sub-dataset with eight columns, each mapped
 * to a data path and a facet, and then applies fixed widths and alignments. initVisualControls
 * must run before initMainTableFacets, which reads the table field directly.
 */
package un.licence.plant.client;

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
import un.licence.plant.C_Licence;
import un.licence.plant.D_Licence;

public class VP_SadInfo extends AWVisualTemplate implements C_Licence {
	private static final long serialVersionUID = 1L;
	private KTable table ;
	private JScrollPane sp;
	/**
	 * Parallel arrays with one width and one alignment per column, in column order; both must keep
	 * eight entries to match the columns built in initMainTableFacets.
	 */
	private int table_columns[] = { 40, 70, 30, 30, 100, 30, 100, 80 };
	private int table_align[] = { SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.RIGHT };
	public VP_SadInfo() {
		super("PLANT", 920, 500);
		initVisualControlsI18n();
	}
	

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 920, 24, lng("Declaration Writeoff Details"));
		addTitledBorder(10, 45, 910, 450, "");
		add(24, 80, 250, 20, lng("Write-off declarations"));
		// Called to create and add the table; the returned reference is not needed here.
		getTable();
	}
	/**
	 * Lazily creates the table; later calls return the same instance, so no second scroll pane is
	 * added.
	 */
	public KTable getTable() {
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, true);
			sp=new JScrollPane(table);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			add(sp);
			// Absolute bounds are set after adding, placing the table below the "Write-off
			// declarations" label.
			sp.setBounds(21, 180, 880, 305);
			table.setAutoCreateRowSorter(true);
		}
		return table;
	}
	public void initFacets() {
		initMainTableFacets();
	}
	public void initMainTableFacets() {
		D_Licence doc = (D_Licence) getDocument();
		SubDataSet sds = (SubDataSet) doc.ds("SADINFO");
		// Wraps the "SADINFO" dataset under the name "LIC" as the data field the table facet reads
		// from.
		DataField df_box = new DataField("LIC", doc.ds("SADINFO"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Names, data paths and facets are matched by index; for example, index 7 shows "Qty.
		// Written-off" from "QTY_OUT" through an integer facet, while the others use text facets.
		String it_col_names[] = { lng("Office"), lng("Year"), lng("Ser."), lng("Reg. nb."), lng("Tariff"), lng("Orig."), lng("S.A.D Action"),
				lng("Qty. Written-off")};
		Object it_col_data[] = { "IDE.CUO.COD","IDE.REG.DAT", "IDE.REG.SER", "IDE.REG.NBR", "TAR", "ORG", "OPE", "QTY_OUT"};
		VisualFacet it_col_fc[] = { new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
				new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()), 
				new VisualFacetJInteger(sds, new JTextField()) };
		addVisualFacet(new VisualFacetJTableSDS(df_box, table, it_col_names, it_col_data, it_col_fc, false, false));
		table.customizeTable(table_columns, table_align);		
	}

	public void initRules() {
	}

	public static String lng(String label) {
		return (IntlObj.createMessage("un.licence", label));
	}
}
