/*
 * Creates the system properties dialog the way the main window does, with the window's frame as
 * owner, but on a fresh line for each test, so the window's own line is never touched. The dialog
 * is built on the event dispatch thread and is never shown, so the test can fill its fields with
 * Gui.type, click its buttons and read its subconductor list from the test thread. Saves either
 * write a system into the line or show a message dialog. A message dialog is modal, so buttons
 * that raise one are clicked without waiting, and Gui.closeMessage then reads and closes it.
 */
package zenletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import Jama.Matrix;

/**
 * The electrical system properties dialog as the main window creates it, on a line of its own:
 * expert mode rows, editing each system type in place, and refused saves.
 */
public class ZenleTraSystemPropertiesTest {

    private ZenleTraView view;
    private HighVoltageLine hvl;
    private ZenleTraSystemProperties dialog;

    @Before
    public void start() throws Exception {
        // Gui.start launches the program only for the first test; later tests get the same main
        // window.
        view = Gui.start();
        hvl = new HighVoltageLine();
    }

    @Test
    public void expertModeRowsAreAddedOverwrittenRemovedAndSavedAsGiven() throws Exception {
        // With no system given, the dialog edits a new system.
        open(null);
        // Tab 1 shows the expert rows. Row 0 is the "New Subconductor" entry, and saving while it
        // is selected adds a row.
        Gui.edt(() -> {
            ((JTabbedPane) Gui.find(dialog, "subconductorMode")).setSelectedIndex(1);
            list().setSelectedIndex(0);
        });
        Gui.type(dialog, "subconductorX", "0");
        Gui.type(dialog, "subconductorY", "150");
        Gui.type(dialog, "subconductorDiameterExpert", "25.5");
        Gui.clickAndWait(dialog, "saveSubconductorButton");
        // For a new system the list starts with the new entry and the rows SC1 and SC2, so the
        // added row lands at index 3 as SC3.
        assertEquals("SC3 (x=0mm y=150mm d=25.5mm)", rows().get(3));

        // Selecting an existing row fills the fields with its values, and saving then overwrites
        // that row instead of adding one.
        select(1);
        assertEquals("-100", ((JTextField) Gui.find(dialog, "subconductorX")).getText());
        Gui.type(dialog, "subconductorX", "-120");
        Gui.clickAndWait(dialog, "saveSubconductorButton");
        assertEquals("SC1 (x=-120mm y=0mm d=30mm)", rows().get(1));

        select(2);
        Gui.clickAndWait(dialog, "removeSubconductorButton");
        // Removing SC2 renumbers the row after it, so the old SC3 becomes SC2.
        assertEquals("[New Subconductor, SC1 (x=-120mm y=0mm d=30mm), SC2 (x=0mm y=150mm d=25.5mm)]",
                rows().toString());

        Gui.clickAndWait(dialog, "saveButton");
        assertTrue(dialog.wasSaveButtonClicked());
        ElectricalSystem system = hvl.getSystem(0);
        assertFalse(system.isSubconductorNormalModeEnabled());
        assertEquals(2, system.getNumberOfSubconductors());
        assertEquals(-120, system.getSubconductorRelativePositionX(0), 0);
        // The stored radius is half the typed diameter: 30 gives 15 and 25.5 gives 12.75.
        assertEquals(15, system.getSubconductorRadius(0), 0);
        assertEquals(150, system.getSubconductorRelativePositionY(1), 0);
        assertEquals(12.75, system.getSubconductorRadius(1), 0);
        // The relative position is in millimetres and the conductor height in metres: 20 + 150 mm
        // = 20.15.
        assertEquals(20.15, system.getSubconductorAbsolutePositionY(2, 1), 1e-9);
    }

