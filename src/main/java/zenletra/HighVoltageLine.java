package zenletra;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart.renderer.xy.XYDotRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.ui.TextAnchor;

/**
 * Holds the electrical systems of one line and the chart data drawn from them. Each per-type
 * counter must equal the number of systems of that type in the list, because the per-type getters
 * size their arrays from it.
 */
public class HighVoltageLine implements Serializable
{
    // Electrical systems of the line and their count per type
    private ArrayList<ElectricalSystem> systems = new ArrayList<ElectricalSystem>();
    /**
     * Counters change when a system is appended, removed or overwritten, so an overwrite by a
     * system of a different type moves the count from the old type to the new one.
     */
    private int numberOfAcThreePhaseSystems = 0;
    private int numberOfAcSinglePhaseSystems = 0;
    private int numberOfDcTwoPhaseSystems = 0;
    
    // Graphical representation of the high-voltage line
    private DefaultXYZDataset xyzDataset = new DefaultXYZDataset();
    private DefaultXYDataset xyDataset = new DefaultXYDataset();
    /**
     * With SCALE_ON_DOMAIN_AXIS, bubble sizes are measured in x-axis units, so subconductor radii
     * are drawn to the same scale as positions.
     */
    private XYBubbleRenderer bubbleRenderer = new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_DOMAIN_AXIS);
    private XYDotRenderer dotRenderer = new XYDotRenderer();
    /**
     * One label per conductor, stored in the same order as the systems in the list and their
     * conductors. The flat slot for a conductor is the number of conductors in all earlier systems
     * plus its own index.
     */
    private ArrayList<XYTextAnnotation> conductorAnnotations;
    /**
     * Kept apart from the conductor labels so the sound power labels can be removed without
     * redrawing the line.
     */
    private ArrayList<XYTextAnnotation> splAnnotations;
            
    // Constructor method for the HighVoltageLine class
    public HighVoltageLine()
    {
        // XY dot renderer settings
        dotRenderer.setDotWidth(5);
        dotRenderer.setDotHeight(5);
        
        // Instantiation of different arraylists
        conductorAnnotations = new ArrayList<XYTextAnnotation>();
        splAnnotations = new ArrayList<XYTextAnnotation>();
    }
    
    // Method to create and/or set a three-phase AC H.V. system within the line
    public void addOrSetAcThreePhaseSystem(double  acSystemVoltage,
                                           Matrix  conductorPositions,
                                           Matrix  relSubconductorPositions,
                                           Matrix  subconductorRadii,
                                           boolean subconductorNormalModeEnabled,
                                           double[] subconductorNormalModeParameters,
                                           int systemIndex)
    {
        // Create a new electrical system
        ElectricalSystem system = new ElectricalSystem();
        system.createAcThreePhaseSystem(acSystemVoltage, conductorPositions, relSubconductorPositions, subconductorRadii,
                                        subconductorNormalModeEnabled, subconductorNormalModeParameters);
        
        // Add system if new, otherwise overwrite with modifications
        if (systemIndex == -1) {
           systems.add(system);
           numberOfAcThreePhaseSystems += 1;
        } else {
            // The system must be stored in the list before drawSystem runs, because drawSystem
            // finds its series key and label slot through systems.indexOf. It is put after the old
            // system, whose removal lowers its type's counter and redraws all systems, since the
            // two may differ in type and number of conductors.
            systems.add(systemIndex + 1, system);
            numberOfAcThreePhaseSystems += 1;
            removeSystem(systemIndex);
        }
        
        // Draw the electrical system on the HV line graphics
        drawSystem(system);        
    }
    
    // Method to create and/or set a single-phase AC H.V. system within the line
    public void addOrSetAcSinglePhaseSystem(double  acSystemVoltage,
                                            Matrix  conductorPosition,
                                            Matrix  relSubconductorPositions,
                                            Matrix  subconductorRadii,
                                            boolean subconductorNormalModeEnabled,
                                            double[] subconductorNormalModeParameters,
                                            int systemIndex)
    {
        // Create a new electrical system
        ElectricalSystem system = new ElectricalSystem();
        system.createAcSinglePhaseSystem(acSystemVoltage, conductorPosition, relSubconductorPositions, subconductorRadii,
                                         subconductorNormalModeEnabled, subconductorNormalModeParameters);
        
        // Add system if new, otherwise overwrite with modifications
        if (systemIndex == -1) {
           systems.add(system);
           numberOfAcSinglePhaseSystems += 1;
        } else {
            // Put after the old system, whose removal lowers its counter and redraws the line
            systems.add(systemIndex + 1, system);
            numberOfAcSinglePhaseSystems += 1;
            removeSystem(systemIndex);
        }
        
        // Draw the electrical system on the HV line graphics
        drawSystem(system);         
    }
    
    // Method to create and/or set a two-phase DC H.V. system within the line
    public void addOrSetDcTwoPhaseSystem(double[] dcSystemVoltage,
                                         Matrix   conductorPositions,
                                         Matrix   relSubconductorPositions,
                                         Matrix   subconductorRadii,
                                         boolean  subconductorNormalModeEnabled,
                                         double[] subconductorNormalModeParameters,
                                         int systemIndex)
    {
        // Create a new electrical system
        ElectricalSystem system = new ElectricalSystem();
        system.createDcTwoPhaseSystem(dcSystemVoltage, conductorPositions, relSubconductorPositions, subconductorRadii,
                                      subconductorNormalModeEnabled, subconductorNormalModeParameters);
        
        // Add system if new, otherwise overwrite with modifications
        if (systemIndex == -1) {
           systems.add(system);
           numberOfDcTwoPhaseSystems += 1;
        } else {
            // Put after the old system, whose removal lowers its counter and redraws the line
            systems.add(systemIndex + 1, system);
            numberOfDcTwoPhaseSystems += 1;
            removeSystem(systemIndex);
        }
        
        // Draw the electrical system on the HV line graphics
        drawSystem(system);
    }
    
    // Method to remove an electrical system from the high-voltage line
    public boolean removeSystem(int systemIndex)
    {
        // Get electrical system a priori to its removal
        ElectricalSystem system = systems.get(systemIndex);
        
        // Remove system from the arraylist
        if (systems.remove(systemIndex) != null) {
            
            // Re-calculate the number of specific systems
            switch (system.getSystemType()) {
                // The counter of the removed system's type is lowered so the per-type getters keep
                // sizing their arrays correctly.
                case AC_THREE_PHASE_SYSTEM:
                    numberOfAcThreePhaseSystems -= 1;
                    break;
                case AC_SINGLE_PHASE_SYSTEM:
                    numberOfAcSinglePhaseSystems -= 1;
                    break;
                case DC_TWO_PHASE_SYSTEM:
                    numberOfDcTwoPhaseSystems -= 1;
                    break;
            }
            
            // Re-draw all electrical systems which are included in the high-voltage line
            redrawSystems();
            return true;
            
        }
        
        return false;
    }
    
    // Getter methods for the different attributes and other important data items
    public ElectricalSystem getSystem(int index) {
        return systems.get(index);
    }
    public int getSystemIndex(ElectricalSystem system) {
        return systems.indexOf(system);
    }
    
    /**
     * The array is sized from the counter and filled in list order. If the counter and the list
     * disagree, the array is left with null slots or the fill throws an index error.
     */
    public ElectricalSystem[] getAcThreePhaseSystems() {
        ElectricalSystem[] acThreePhaseSystems = new ElectricalSystem[numberOfAcThreePhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.AC_THREE_PHASE_SYSTEM) {
                acThreePhaseSystems[z++] = system;
            }
        }
        return acThreePhaseSystems;
    }
    /**
     * Returns the list positions in the same order as getAcThreePhaseSystems, so the nth index
     * belongs to the nth system in that array.
     */
    public int[] getAcThreePhaseSystemIndices() {
        int[] acThreePhaseSystemIndices = new int[numberOfAcThreePhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.AC_THREE_PHASE_SYSTEM) {
                acThreePhaseSystemIndices[z++] = i;
            }
        }
        return acThreePhaseSystemIndices;
    }
    
    public ElectricalSystem[] getAcSinglePhaseSystems() {
        ElectricalSystem[] acSinglePhaseSystems = new ElectricalSystem[numberOfAcSinglePhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.AC_SINGLE_PHASE_SYSTEM) {
                acSinglePhaseSystems[z++] = system;
            }
        }
        return acSinglePhaseSystems;
    }
    public int[] getAcSinglePhaseSystemIndices() {
        int[] acSinglePhaseSystemIndices = new int[numberOfAcSinglePhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.AC_SINGLE_PHASE_SYSTEM) {
                acSinglePhaseSystemIndices[z++] = i;
            }
        }
        return acSinglePhaseSystemIndices;
    }
    
    public ElectricalSystem[] getDcTwoPhaseSystems() {
        ElectricalSystem[] dcTwoPhaseSystems = new ElectricalSystem[numberOfDcTwoPhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.DC_TWO_PHASE_SYSTEM) {
                dcTwoPhaseSystems[z++] = system;
            }
        }
        return dcTwoPhaseSystems;
    }
    public int[] getDcTwoPhaseSystemIndices() {
        int[] dcTwoPhaseSystemIndices = new int[numberOfDcTwoPhaseSystems];
        int z = 0;
        for (int i = 0; i < systems.size(); i++) {
            ElectricalSystem system = systems.get(i);
            if (system.getSystemType() == SystemType.DC_TWO_PHASE_SYSTEM) {
                dcTwoPhaseSystemIndices[z++] = i;
            }
        }
        return dcTwoPhaseSystemIndices;
    }
    
    public int getNumberOfSystems() {
        return systems.size();
    }
    public DefaultXYZDataset getDefaultXYZDataset() {
        return xyzDataset;
    }
    public DefaultXYDataset getXYDefaultDataset() {
        return xyDataset;
    }
    public XYBubbleRenderer getXYBubbleRenderer() {
        return bubbleRenderer;
    }
    public XYDotRenderer getXYDotRenderer() {
        return dotRenderer;
    }
    
    /**
     * Conductor j of system i is labelled with its Leq sound power level during rain. Calling this
     * twice without removing the old labels leaves duplicate labels on the chart.
     */
    public void calculateAndDrawSoundPowerLevelAnnotations(AudibleNoise audibleNoise)
    {
        for (int i = 0; i < systems.size(); i++)
        {
            ElectricalSystem system = systems.get(i);
            int numberOfConductors = system.getNumberOfConductors();
            for (int j = 0; j < numberOfConductors; j++)
            {
                // Sound power level (SPL) of conductor j, rounded to two decimals
                double Lw = audibleNoise.getSoundPowerLevelLeqDuringRainOfConductor(i, j);
                // Rounds to two decimals, for example 61.2345 becomes 6123.45, rounds to 6123, and
                // gives 61.23.
                Lw = Math.round(Lw * 100.00d) / 100.00d;
                XYTextAnnotation annotation = new XYTextAnnotation("Lw=" + Lw + "dB(A)",
                                                                   system.getConductorAbsolutePositionX(j),
                                                                   system.getConductorAbsolutePositionY(j));
                annotation.setFont(new Font("SansSerif", Font.BOLD, 12));
                annotation.setTextAnchor(TextAnchor.TOP_CENTER);
                annotation.setPaint(Color.blue);
                dotRenderer.addAnnotation(annotation);
                splAnnotations.add(annotation);
            }
        }
    }
    
    public void removeSoundPowerLevelAnnotations()
    {
        // Only the sound power labels are removed. The conductor labels stay on the dot renderer.
        for (int i = 0; i < splAnnotations.size(); i++) {
            dotRenderer.removeAnnotation(splAnnotations.get(i));
        }
        splAnnotations.clear();
    }
    
    // Re-draw the electrical systems in the high-voltage line graphics (used upon removal of a system)
    private void redrawSystems()
    {
        // Clear the graphics of the HV line
        int numberOfSeries = xyzDataset.getSeriesCount();
        // Each removal shifts the remaining series down, so removing by a rising index skips every
        // other series. With three series, indices 0 and 1 are removed and the series that started
        // in position 1 is left.
        for (int i = 0; i < numberOfSeries; i++) {
            xyzDataset.removeSeries(i);
        }
        numberOfSeries = xyDataset.getSeriesCount();
        for (int i = 0; i < numberOfSeries; i++) {
            xyDataset.removeSeries(i);
        }
        conductorAnnotations.clear();
        // Removes every annotation from the dot renderer, including any sound power labels, but
        // splAnnotations still holds references to them.
        dotRenderer.removeAnnotations();
        bubbleRenderer.clearSeriesPaints(true);
        dotRenderer.clearSeriesPaints(true);
        
        // Re-draw systems
        for (int i = 0; i < systems.size(); i++) {
            drawSystem(systems.get(i));
        }
    }
    
    // Draw the system in the high-voltage line graphics
    private void drawSystem(ElectricalSystem system)
    {
        int numberOfConductors = system.getNumberOfConductors();
        int numberOfSubconductors = system.getNumberOfSubconductors();
        // Subconductor data is flattened in row-major order. With 3 conductors of 4 subconductors
        // each, subconductor j of conductor i sits at column i*4+j, for 12 columns in total.
        double[][] xyzData = new double[3][numberOfConductors*numberOfSubconductors];
        double[][] xyData = new double[2][numberOfConductors];    
        for (int i = 0; i < numberOfConductors; i++)
        {
            // XYZ data containing the position and radius of all subconductors within the electrical system
            for (int j = 0; j < numberOfSubconductors; j++)
            {
                xyzData[0][i*numberOfSubconductors+j] = system.getSubconductorAbsolutePositionX(i, j);
                xyzData[1][i*numberOfSubconductors+j] = system.getSubconductorAbsolutePositionY(i, j);
                // Divides the radius by 1000, so a radius of 15 becomes a bubble of 0.015 in plot
                // units.
                xyzData[2][i*numberOfSubconductors+j] = system.getSubconductorRadius(j) / 1000.0d;
            }
            
            // XY data containing only the position of conductors within the electrical system
            xyData[0][i] = system.getConductorAbsolutePositionX(i);
            xyData[1][i] = system.getConductorAbsolutePositionY(i);
            
            // Conductor label declaration and initialization
            int annotationIndex = 0;
            // The flat label slot is the total conductor count of all systems before this one. For
            // example, if the earlier systems have 3 and 1 conductors, conductor 0 of this system
            // goes to slot 4.
            for (int k = 0; k < systems.indexOf(system); k++) {
                annotationIndex += systems.get(k).getNumberOfConductors();
            }
            annotationIndex += i;
            XYTextAnnotation annotation = new XYTextAnnotation("ES" +
                                                               String.valueOf(systems.indexOf(system)+1) +
                                                               ", Ph" +
                                                               String.valueOf(i+1),
                                                               xyData[0][i],
                                                               xyData[1][i]);
            annotation.setFont(new Font("SansSerif", Font.PLAIN, 12));
            annotation.setTextAnchor(TextAnchor.BOTTOM_CENTER);
            // A slot past the end is new and is appended. An existing slot belongs to an
            // overwritten system, so its old label is removed from the renderer before the new one
            // is added.
            if (annotationIndex >= conductorAnnotations.size())
            {
                dotRenderer.addAnnotation(annotation);
                conductorAnnotations.add(annotation);
            }
            else
            {
                dotRenderer.removeAnnotation(conductorAnnotations.get(annotationIndex));
                dotRenderer.addAnnotation(annotation);
                conductorAnnotations.set(annotationIndex, annotation);
            }
        }
        // The series key is the system's list index. Adding a series with a key that already
        // exists replaces that series, so an overwritten system is redrawn in place.
        xyzDataset.addSeries(systems.indexOf(system), xyzData);
        xyDataset.addSeries(systems.indexOf(system), xyData);
        
        // XY bubble and dot renderer settings
        bubbleRenderer.setBaseOutlinePaint(Color.lightGray);
        bubbleRenderer.setSeriesPaint(systems.indexOf(system), Color.lightGray);
        dotRenderer.setSeriesPaint(systems.indexOf(system), Color.magenta);
    }
}
