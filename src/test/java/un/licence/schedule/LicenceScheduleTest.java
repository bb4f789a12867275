/*
 * Adds rows to the licence schedule table through its table editor, then checks which tariffs a
 * new licence offers. type finds every facet of the editor page that is bound to the named Form
 * field; it types into text fields and commits, and selects combo items for anything else. offered
 * opens a Create window for a licence type and lists the items of its tariff combo. A row saved
 * today for PLANT must be offered to PLANT and not to TRADE, an edit must change it in the table,
 * and a row whose validity ended yesterday must not be offered.
 */
package un.licence.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import so.kernel.client.DocumentWindow;
import so.kernel.core.DataField;
import so.kernel.core.HTModel;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;
import un.asyref.core.client.VD_AWHTE;
import un.licence.Desk;

class LicenceScheduleTest {
  private static final String TABLE = "HT_LIC_SCH_TAB";

  /** Types into the page's control of a Form field as a user does; picks from the agency combo. */
  private static void type(VD_AWHTE ed, String field, String text) {
    DataField f = ed.getDocument().ds("Form").de(field);
    for (VisualFacet v : ed.getPage().getFacets()) {
      // Any facet of that field that is not a text field must be a combo box, or the cast below
      // throws.
      if (v.getData() == f && v instanceof VisualFacetJTextField) {
        ((JTextComponent) v.getComponent()).setText(text);
        ((VisualFacetJTextField) v).commitText();
      } else if (v.getData() == f) {
        ((JComboBox<?>) v.getComponent()).setSelectedItem(text);
      }
    }
  }

  private static VD_AWHTE newRow(String tariff, String from, String agency, String description) {
    VD_AWHTE ed = new VD_AWHTE("un.licence.schedule.D_LicenceSchedule");
    ed.newRow();
    type(ed, "LIC_TAR", tariff);
    type(ed, "VALID_FROM", from);
    type(ed, "LIC_RGN", agency);
    type(ed, "LIC_DSC", description);
    return ed;
  }

  /** The tariffs that a new licence of that type offers. */
  private static List<String> offered(String type) {
    // Each call opens a fresh window, so the list reflects the schedule as it is at that moment.
    DocumentWindow w = Desk.open("un.licence." + type.toLowerCase() + ".D_Licence", "Create", null);
    JComboBox<?> box = (JComboBox<?>) Desk.facet(w, w.getDocument().ds("TMP").de("TAR")).getComponent();
    List<String> out = new ArrayList<>();
    for (int i = 0; i < box.getItemCount(); i++) {
      out.add((String) box.getItemAt(i));
    }
    return out;
  }

  /**
   * Offset is in milliseconds and the text is dd/MM/yyyy; -86_400_000 gives yesterday's date.
   */
  private static String day(long offset) {
    return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + offset));
  }

  @Test
  void savedRowIsOfferedToItsAgencyAndEdited() {
    VD_AWHTE ed = newRow("06029010000", day(0), "PLANT", "Cuttings of roses");
    ed.save();
    // A newly saved row is expected at the end of the table.
    String[] saved = HTModel.rows(TABLE).get(HTModel.rows(TABLE).size() - 1);
    // The stored row holds the tariff, the start date in ISO form, an empty end date, the
    // description in upper case and the agency.
    assertEquals("06029010000|" + LocalDate.now() + "||CUTTINGS OF ROSES|PLANT",
        String.join("|", saved));
    assertTrue(offered("PLANT").contains("06029010000"));
    assertFalse(offered("TRADE").contains("06029010000"));

    int at = HTModel.rows(TABLE).indexOf(saved);
    ed.edit(at - 1);
    assertEquals("PLANT", ed.getDocument().ds("Form").de("LIC_RGN").getContent());
    type(ed, "LIC_DSC", "Rooted cuttings of roses");
    ed.save();
    // Column 3 holds the description, stored in upper case after the edit.
    assertEquals("ROOTED CUTTINGS OF ROSES", HTModel.rows(TABLE).get(at)[3]);
  }

  @Test
  void rowWhoseValidityEndedIsNotOffered() {
    VD_AWHTE ed = newRow("06031100000", "01/01/2020", "PLANT", "Roses");
    // The row starts in 2020 and ends yesterday, so it is no longer valid today.
    type(ed, "VALID_TO", day(-86_400_000L));
    ed.save();
    assertFalse(offered("PLANT").contains("06031100000"));
  }
}