    @Test
    public void eachSystemTypeOpensFilledAndIsSavedInPlace() throws Exception {
        // Two subconductors 200 either side of the conductor, each with radius 16; the same
        // matrices serve the three-phase and DC systems.
        Matrix bundle = new Matrix(new double[][] {{-200, 200}, {0, 0}});
        Matrix radii = new Matrix(new double[][] {{16, 16}});
        // The normal-mode flag and the parameters {400, 0} are read back further down as
        // normal-mode parameter 0 and as the position they produce.
        hvl.addOrSetAcThreePhaseSystem(220, new Matrix(new double[][] {{-8, 0, 8}, {18, 18, 18}}),
                bundle, radii, true, new double[] {400, 0}, -1);
        hvl.addOrSetAcSinglePhaseSystem(15, new Matrix(new double[][] {{3}, {12}}),
                new Matrix(new double[][] {{0}, {0}}), new Matrix(new double[][] {{10}}), false, null, -1);
        hvl.addOrSetDcTwoPhaseSystem(new double[] {500, -500}, new Matrix(new double[][] {{-6, 6}, {25, 25}}),
                bundle, radii, false, null, -1);

        String[] voltageFields = {"voltageACThreePhaseSystem", "voltageAcSinglePhaseSystem", "voltage1DcTwoPhaseSystem"};
        String[] typeButtons = {"acThreePhaseSystem", "acSinglePhaseSystem", "dcTwoPhaseSystem"};
        // The fields show the stored voltages through the double's string form, hence "220.0"
        // rather than "220".
        String[] voltages = {"220.0", "15.0", "500.0"};
        for (int i = 0; i < 3; i++) {
            // The system after the edited one is kept, so that assertSame can show that saving
            // replaces only the edited system, in place, and leaves the others where they were.
            ElectricalSystem other = hvl.getSystem((i + 1) % 3);
            open(hvl.getSystem(i));
            assertTrue(((JRadioButton) Gui.find(dialog, typeButtons[i])).isSelected());
            assertEquals(voltages[i], text(voltageFields[i]));
            assertEquals(String.valueOf(hvl.getSystem(i).getConductorAbsolutePositionX(0)), text("conductor1X"));
            Gui.type(dialog, voltageFields[i], "99");
            Gui.clickAndWait(dialog, "saveButton");
            assertTrue(dialog.wasSaveButtonClicked());
            assertEquals(3, hvl.getNumberOfSystems());
            assertSame(other, hvl.getSystem((i + 1) % 3));
            ElectricalSystem saved = hvl.getSystem(i);
            // The first DC voltage field holds voltage 0 of the DC system; the AC systems have a
            // single voltage.
            assertEquals(99, i == 2 ? saved.getDCSystemVoltage(0) : saved.getACSystemVoltage(), 0);
            // The single-phase system was given one subconductor, the others two, and saving keeps
            // those counts.
            assertEquals(i == 1 ? 1 : 2, saved.getNumberOfSubconductors());
        }
        // The second DC voltage was not typed into, so the save keeps its value of -500.
        assertEquals(-500, hvl.getSystem(2).getDCSystemVoltage(1), 0);
        assertEquals(400, hvl.getSystem(0).getSubconductorNormalModeParameter(0), 1e-9);
        // A bundle of diameter 400 starting at angle 0 puts subconductor 0 at 400/2·cos 0 = 200.
        assertEquals(200, hvl.getSystem(0).getSubconductorRelativePositionX(0), 1e-9);
        // The line's dataset holds one series per system, so editing in place leaves it at three.
        assertEquals(3, hvl.getXYDefaultDataset().getSeriesCount());
    }

    @Test
    public void badOrMissingInputIsRefusedAndTheLineStaysUnchanged() throws Exception {
        open(null);
        // A decimal comma is refused as invalid, unlike an empty field, which gets its own
        // message.
        Gui.type(dialog, "voltageACThreePhaseSystem", "3,8");
        // Clicked without waiting, as the message dialog is modal and would block the event
        // dispatch thread until it is closed.
        Gui.click(dialog, "saveButton");
        assertEquals("Some inputs are not valid!", Gui.closeMessage());
        Gui.type(dialog, "voltageACThreePhaseSystem", "380");
        Gui.type(dialog, "conductor2X", "");
        Gui.click(dialog, "saveButton");
        assertEquals("Some parameters were not specified!", Gui.closeMessage());
        Gui.type(dialog, "conductor2X", "0");
        // A starting angle of 400 is refused even though all other fields are valid again.
        Gui.type(dialog, "bundlePlacementStartingAngle", "400");
        Gui.click(dialog, "saveButton");
        assertEquals("Some inputs are not valid!", Gui.closeMessage());
        assertEquals(0, hvl.getNumberOfSystems());
        assertFalse(dialog.wasSaveButtonClicked());
        // After refused saves the dialog stays open and usable, and the line stays empty.
        assertTrue(dialog.isDisplayable());

        Gui.edt(() -> ((JTabbedPane) Gui.find(dialog, "subconductorMode")).setSelectedIndex(1));
        select(0);
        Gui.type(dialog, "subconductorX", "0");
        Gui.type(dialog, "subconductorY", "0");
        Gui.type(dialog, "subconductorDiameterExpert", "90");
        // An expert row with diameter 90 at (0, 0) is refused when it is saved into the list,
        // before any save of the system.
        Gui.click(dialog, "saveSubconductorButton");
        assertEquals("Some inputs are not valid!", Gui.closeMessage());
        Gui.type(dialog, "subconductorDiameterExpert", "");
        Gui.click(dialog, "saveSubconductorButton");
        assertEquals("Some parameters were not specified!", Gui.closeMessage());
        // Neither refused row was added, so the list still holds the new entry, SC1 and SC2.
        assertEquals(3, rows().size());
    }

    /** Creates the dialog as the main window does, without showing it, as it is modal */
    private void open(ElectricalSystem system) throws Exception {
        // The dialog is modal, so making it visible would block; building it on the event dispatch
        // thread is enough to use its fields.
        Gui.edt(() -> dialog = new ZenleTraSystemProperties(view.getFrame(), hvl, system));
    }

    private void select(int index) throws Exception {
        Gui.edt(() -> list().setSelectedIndex(index));
    }

    private String text(String fieldName) {
        return ((JTextField) Gui.find(dialog, fieldName)).getText();
    }

    private JList list() {
        return Gui.find(dialog, "subconductorList");
    }

    private List<Object> rows() {
        // Copies the list model's rows into a list, so the test compares a snapshot rather than
        // the live model.
        return Collections.list(((DefaultListModel) list().getModel()).elements());
    }
}
