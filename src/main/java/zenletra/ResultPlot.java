/*
 * Builds a window holding one line chart, either the rms electric field around one subconductor
 * against angle or a chosen sound level along a horizontal line at a fixed height. Each create
 * method first stores its settings in fields so that getters can later report which plot was made
 * and with what inputs. It then fills xyData and hands it to createResultPlot, which builds the
 * chart frame. The field must be filled before that call, because the axis range is computed from
 * this.xyData rather than from the parameter.
 */
package zenletra;

import Jama.Matrix;

import java.awt.Color;
import java.io.Serializable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;

public class ResultPlot implements Serializable
{
    // Plot window-related attributes
    private ChartFrame chartFrame;
    /**
     * Only the method that matches this type sets its own fields, so after an electric field plot
     * the sound level fields keep their default or earlier values, and the reverse holds too.
     */
    private ResultPlotType plotType;
    private int systemIndex;
    private int conductorIndex;
    private int subconductorIndex;
    private SoundLevelType levelType;
    private double yPosition;
    private double xPositionMin;
    private double xPositionMax;
    
    // Data points to be plotted
    private double[][] xyData; // 2-by-n matrix with n data points (x values and y values)
    
    // Method to create an electric field plot window
    public void createElectricFieldPlot(ElectricField electricField, int systemIndex, int conductorIndex, int subconductorIndex)
    {
        // Plot settings
        this.plotType = ResultPlotType.ELECTRIC_FIELD_PLOT;
        this.systemIndex = systemIndex;
        this.conductorIndex = conductorIndex;
        this.subconductorIndex = subconductorIndex;
        
        // Get rms electric field results
        double[] fieldValues = electricField.getRmsFieldOfSubconductor(systemIndex, conductorIndex, subconductorIndex);
        // The number of field values sets the number of plotted points.
        int numberOfFieldValues = fieldValues.length;
        xyData = new double[2][numberOfFieldValues];
        for (int i = 0; i < numberOfFieldValues; i++)
        {
            // Points are spaced evenly over one full turn with 2π left out; for example, 4 values
            // give the angles 0, π/2, π and 3π/2.
            xyData[0][i] = (2.0d*Math.PI/numberOfFieldValues)*i; // x position
            xyData[1][i] = fieldValues[i];                       // rms electric field at the surrounding point
        }
        
        // Result plot creation
        String conductorStr = "(ES" + String.valueOf(systemIndex+1) + ", " +
                              "Ph" + String.valueOf(conductorIndex+1) + ", " +
                              "SC" + String.valueOf(subconductorIndex+1) + ")";
        createResultPlot("ZenleTra - Electric Field " + conductorStr,
                         "Electric Field " + conductorStr,
                         "Angle [rad]",
                         "Electric Field [kV(rms)/cm]",
                         xyData);
    }
    
