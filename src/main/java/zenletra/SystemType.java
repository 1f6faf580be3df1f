/*
 * Kinds of electrical system; HighVoltageLine keeps one count per kind.
 */
package zenletra;

public enum SystemType {
    AC_THREE_PHASE_SYSTEM,
    AC_SINGLE_PHASE_SYSTEM,
    DC_TWO_PHASE_SYSTEM
}
