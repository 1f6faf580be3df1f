/*
 * Checks which texts each verifier type accepts and refuses, and how a verification marks the
 * field and the flag that the forms and checkInputs read. One flag serves every verifier here, so
 * after each call it holds the outcome of that call.
 */
package zenletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The four verifier types: which texts each accepts, the red text and tooltip of a refusal, and
 * the flag that the forms check before they save.
 */
public class DecimalNumberVerifierTest {

    private final DecimalNumberVerifierFlag flag = new DecimalNumberVerifierFlag();

    @Test
    public void eachTypeAcceptsItsNumbersAndTheEmptyText() {
        // A number needs digits on both sides of a point, and a plus sign, an exponent or a comma
        // is refused; every type accepts the empty text, which is left to the missing-parameter
        // check.
        check(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, flag),
                new String[] {"", "0", "-12", "3.25", "-0.5"}, new String[] {"1.", ".5", "+1", "1e3", "3,8", "a"});
        check(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, flag),
                new String[] {"", "0.1", "20"}, new String[] {"0", "0.0", "-1", "x"});
        check(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, flag),
                new String[] {"", "0", "0.0", "380"}, new String[] {"-0.1", "-5"});
        // The range is closed at both ends: 20 and 80 pass, while 19.9 and 80.1 do not.
        check(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, flag, 20d, 80d),
                new String[] {"", "20", "32.5", "80"}, new String[] {"19.9", "80.1", "-30"});
    }

    @Test
    public void aRefusalMarksTheFieldAndTheFlagUntilAVerificationSucceeds() {
        DecimalNumberVerifier range = new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, flag, 0d, 360d);
        JTextField field = new JTextField("400");
        range.verify(field);
        assertEquals("Input value should be between 0.0 and 360.0!", field.getToolTipText());
        assertFalse(field.getForeground().equals(Color.black));
        assertFalse(flag.isVerificationOk());

        JTextField other = new JTextField("x");
        new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, flag).verify(other);
        // A refusal by a type without a range sets no tooltip.
        assertNull(other.getToolTipText());
        assertFalse(flag.isVerificationOk());

        // The flag follows the latest verification by any verifier, so it turns true here though
        // other still holds x.
        field.setText("45");
        range.verify(field);
        assertNull(field.getToolTipText());
        assertEquals(Color.black, field.getForeground());
        assertTrue(flag.isVerificationOk());
    }

    /**
     * The flag is checked right after each call, so each text is judged by its own result.
     */
    private void check(DecimalNumberVerifier verifier, String[] accepted, String[] refused) {
        for (String text : accepted) {
            assertTrue(text, verifier.verify(new JTextField(text)));
            assertTrue(text, flag.isVerificationOk());
        }
        for (String text : refused) {
            assertFalse(text, verifier.verify(new JTextField(text)));
            assertFalse(text, flag.isVerificationOk());
        }
    }
}