    // Method to create an audible noise plot window
    public void createAudibleNoisePlot(AudibleNoise audibleNoise, SoundLevelType levelType, double yPosition,
                                       double xPositionMin, double xPositionMax)
    {
        // Plot settings
        this.plotType = ResultPlotType.AUDIBLE_NOISE_PLOT;
        this.levelType = levelType;
        this.yPosition = yPosition;
        this.xPositionMin = xPositionMin;
        this.xPositionMax = xPositionMax;
        
        // Get sound level noise results
        double resolution = 0.1d; // 0.1m
        // The floor leaves xPositionMax unsampled; for example, a 10 m span gives 100 points at
        // 0.1 m spacing, the last one 9.9 m past xPositionMin.
        int numberOfSoundLevelValues = (int)Math.floor((xPositionMax-xPositionMin) / resolution);
        xyData = new double[2][numberOfSoundLevelValues];
        // This stays empty unless at least one point is computed, since it is set only on the last
        // iteration.
        String noiseStr = "";
        for (int i = 0; i < numberOfSoundLevelValues; i++)
        {
            xyData[0][i] = xPositionMin + resolution*i; // x position
            
            // A 2-by-1 column vector (x, y) is passed to the audible noise queries as a Jama
            // Matrix.
            double[][] locationVector = {{ xyData[0][i] },{ yPosition }};
            
            // Select which audible noise component will be plotted
            switch (levelType)
            {
                case L5_LEVEL:
                    xyData[1][i] = audibleNoise.getSoundLevelL5AtLocation(new Matrix(locationVector)); // L5 level
                    // The label is set once, on the final point, because every point has the same
                    // level type.
                    if (i == numberOfSoundLevelValues-1) {
                        noiseStr = "(L5 Level)";
                    }
                    break;
                case L50_LEVEL:
                    xyData[1][i] = audibleNoise.getSoundLevelL50AtLocation(new Matrix(locationVector)); // L50 level
                    if (i == numberOfSoundLevelValues-1) {
                        noiseStr = "(L50 Level)";
                    }
                    break;
                case Leq_LEVEL_DURING_RAIN:
                    xyData[1][i] = audibleNoise.getSoundLevelLeqDuringRainAtLocation(new Matrix(locationVector)); // Leq level during rain
                    if (i == numberOfSoundLevelValues-1) {
                        noiseStr = "(Leq Level during Rain)";
                    }
                    break;
                case Leq_LEVEL_DURING_PERIOD:
                    xyData[1][i] = audibleNoise.getSoundLevelLeqDuringPeriodAtLocation(new Matrix(locationVector)); // Leq level during period
                    if (i == numberOfSoundLevelValues-1) {
                        noiseStr = "(Leq Level during Period)";
                    }
                    break;
            }
        }
        
        // Result plot creation
        createResultPlot("ZenleTra - Audible Noise " + noiseStr,
                         "Audible Noise " + noiseStr,
                         "x [m]",
                         "Sound Level [dB(A)]",
                         xyData);
    }

    // Getter methods for different result plot and window settings
    public ChartFrame getChartFrame() {
        // This is null until one of the create methods has run.
        return chartFrame;
    }
    public ResultPlotType getResultPlotType() {
        return plotType;
    }
    public int getSystemIndex() {
        return systemIndex;
    }
    public int getConductorIndex() {
        return conductorIndex;
    }
    public int getSubconductorIndex() {
        return subconductorIndex;
    }
    public SoundLevelType getSoundPressureLevelType() {
        return levelType;
    }
    public double getYPosition() {
        return yPosition;
    }
    public double getXPositionMin() {
        return xPositionMin;
    }
    public double getXPositionMax() {
        return xPositionMax;
    }
    /**
     * The stored array itself is returned, so changes made by the caller also change this object's
     * data.
     */
    public double[][] getXYData() {
        return xyData;
    }
    
    // General, private method to create the result plot in a chart window - JFreeChart charting library
    private void createResultPlot(String frameTitle, String chartTitle, String xLabel, String yLabel, double[][] xyData)
    {        
        // Create a XYDataset which has one series of (x,y) values
        DefaultXYDataset xyDataset = new DefaultXYDataset();
        // Series key 0 matches the series index that the renderer below colours and strips of
        // shapes.
        xyDataset.addSeries(0, xyData);
        
        // Create the JFreeChart object
        JFreeChart chart = ChartFactory.createXYLineChart(chartTitle,
                                                          xLabel,
                                                          yLabel,
                                                          xyDataset,
                                                          PlotOrientation.VERTICAL,
                                                          false,   // include legend
                                                          false,   // tooltips
                                                          false ); // urls
        // Create the ChartFrame
        chartFrame = new ChartFrame(frameTitle, chart);
        chartFrame.setSize(600, 400);
        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);
        plot.setOutlinePaint(Color.black);
        // A new renderer replaces the chart's default one, so series 0 is drawn as a plain blue
        // line without point markers.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setSeriesShapesVisible(0, false);
        renderer.setSeriesPaint(0, Color.blue);
        plot.setRenderer(renderer);
        // Set the axis limits according to the maximum and minimum y values
        double yMax = this.xyData[1][0];
        double yMin = this.xyData[1][0];
        for (int i = 0; i < this.xyData[0].length; i++)
        {
            if (this.xyData[1][i] > yMax) {
                yMax = this.xyData[1][i];
            }
            if (this.xyData[1][i] < yMin) {
                yMin = this.xyData[1][i];
            }
        }
        // The range gets a 5% margin; for example, levels from 20 to 40 give an axis from 19 to
        // 42.
        plot.getRangeAxis().setLowerBound(yMin*0.95d);
        plot.getRangeAxis().setUpperBound(yMax*1.05d);
    }
}
