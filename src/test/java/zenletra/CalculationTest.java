/*
 * Drives the main window through the Gui helpers. Each test builds a line on the event thread,
 * presses the calculate button, and reads back two things: the sound power labels on the line
 * chart's dot renderer and the values of the electric field plot. A window-event listener catches
 * the progress dialog by its name when it opens, so a test can check that the dialog closed with
 * its bar at 100, or that it was never built. Known answers come from a single line charge, from
 * the mirror symmetry of a flat three-phase line, and from each system calculated on a line of its
 * own.
 */
package zenletra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Jama.Matrix;

/**
 * The calculation as the main window runs it, with its progress dialog, its sound power labels
 * and its electric field plot, on lines with known answers; and the ways it refuses or fails.
 */
public class CalculationTest {

    /**
     * Three conductors side by side at x -10, 0 and 10 and height 20: x in row 0, y in row 1, one
     * conductor per column.
     */
    private static final Matrix THREE_CONDUCTORS = new Matrix(new double[][] {{-10, 0, 10}, {20, 20, 20}});
    /**
     * Offsets of a twin bundle's two subconductors from their conductor's centre, one to the left
     * and one to the right at the same height; TWIN_RADII gives each of them the radius 16.
     */
    private static final Matrix TWIN_BUNDLE = new Matrix(new double[][] {{-200, 200}, {0, 0}});
    private static final Matrix TWIN_RADII = new Matrix(new double[][] {{16, 16}});

    private ZenleTraView view;
    private HighVoltageLine hvl;
    /** The progress dialog of the last calculation, caught when it opened */
    private JDialog progress;
    /**
     * Keeps the last dialog named calculationProgress that opened; it stays null when calculate
     * returns before it builds the dialog.
     */
    private final AWTEventListener progressListener = event -> {
        if (event.getID() == WindowEvent.WINDOW_OPENED
                && "calculationProgress".equals(((WindowEvent) event).getWindow().getName())) {
            progress = (JDialog) ((WindowEvent) event).getWindow();
        }
    };

    @Before
    public void startWithEmptyLine() throws Exception {
        // The line is cleared before hvl is taken, so the systems a test adds go to the line the
        // window then calculates.
        view = Gui.start();
        Gui.clearLine(view);
        hvl = Gui.line(view);
        Toolkit.getDefaultToolkit().addAWTEventListener(progressListener, AWTEvent.WINDOW_EVENT_MASK);
    }

    @After
    public void stopListening() {
        // Removed after each test, so a listener from one test does not go on catching the dialogs
        // of later tests.
        Toolkit.getDefaultToolkit().removeAWTEventListener(progressListener);
    }

    @Test
    public void singleConductorAboveGroundHasTheFieldOfALineCharge() throws Exception {
        double radius = 15; // mm
        double height = 10; // m
        double voltage = 100; // kV rms
        // A lone conductor at x 0 and height 10 m, with a 2x1 zero matrix as its bundle offset and
        // a 15 mm radius; the last argument -1 adds a new system instead of replacing one.
        Gui.edt(() -> hvl.addOrSetAcSinglePhaseSystem(voltage, new Matrix(new double[][] {{0}, {height}}),
                new Matrix(2, 1), new Matrix(new double[][] {{radius}}), false, null, -1));
        Gui.clickAndWait(view.getComponent(), "calculateButton");

        // clickAndWait returns after the run, by which time CalculationThread has hidden the
        // dialog and filled the bar.
        assertFalse(progress.isShowing());
        assertEquals(100, ((JProgressBar) Gui.find(progress, "calculationProgressBar")).getValue());
        // U / (r ln(2h/r)) in kV/cm with r in cm, the rms field for the rms voltage
        double expected = voltage / (radius / 10 * Math.log(2 * height * 1000 / radius));
        // With r = 1.5 cm and 2h/r = 20000 / 15 ≈ 1333.3, ln ≈ 7.196 and the expected field is 100
        // / (1.5 · 7.196) ≈ 9.26 kV/cm; every plotted point must match it within 1%.
        double[] field = Gui.plotElectricField(view, 1, 1, 1);
        assertEquals(22, field.length);
        for (double value : field) {
            assertEquals(expected, value, expected * 0.01);
        }
        // A single-phase system has one conductor, so phase 2 fails the conductor count check in
        // plotElectricField and only a message shows.
        Gui.setPlot(view, 1, 2, 1);
        Gui.click(view.getComponent(), "plotElectricFieldButton");
        assertEquals("The line has no such electrical system, phase or subconductor!", Gui.closeMessage());
    }

