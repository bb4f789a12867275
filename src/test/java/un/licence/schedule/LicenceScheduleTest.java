package un.licence.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataField;
import so.kernel.core.HTModel;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.HistorizeFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;
import un.asyref.core.client.VD_AWHTE;

class LicenceScheduleTest {
  private static final String TABLE = "HT_LIC_SCH_TAB";

  /** Types into the page's control of a Form field as a user does; picks from the agency combo. */
  private static void type(VD_AWHTE ed, String field, String text) {
    DataField f = ed.getDocument().ds("Form").de(field);
    for (VisualFacet v : ed.getPage().getFacets()) {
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

  /** The tariffs that a licence of that type is offered. */
  private static List<String> offered(String type) {
    DataField typ = new DataField("TYP");
    typ.tryToSetContent(type);
    HistorizeFacet h = new HistorizeFacet(new DataField("TAR"), new JComboBox<>(),
        new HTModel(TABLE, 0), typ);
    h.bind();
    return h.getRows().stream().map(r -> r[0]).toList();
  }

  private static String day(long offset) {
    return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + offset));
  }

  @Test
  void savedRowIsOfferedToItsAgencyAndEdited() {
    VD_AWHTE ed = newRow("6029010", day(0), "PLANT", "Cuttings of roses");
    ed.save();
    String[] saved = HTModel.rows(TABLE).get(HTModel.rows(TABLE).size() - 1);
    assertEquals("6029010|" + LocalDate.now() + "||CUTTINGS OF ROSES|PLANT",
        String.join("|", saved));
    assertTrue(offered("PLANT").contains("6029010"));
    assertFalse(offered("TRADE").contains("6029010"));

    int at = HTModel.rows(TABLE).indexOf(saved);
    ed.edit(at - 1);
    assertEquals("PLANT", ed.getDocument().ds("Form").de("LIC_RGN").getContent());
    type(ed, "LIC_DSC", "Rooted cuttings of roses");
    ed.save();
    assertEquals("ROOTED CUTTINGS OF ROSES", HTModel.rows(TABLE).get(at)[3]);
  }

  @Test
  void rowWhoseValidityEndedIsNotOffered() {
    VD_AWHTE ed = newRow("6031100", "01/01/2020", "PLANT", "Roses");
    type(ed, "VALID_TO", day(-86_400_000L));
    ed.save();
    assertFalse(offered("PLANT").contains("6031100"));
  }
}
