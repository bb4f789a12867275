/*
 * Builds the plant quarantine reply form. initVisualControls places labels, titled borders, the
 * status, date, officer and import-date fields, a query memo and fifteen condition check boxes at
 * fixed pixel positions. initFacets binds those same field objects to data elements of the "LIC"
 * dataset, and the conditions to its "REP" sub-dataset. Each field is taken once from the
 * inherited pool, so layout and binding share one instance per field. languageChanged clears and
 * rebuilds the facets for a new locale, and lng looks up the fixed labels in the "un.licence"
 * message bundle.
 */
package un.licence.plant.client;

import java.util.Locale;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.plant.D_Licence;

public class VP_PermitReply extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields are transient and come from the inherited pool; the two date fields use popup boxes
	 * and are bound to date facets in initFacets.
	 */
	private transient ElfField fld_pmt_sta = elfFieldPool.getElfField();
	private transient ElfField fld_imp_dat = elfFieldPool.getKPopupBox();
	private transient ElfField fld_pmt_dat = elfFieldPool.getKPopupBox();
	private transient ElfField fld_pmt_qry = elfFieldPool.getElfField();
	private transient ElfField fld_pmt_off = elfFieldPool.getElfField();
	private transient ElfField fld_pmt_isp = elfFieldPool.getElfField();

	private transient ElfField cbx_cnd_1 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_2 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_3 = elfFieldPool.getElfField();
	/**
	 * Free-text field shown beside condition 3 and bound to the "CND3_DSC" element.
	 */
	private transient ElfField fld_cnd_3 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_4 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_5 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_6 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_7 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_8 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_9 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_10 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_11 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_12 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_13 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_14 = elfFieldPool.getElfField();
	private transient ElfField cbx_cnd_15 = elfFieldPool.getElfField();

	public VP_PermitReply() {
		// Fixed panel size in pixels; every position below is an absolute coordinate within it.
		super(950, 630);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 5, 950, 40, lng("PLANT QUARANTINE OFFICIAL REPLY"));
		addTitledBorder(9, 70, 922, 120, lng("Status:"));
		
		add(20, 110, 98, 24, lng("Process Status:"));
		add(20, 138, 98, 24, lng("Process Date:"));
		
		add(450, 110, 235, 24, lng("Plant Quarantine Officer:"));
		add(450, 138, 235, 24, lng("Items must be imported before:"));
		
		addTitledBorder(9, 210, 922, 120, lng("Query:"));
		
		add(140, 110, 200, 24, fld_pmt_sta, lng("Process Status"));		
		add(140, 138, 200, 24, fld_pmt_dat, lng("Process Date:"));
		add(680, 110, 200, 24, fld_pmt_off, lng("Plant Quarantine Officer:"));
		add(680, 138, 200, 24, fld_imp_dat , lng("Import date"));
		
		add(40, 240, 800, 72, fld_pmt_qry, lng("Query"));
		
		// Entries 1 to 15 are used as check box texts and entry 0 is never read, so the array
		// needs at least 16 entries or an ArrayIndexOutOfBoundsException is thrown; these texts
		// are not passed through lng.
		String[] conditions = D_Licence.getConditions();
		
		addTitledBorder(9, 350, 922, 420, lng("Conditions"));
		add(20, 370, 900, 24, cbx_cnd_1 ,  conditions[1].toString());
		add(20, 395, 900, 24, cbx_cnd_2 ,  conditions[2].toString());
		// Condition 3 is narrowed to 250 pixels so its text field fits at x=270, and that field is
		// 40 high, so the next row starts at 420+40=460 instead of the usual 25-pixel step.
		add(20, 420, 250, 24, cbx_cnd_3, conditions[3].toString());
		add(270, 420, 600, 40, fld_cnd_3);
		add(20, 460, 900, 24, cbx_cnd_4, conditions[4].toString());
		add(20, 485, 900, 24, cbx_cnd_5, conditions[5].toString());
		add(20, 510, 900, 24, cbx_cnd_6, conditions[6].toString());
		add(20, 535, 900, 24, cbx_cnd_7, conditions[7].toString());
		add(20, 560, 900, 24, cbx_cnd_8, conditions[8].toString());
		add(20, 585, 900, 24, cbx_cnd_9, conditions[9].toString());
		add(20, 610, 900, 24, cbx_cnd_10, conditions[10].toString());
		add(20, 635, 900, 24, cbx_cnd_11, conditions[11].toString());
		add(20, 660, 900, 24, cbx_cnd_12, conditions[12].toString());
		add(20, 685, 900, 24, cbx_cnd_13, conditions[13].toString());
		add(20, 710, 900, 24, cbx_cnd_14, conditions[14].toString());
		add(20, 735, 900, 24, cbx_cnd_15, conditions[15].toString());
	}

	public void initFacets() {
		// Format strings such as "UX35" and "Date" are passed to the facet methods unchanged.
		addFacetText(fld_pmt_sta, ds("LIC").de("PMT_STA"), "UX35");
		addFacetDate(fld_pmt_dat, ds("LIC").de("PMT_DAT"), "Date");
		addFacetText(fld_pmt_off, ds("LIC").de("PMT_OFF"), "UX35");
		addFacetDate(fld_imp_dat, ds("LIC").de("IMP_DAT"), "Date");
		addFacetMemo(fld_pmt_qry, ds("LIC").de("PMT_QRY"), "UX179*5*135");
		
		addFacetMemo(fld_pmt_isp, ds("LIC").de("PMT_ISP"), "UX179*5*135");
		
		// Check box n is bound to element "CNDn" under "REP"; its label is conditions[n], so a
		// reordered condition list must keep those indexes aligned.
		addFacetCheckBox(cbx_cnd_1, ds("LIC").ds("REP").de("CND1"));
		addFacetCheckBox(cbx_cnd_2, ds("LIC").ds("REP").de("CND2"));
		addFacetCheckBox(cbx_cnd_3, ds("LIC").ds("REP").de("CND3"));
		addFacetMemo(fld_cnd_3, ds("LIC").ds("REP").de("CND3_DSC"), "UX162*2*80");
		
		addFacetCheckBox(cbx_cnd_4, ds("LIC").ds("REP").de("CND4"));
		addFacetCheckBox(cbx_cnd_5, ds("LIC").ds("REP").de("CND5"));
		addFacetCheckBox(cbx_cnd_6, ds("LIC").ds("REP").de("CND6"));
		addFacetCheckBox(cbx_cnd_7, ds("LIC").ds("REP").de("CND7"));
		addFacetCheckBox(cbx_cnd_8, ds("LIC").ds("REP").de("CND8"));
		addFacetCheckBox(cbx_cnd_9, ds("LIC").ds("REP").de("CND9"));
		addFacetCheckBox(cbx_cnd_10, ds("LIC").ds("REP").de("CND10"));
		addFacetCheckBox(cbx_cnd_11, ds("LIC").ds("REP").de("CND11"));
		addFacetCheckBox(cbx_cnd_12, ds("LIC").ds("REP").de("CND12"));
		addFacetCheckBox(cbx_cnd_13, ds("LIC").ds("REP").de("CND13"));
		addFacetCheckBox(cbx_cnd_14, ds("LIC").ds("REP").de("CND14"));
		addFacetCheckBox(cbx_cnd_15, ds("LIC").ds("REP").de("CND15"));

	}

	/**
	 * No field rules are defined for this panel.
	 */
	public void initRules() {
	}

	public void languageChanged(Locale l) {
		// Without an attached document or visual document, the method returns before even calling
		// super, so nothing is rebuilt.
		D_Licence doc = (D_Licence) getDocument();
		VD_Licence vd = (VD_Licence) getVisualDocument();
		if (vd == null || doc == null)
			return;
		super.languageChanged(l);
		// The visual document keeps only the language code of the new locale.
		vd.locale = l.getLanguage();
		// Facets are removed before reinit so the rebuild starts without the old bindings.
		removeAllFacets();
		reinit();
	}

	public static String lng(String label) {
		return IntlObj.createMessage("un.licence", label);
	}
}
