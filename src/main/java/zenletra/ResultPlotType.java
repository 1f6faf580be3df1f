/*
 * Kinds of result plot that ResultPlot records for its window.
 */
package zenletra;

public enum ResultPlotType {
    ELECTRIC_FIELD_PLOT,
    AUDIBLE_NOISE_PLOT
}
