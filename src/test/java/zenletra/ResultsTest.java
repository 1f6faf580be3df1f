/*
 * Builds one line once, with three conductors at x = -10, 0 and 10 and height 20, each carrying
 * two subconductors, and computes its electric field and audible noise before any test runs. Both
 * tests read those shared static results and change nothing in them. The first checks how the four
 * noise levels relate and that they fall with distance. The second checks that each result plot
 * holds exactly the values the calculators give at the plot's points.
 */
package zenletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;

import Jama.Matrix;

/**
 * The rules of the audible noise levels, and the data of both result plots, on the results of a
 * 380 kV three-phase line with twin bundles.
 */
public class ResultsTest {

    private static ElectricField electricField;
    private static AudibleNoise audibleNoise;

    @BeforeClass
    public static void calculate() {
        HighVoltageLine hvl = new HighVoltageLine();
        // Passing -1 adds the system as a new one; the property test below gets three systems from
        // three such calls.
        hvl.addOrSetAcThreePhaseSystem(380, new Matrix(new double[][] {{-10, 0, 10}, {20, 20, 20}}),
                new Matrix(new double[][] {{-200, 200}, {0, 0}}), new Matrix(new double[][] {{16, 16}}), false, null, -1);
        // The progress bar is never shown; the calculation only needs one to report to.
        electricField = new ElectricField(hvl, 0.01, new JProgressBar());
        electricField.calculateElectricField();
        audibleNoise = new AudibleNoise(hvl, electricField);
        audibleNoise.calculateAudibleNoise(6.5, 0.8, 25);
    }

    @Test
    public void levelsFollowTheirRulesAndFallWithDistance() {
        // Starting at the largest double lets the first point pass the falling check whatever its
        // level.
        double previous = Double.MAX_VALUE;
        // Steps of 25 add exactly in double, so the loop visits the nine points 0, 25, …, 200 at
        // height 1.5.
        for (double x = 0; x <= 200; x += 25) {
            Matrix location = new Matrix(new double[][] {{x}, {1.5}});
            double l5 = audibleNoise.getSoundLevelL5AtLocation(location);
            double l50 = audibleNoise.getSoundLevelL50AtLocation(location);
            double leqRain = audibleNoise.getSoundLevelLeqDuringRainAtLocation(location);
            assertTrue(l5 >= l50);
            // The rain level is L50 plus a spread term: with L5 = L50 + 1.64 it comes to L50 +
            // 0.115.
            assertEquals(l50 + 0.115 * Math.pow((l5 - l50) / 1.64, 2), leqRain, 1e-9);
            // The period level is the rain level lowered by 10·log10(0.25), about -6.02 dB.
            assertEquals(leqRain + 10 * Math.log10(0.25), audibleNoise.getSoundLevelLeqDuringPeriodAtLocation(location), 1e-9);
            // The check is strict, so two equal levels at neighbouring points would fail.
            assertTrue(leqRain < previous);
            previous = leqRain;
        }
    }

    @Test
    public void plotsShowTheResultsAtTheirPoints() {
        ResultPlot fieldPlot = new ResultPlot();
        fieldPlot.createElectricFieldPlot(electricField, 0, 1, 1);
        double[] field = electricField.getRmsFieldOfSubconductor(0, 1, 1);
        double[][] fieldData = fieldPlot.getXYData();
        assertEquals(field.length, fieldData[1].length);
        for (int i = 0; i < field.length; i++) {
            // The x values are equal steps around a full turn; with 4 values they would be 0, π/2,
            // π and 3π/2.
            assertEquals(2 * Math.PI * i / field.length, fieldData[0][i], 1e-12);
            // A tolerance of 0 means the plot must hold the very values the field calculation
            // returned.
            assertEquals(field[i], fieldData[1][i], 0);
        }
        fieldPlot.getChartFrame().dispose();

        for (SoundLevelType levelType : SoundLevelType.values()) {
            ResultPlot noisePlot = new ResultPlot();
            // The test expects 20 points from x = -1 up to 0.9 in steps of 0.1, all at height 2.
            noisePlot.createAudibleNoisePlot(audibleNoise, levelType, 2, -1, 1);
            double[][] noiseData = noisePlot.getXYData();
            assertEquals(20, noiseData[0].length);
            for (int i = 0; i < 20; i++) {
                Matrix location = new Matrix(new double[][] {{-1 + 0.1 * i}, {2}});
                double[] levels = {audibleNoise.getSoundLevelL5AtLocation(location),
                    audibleNoise.getSoundLevelL50AtLocation(location),
                    audibleNoise.getSoundLevelLeqDuringRainAtLocation(location),
                    audibleNoise.getSoundLevelLeqDuringPeriodAtLocation(location)};
                assertEquals(-1 + 0.1 * i, noiseData[0][i], 1e-12);
                // The levels array is indexed by ordinal, so this only holds while SoundLevelType
                // declares L5, L50, rain and period levels in that order.
                assertEquals(levels[levelType.ordinal()], noiseData[1][i], 0);
            }
            noisePlot.getChartFrame().dispose();
        }
    }
}
