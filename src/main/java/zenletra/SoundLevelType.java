/*
 * Selects which sound level the audible noise plot computes per point.
 */
package zenletra;

public enum SoundLevelType {
    L5_LEVEL,
    L50_LEVEL,
    Leq_LEVEL_DURING_RAIN,
    Leq_LEVEL_DURING_PERIOD
}
