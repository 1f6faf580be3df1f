/*
 * Drives the main window of the program as started by its main method, through the same buttons a
 * user would press. Each test first empties the window's line, since all tests share the one
 * started program. Adding or editing opens the modal system properties dialog, so the click does
 * not wait; the test then waits for the dialog, fills and saves it, and waits for it to close.
 * After that the results are read from the line chart's two datasets, its label annotations and
 * the system list.
 */
package zenletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.data.xy.XYZDataset;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window started as the program starts it: systems added, edited and removed through its
 * actions and the system properties dialog, checked on its line chart and its list.
 */
public class ZenleTraViewTest {

    private ZenleTraView view;

    @Before
    public void startWithEmptyLine() throws Exception {
        view = Gui.start();
        // Without this, systems added by an earlier test would still be on the shared window's
        // line.
        Gui.clearLine(view);
    }

    @Test
    public void addsAndEditsAThreePhaseSystemInNormalMode() throws Exception {
        // The button opens a modal dialog, so the click does not wait for its action to end.
        Gui.click(view.getComponent(), "addSystemButton");
        ZenleTraSystemProperties dialog = Gui.waitForWindow(ZenleTraSystemProperties.class);
        Gui.edt(() -> ((JSpinner) Gui.find(dialog, "numberOfSubconductors")).setValue(3));
        Gui.type(dialog, "subconductorDiameterNormal", "30");
        Gui.type(dialog, "bundleDiameter", "400");
        Gui.type(dialog, "bundlePlacementStartingAngle", "90");
        Gui.click(dialog, "saveButton");
        // Waits until the code after the modal dialog has also run, so that the chart is already
        // updated.
        Gui.waitForClose(dialog);

        XYZDataset subconductors = (XYZDataset) plot().getDataset(0);
        assertEquals(1, subconductors.getSeriesCount());
        // Dataset 0 holds the subconductors, one series per system: 3 phases × 3 subconductors
        // gives 9 points, ordered by phase and then by subconductor.
        assertEquals(9, subconductors.getItemCount(0));
        double[] conductorX = {-10, 0, 10};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The three subconductors are 120° apart, starting at the given 90°. A bundle
                // diameter of 400 mm puts them 0.2 m from the conductor, so the first one of phase
                // 1 is at (-10, 20.2).
                double angle = 2 * Math.PI / 3 * j + Math.PI / 2;
                assertEquals(conductorX[i] + 0.2 * Math.cos(angle), subconductors.getXValue(0, i * 3 + j), 1e-9);
                assertEquals(20 + 0.2 * Math.sin(angle), subconductors.getYValue(0, i * 3 + j), 1e-9);
                // The z value is the radius in metres: half of 30 mm is 0.015.
                assertEquals(0.015, subconductors.getZValue(0, i * 3 + j), 1e-12);
            }
        }
        // Each label reads "ES1, PhN", one per phase, so the three sorted labels print joined by
        // commas.
        assertEquals("[ES1, Ph1, ES1, Ph2, ES1, Ph3]", labels().toString());
        assertEquals("ES1 (three-phase AC)", systemList().getModel().getElementAt(0));

        select(0);
        Gui.click(view.getComponent(), "editSystemButton");
        ZenleTraSystemProperties editDialog = Gui.waitForWindow(ZenleTraSystemProperties.class);
        // The edit dialog is filled from the stored system, including the default voltage of 380.
        assertEquals("380.0", ((JTextField) Gui.find(editDialog, "voltageACThreePhaseSystem")).getText());
        assertEquals(3, ((JSpinner) Gui.find(editDialog, "numberOfSubconductors")).getValue());
        assertEquals("90.0", ((JTextField) Gui.find(editDialog, "bundlePlacementStartingAngle")).getText());
        Gui.type(editDialog, "conductor1Y", "22");
        Gui.click(editDialog, "saveButton");
        Gui.waitForClose(editDialog);

        // The dataset fetched before the edit is read again, so the test expects the window to
        // update that same object rather than replace it.
        assertEquals(1, subconductors.getSeriesCount());
        // Subconductor 0 sits at the top of its bundle: the new height of 22 plus 0.2.
        assertEquals(22 + 0.2, subconductors.getYValue(0, 0), 1e-9);
        assertEquals(1, systemList().getModel().getSize());
        // Editing replaces the system's three labels instead of adding new ones.
        assertEquals(3, labels().size());
    }

    @Test
    public void removingASystemRedrawsAndRenumbersTheOthers() throws Exception {
        // Adds three default systems that differ only in the height of all three conductors.
        for (String height : new String[] {"20", "25", "30"}) {
            Gui.click(view.getComponent(), "addSystemButton");
            ZenleTraSystemProperties dialog = Gui.waitForWindow(ZenleTraSystemProperties.class);
            for (String conductorY : new String[] {"conductor1Y", "conductor2Y", "conductor3Y"}) {
                Gui.type(dialog, conductorY, height);
            }
            Gui.click(dialog, "saveButton");
            Gui.waitForClose(dialog);
        }
        select(1);
        Gui.clickAndWait(view.getComponent(), "removeSystemButton");

        XYZDataset subconductors = (XYZDataset) plot().getDataset(0);
        assertEquals(2, subconductors.getSeriesCount());
        // Dataset 1 holds the conductors, one series per remaining system; their first points lie
        // at the heights 20 and 30.
        assertEquals(2, plot().getDataset(1).getSeriesCount());
        assertEquals(20, plot().getDataset(1).getYValue(0, 0), 0);
        assertEquals(30, plot().getDataset(1).getYValue(1, 0), 0);
        // The second remaining series belongs to the 30 m system, so its subconductors lie near
        // 30.
        assertTrue(subconductors.getYValue(1, 0) > 29);
        List<String> labels = labels();
        // The system that was third is renumbered as ES2 in its labels.
        assertEquals("[ES1, Ph1, ES1, Ph2, ES1, Ph3, ES2, Ph1, ES2, Ph2, ES2, Ph3]", labels.toString());
        for (Object annotation : ((AbstractXYItemRenderer) plot().getRenderer(1)).getAnnotations()) {
            XYTextAnnotation label = (XYTextAnnotation) annotation;
            // The labels stay at the height of their own system, so a label is not left at the
            // removed system's height of 25.
            assertEquals(label.getText().startsWith("ES1") ? 20 : 30, label.getY(), 0);
        }
        assertEquals(2, systemList().getModel().getSize());
        assertEquals("ES2 (three-phase AC)", systemList().getModel().getElementAt(1));
    }

    private XYPlot plot() {
        // Renderer 1 of this plot holds the system and phase labels, as labels() below reads them.
        return ((ChartPanel) Gui.find(view.getComponent(), "lineChart")).getChart().getXYPlot();
    }

    private JList systemList() {
        return Gui.find(view.getComponent(), "systemList");
    }

    private void select(int index) throws Exception {
        Gui.edt(() -> systemList().setSelectedIndex(index));
    }

    /** The texts of the labels on the line chart, sorted */
    private List<String> labels() {
        List<String> labels = new ArrayList<String>();
        for (Object annotation : ((AbstractXYItemRenderer) plot().getRenderer(1)).getAnnotations()) {
            labels.add(((XYTextAnnotation) annotation).getText());
        }
        Collections.sort(labels);
        return labels;
    }
}