    @Test
    public void threePhaseOuterPhasesMirrorAndEachConductorCarriesOneLabel() throws Exception {
        Gui.edt(() -> hvl.addOrSetAcThreePhaseSystem(380, THREE_CONDUCTORS, TWIN_BUNDLE, TWIN_RADII, false, null, -1));
        Gui.clickAndWait(view.getComponent(), "calculateButton");
        // A second run must still leave one label per conductor, because calculate drops the
        // labels of the previous run first.
        Gui.clickAndWait(view.getComponent(), "calculateButton");

        List<XYTextAnnotation> labels = soundPowerLabels();
        assertEquals(3, labels.size());
        for (int i = 0; i < 3; i++) {
            // The labels come in conductor order, each at its own conductor's x.
            assertEquals(THREE_CONDUCTORS.get(0, i), labels.get(i).getX(), 0);
        }
        double[] outerLeft = Gui.plotElectricField(view, 1, 1, 1);
        double[] middle = Gui.plotElectricField(view, 1, 2, 1);
        // Subconductor 1 of the left phase and subconductor 2 of the right phase mirror each other
        // across x = 0, since the bundle puts subconductor 1 on the left.
        double[] outerRight = Gui.plotElectricField(view, 1, 3, 2);
        int n = outerLeft.length;
        for (int m = 0; m < n; m++) {
            // the contour point at angle a of one mirrors the one at pi - a of the other
            assertEquals(outerLeft[m], outerRight[(n / 2 - m + n) % n], 1e-6);
        }
        assertTrue(max(middle) > max(outerLeft));

        // a change of the line drops the results and their labels
        Gui.click(view.getComponent(), "addSystemButton");
        ZenleTraSystemProperties dialog = Gui.waitForWindow(ZenleTraSystemProperties.class);
        Gui.type(dialog, "conductor1Y", "40");
        Gui.type(dialog, "conductor2Y", "40");
        Gui.type(dialog, "conductor3Y", "40");
        Gui.click(dialog, "saveButton");
        Gui.waitForClose(dialog);
        // Saving the dialog runs lineChanged, which removes the labels and drops the results, so
        // the plot then asks for a calculation.
        assertTrue(soundPowerLabels().isEmpty());
        Gui.click(view.getComponent(), "plotElectricFieldButton");
        assertEquals("There are no results for the line as it is. Calculate first.", Gui.closeMessage());
    }

    @Test
    public void mixedLineFindsEverySubconductorByItsSystemsPlace() throws Exception {
        // systems a kilometre apart barely see each other, so each has the field it has alone
        List<Consumer<HighVoltageLine>> systems = Arrays.asList(
            line -> line.addOrSetAcSinglePhaseSystem(15, new Matrix(new double[][] {{-3000}, {12}}),
                    new Matrix(2, 1), new Matrix(new double[][] {{12}}), false, null, -1),
            line -> line.addOrSetAcThreePhaseSystem(380, THREE_CONDUCTORS, TWIN_BUNDLE, TWIN_RADII, false, null, -1),
            line -> line.addOrSetDcTwoPhaseSystem(new double[] {500, -500}, new Matrix(new double[][] {{995, 1005}, {25, 25}}),
                    TWIN_BUNDLE, TWIN_RADII, false, null, -1),
            line -> line.addOrSetAcThreePhaseSystem(220, new Matrix(new double[][] {{-1010, -1000, -990}, {15, 15, 15}}),
                    new Matrix(2, 1), new Matrix(new double[][] {{14}}), false, null, -1));
        Gui.edt(() -> systems.forEach(system -> system.accept(hvl)));
        Gui.clickAndWait(view.getComponent(), "calculateButton");
        // One label per conductor: 1 + 3 + 2 + 3 gives nine.
        assertEquals(9, soundPowerLabels().size());

        for (int i = 0; i < systems.size(); i++) {
            // Each system alone on a fresh line gives the reference field; there it is system 0,
            // whatever its place in the mixed line.
            HighVoltageLine alone = new HighVoltageLine();
            systems.get(i).accept(alone);
            ElectricField fieldAlone = new ElectricField(alone, 0.01, new JProgressBar());
            fieldAlone.calculateElectricField();
            ElectricalSystem system = hvl.getSystem(i);
            // The last subconductor is 0 for single-conductor bundles and 1 for twin bundles, so
            // the plot index must follow each system's own bundle.
            int last = system.getNumberOfSubconductors() - 1;
            for (int j = 0; j < system.getNumberOfConductors(); j++) {
                double[] mixed = Gui.plotElectricField(view, i + 1, j + 1, last + 1);
                double[] expected = fieldAlone.getRmsFieldOfSubconductor(0, j, last);
                for (int m = 0; m < mixed.length; m++) {
                    assertEquals("ES" + (i + 1) + " Ph" + (j + 1), expected[m], mixed[m], expected[m] * 0.01);
                }
            }
        }
    }

