/*
 * Lays out the ministry's reply to a licence application: status, process date, trade officer and
 * import-before date on top, then three memo areas for query, conditions and inspection report.
 * Every control is bound to a PMT_ or IMP_DAT element of the document's LIC dataset, and
 * languageChanged rebuilds the whole panel when the user switches language.
 */
package un.licence.trade.client;

import java.util.Locale;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.licence.trade.D_Licence;

/**
 * Official reply form for a licence application
 **/
public class VP_PermitReply
extends
    AWVisualTemplate
{

    private static final long serialVersionUID = 1L;

    // Fields

    private transient ElfField fld_pmt_sta = elfFieldPool.getElfField();
    private transient ElfField fld_imp_dat = elfFieldPool.getKPopupBox();
    
    private transient ElfField fld_pmt_dat = elfFieldPool.getKPopupBox();
    private transient ElfField fld_pmt_qry = elfFieldPool.getElfField();
    private transient ElfField fld_pmt_off = elfFieldPool.getElfField();

    private transient ElfField fld_pmt_isp = elfFieldPool.getElfField();
    private transient ElfField fld_pmt_cdn = elfFieldPool.getElfField();

    public VP_PermitReply()
    {

        // Unlike VP_Licence, this constructor passes the name licence along with the panel size.
        super("licence", 950, 630);
        initVisualControlsI18n();
    }

    public void initVisualControls()
    {

        // Operation Title
        addTitleStripeAndFlag(0, 5, 950, 40,
                lng("MINISTRY OF TRADE OFFICIAL REPLY"));

        addTitledBorder(9, 70, 922, 120, "Status:");

        add(20, 110, 98, 24, lng("Process Status:"));
        add(20, 138, 98, 24, lng("Process Date:"));

        add(450, 110, 235, 24, lng("Trade Officer:"));
        add(450, 138, 235, 24, lng("Items must be imported before:"));

        // Query

        addTitledBorder(9, 210, 922, 120, "Query:");

        // Conditions and Inspection

        addTitledBorder(9, 350, 922, 120, "Conditions:");

        addTitledBorder(9, 490, 922, 120, "Inspection:");

        // Document Information
        add(140, 110, 200, 24, fld_pmt_sta, lng("Process Status"));
        add(140, 138, 200, 24, fld_pmt_dat, lng("Process Date:"));
        add(680, 110, 200, 24, fld_pmt_off, lng("Trade Officer:"));
        // The import-before date sits beside the label at y 138 that reads Items must be imported
        // before.
        add(680, 138, 200, 24, fld_imp_dat, lng("Import date"));

        // Query, Conditions and Inspection Report

        add(40, 240, 800, 72, fld_pmt_qry, lng("Query"));
        add(40, 380, 800, 72, fld_pmt_cdn, lng("Conditions"));
        add(40, 520, 800, 72, fld_pmt_isp, lng("Inspection Report"));
        
    }

    public void initFacets()
    {

        // Document Information

        addFacetText(fld_pmt_sta, ds("LIC").de("PMT_STA"), "UX35");
        addFacetDate(fld_pmt_dat, ds("LIC").de("PMT_DAT"), "Date");
        addFacetText(fld_pmt_off, ds("LIC").de("PMT_OFF"), "UX35");
        addFacetDate(fld_imp_dat, ds("LIC").de("IMP_DAT"), "Date");

        // Query, conditions and inspection report share one memo format, each in a 800 by 72 area
        // inside its own bordered box.
        addFacetMemo(fld_pmt_qry, ds("LIC").de("PMT_QRY"), "UX179*5*135");
        addFacetMemo(fld_pmt_cdn, ds("LIC").de("PMT_CDN"), "UX179*5*135");
        addFacetMemo(fld_pmt_isp, ds("LIC").de("PMT_ISP"), "UX179*5*135");

    }

    public void initRules()
    {
    }

    @Override
    public void languageChanged(Locale l)
    {

        // Translates all text into the newly chosen language

        D_Licence doc = (D_Licence) getDocument();
        VD_Licence vd = (VD_Licence) getVisualDocument();
        // Without both the visual document and the document nothing is rebuilt, and even the
        // superclass handler is skipped.
        if ((vd == null) || (doc == null)) return;
        super.languageChanged(l);
        // Stores only the language code of the chosen locale, for example fr for a French locale.
        vd.locale = l.getLanguage();
        // Facets are removed before reinit so the rebuild binds the controls again in the new
        // language.
        removeAllFacets();
        reinit();

    }

    public static String lng(String property)
    {

        return IntlObj.createMessage("un.licence", property);
    }
}