    @Test
    public void aSystemOverwrittenWithOneOfAnotherTypeIsCalculatedAsItsNewType() throws Exception {
        Consumer<HighVoltageLine> overwrite = line -> {
            line.addOrSetAcThreePhaseSystem(380, THREE_CONDUCTORS, TWIN_BUNDLE, TWIN_RADII, false, null, -1);
            line.addOrSetDcTwoPhaseSystem(new double[] {500, -500}, new Matrix(new double[][] {{-6, 6}, {30, 30}}),
                    TWIN_BUNDLE, TWIN_RADII, false, null, -1);
            // Index 0 replaces the three-phase system with a single-phase one, leaving the
            // single-phase system at 0 and the DC system at 1.
            line.addOrSetAcSinglePhaseSystem(15, new Matrix(new double[][] {{0}, {12}}),
                    TWIN_BUNDLE, TWIN_RADII, false, null, 0);
        };
        // checked on a line of its own first, so that a miscounted line cannot stay in the window
        HighVoltageLine alone = new HighVoltageLine();
        overwrite.accept(alone);
        // An empty three-phase list and a single-phase index list holding 0 show that the replaced
        // system is no longer counted under its old type.
        assertEquals(0, alone.getAcThreePhaseSystems().length);
        assertArrayEquals(new int[] {0}, alone.getAcSinglePhaseSystemIndices());
        Gui.edt(() -> overwrite.accept(hvl));
        Gui.clickAndWait(view.getComponent(), "calculateButton");
        List<XYTextAnnotation> labels = soundPowerLabels();
        // One label for the single-phase conductor and two for the DC system; the first is the
        // single-phase conductor at x 0.
        assertEquals(3, labels.size());
        assertEquals(0, labels.get(0).getX(), 0);
    }

    @Test
    public void badInputsAndFailingRunsEndInAMessage() throws Exception {
        // -1 breaks the positive-with-zero rule, so the verifier clears the flag and checkInputs
        // stops before anything else.
        Gui.type(view.getComponent(), "rainRateL5", "-1");
        Gui.click(view.getComponent(), "calculateButton");
        assertEquals("Some inputs are not valid!", Gui.closeMessage());
        Gui.type(view.getComponent(), "rainRateL5", "6.5");
        // Typing 6.5 back sets the flag again; an empty text passes the verifier, so the
        // empty-text check is what refuses here.
        Gui.type(view.getComponent(), "calculationAccuracy", "");
        Gui.click(view.getComponent(), "calculateButton");
        assertEquals("Some parameters were not specified!", Gui.closeMessage());
        Gui.type(view.getComponent(), "calculationAccuracy", "0.01");

        String failed = "The calculation failed. Check that the line has systems and that no subconductors overlap.";
        // The line is still empty, so calculate returns before it builds the progress dialog and
        // the listener never sees one.
        Gui.click(view.getComponent(), "calculateButton");
        assertEquals(failed, Gui.closeMessage());
        assertNull(progress);

        // two systems in one place make the matrix of the charge simulation singular
        Gui.edt(() -> {
            for (int i = 0; i < 2; i++) {
                hvl.addOrSetAcThreePhaseSystem(380, THREE_CONDUCTORS, TWIN_BUNDLE, TWIN_RADII, false, null, -1);
            }
        });
        Gui.click(view.getComponent(), "calculateButton");
        assertEquals(failed, Gui.closeMessage());
        // This time the dialog opened and closed, and the failed run kept no results and added no
        // labels.
        assertFalse(progress.isShowing());
        assertTrue(soundPowerLabels().isEmpty());
        Gui.click(view.getComponent(), "plotAudibleNoiseButton");
        assertEquals("There are no results for the line as it is. Calculate first.", Gui.closeMessage());

        Gui.clearLine(view);
        Gui.edt(() -> hvl.addOrSetAcThreePhaseSystem(380, THREE_CONDUCTORS, TWIN_BUNDLE, TWIN_RADII, false, null, -1));
        Gui.clickAndWait(view.getComponent(), "calculateButton");
        Gui.type(view.getComponent(), "plotXMin", "0");
        Gui.type(view.getComponent(), "plotXMax", "0.05");
        // floor((0.05 - 0) / 0.1) gives 0 points, below the one required.
        Gui.click(view.getComponent(), "plotAudibleNoiseButton");
        assertEquals("The x range must be at least 0.1 m long!", Gui.closeMessage());
        Gui.type(view.getComponent(), "plotXMax", "1");
        Gui.clickAndWait(view.getComponent(), "plotAudibleNoiseButton");
        // floor((1 - 0) / 0.1) gives 10 points.
        assertEquals(10, Gui.plotted().length);
        Gui.type(view.getComponent(), "plotXMin", "-50");
        Gui.type(view.getComponent(), "plotXMax", "50");
    }

    private List<XYTextAnnotation> soundPowerLabels() {
        List<XYTextAnnotation> labels = new ArrayList<XYTextAnnotation>();
        for (Object annotation : hvl.getXYDotRenderer().getAnnotations()) {
            // Only texts of the form Lw=<number>dB(A) count as sound power labels; every
            // annotation on the renderer must be an XYTextAnnotation, or the cast fails.
            if (((XYTextAnnotation) annotation).getText().matches("Lw=[0-9.]+dB\\(A\\)")) {
                labels.add((XYTextAnnotation) annotation);
            }
        }
        return labels;
    }

    private static double max(double[] values) {
        // values must hold at least one element, since values[0] seeds the maximum.
        double max = values[0];
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
