package zenletra;

import java.awt.Color;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jfree.chart.ChartColor;

/**
 * This class supports different verification options for JTextFields. <br>
 * <br>
 * It supports <br>
 * - decimal numbers without any range check <br>
 * - decimal numbers > 0.0 <br>
 * - decimal numbers >= 0.0 <br>
 * - decimal numbers between a user-defined range <br>
 *
 */
public class DecimalNumberVerifier 
	extends InputVerifier
{
	private DecimalNumberVerifierType verifierType;
	private double minValue;
	private double maxValue;
	private DecimalNumberVerifierFlag verifierFlag;
	
	/**
	 * For decimal numbers without any range check <br>
	 * 
	 * @param verifierType
	 */
	public DecimalNumberVerifier(DecimalNumberVerifierType verifierType, DecimalNumberVerifierFlag verifierFlag)
	{
		super();
		
		this.verifierType = verifierType;
		this.verifierFlag = verifierFlag;
	}
	
	/**
	 * For decimal numbers between a user-defined range <br>
	 * 
	 * @param verifierType
	 */
	public DecimalNumberVerifier(DecimalNumberVerifierType verifierType, DecimalNumberVerifierFlag verifierFlag, double minValue, double maxValue)
	{
		super();
		
		this.verifierType = verifierType;
		this.verifierFlag = verifierFlag;
		this.minValue     = minValue;
		this.maxValue     = maxValue;
	}
	
	/**
	 * Verifies the text field according to the verifier type. <br>
	 * An empty text field is accepted.
	 * 
	 * @see InputVerifier#verify(javax.swing.JComponent)
	 */
	public boolean verify(JComponent input)
	{
		// This verifier must only be attached to a JTextField, otherwise the cast throws
		// ClassCastException.
		JTextField textField = (JTextField) input;
		boolean returnValue = false;
		
		switch(verifierType)
		{
			case DECIMAL_NUMBER:
				returnValue = verifyDecimalNumber(textField);
				break;
			case POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO:
				returnValue = verifyPositiveDecimalNumberWithoutZero(textField);
				break;
			case POSITIVE_DECIMAL_NUMBER_WITH_ZERO:
				returnValue = verifyPositiveDecimalNumberWithZero(textField);
				break;
			case DECIMAL_NUMBER_WITHIN_RANGE:
				returnValue = verifyDecimalNumberWithinRange(textField);
				break;
				
		}
		// This stays false for a type that has no case.
		return returnValue;
	}
	
			
	/**
	 * Accepts an optional minus sign, digits and an optional decimal point with digits. <br>
	 * An empty text is also accepted. <br>
	 * Comma is not supported for decimal point.
	 * 
	 * @param textField
	 * @return valid
	 */
	private boolean verifyDecimalNumber(JTextField textField)
	{
		// Only plain dot notation is accepted: "1." , ".5", "+1" and exponents are rejected.
		// Because of this, the Double.valueOf calls below cannot fail.
		if (Pattern.matches("-?[0-9]+(\\.[0-9]+)?", textField.getText()) || (textField.getText().equals("")))
		{
			// The tooltip is cleared here so a range message from an earlier failed check does not
			// remain.
			textField.setToolTipText(null); 							// disable tooltip
			textField.setForeground(Color.black);                      // sets text black
			this.verifierFlag.setVerificationOk(); 						// set flag
			return true;
		}
		else
		{
			textField.setToolTipText(null); 					// disable tooltip			
			textField.setForeground(ChartColor.LIGHT_RED);		// set text to red
			this.verifierFlag.setVerificationNotOk(); 			// set flag		
			return false;
		}
	}
	
	/**
	 * Support for "<b>&gt; 0.0</b>" verification. <br>
	 * <br>
	 * The input is allowed to be empty. <br>
	 * 
	 * @param textField
     * @return valid 
	 */
	private boolean verifyPositiveDecimalNumberWithoutZero(JTextField textField)
	{
		// The regex check runs first and already sets the flag to OK. A failed range check after
		// it must set the flag back to not OK.
		if (verifyDecimalNumber(textField))                             // verify decimal number
		{
			if(textField.getText().equals("")) return true;             // empty input is allowed
			else if (Double.valueOf(textField.getText()) > 0.0)
			{
				return true;
			}
			else
			{
				textField.setToolTipText("Input value should be greater than 0.0!"); // set tooltip
				textField.setForeground(ChartColor.LIGHT_RED);   		// sets text red				
				this.verifierFlag.setVerificationNotOk(); 				// set flag
				return false;
			}
		}
		else 
		{
			return false;						// setting already done by verifyDecimalNumber()
		}
	}
	
	/**
	 * Support for "<b>&ge; 0.0</b>" verification. <br>
	 * <br>
	 * The input is allowed to be empty. <br>
	 * 
	 * @param textField
     * @return valid
	 */
	private boolean verifyPositiveDecimalNumberWithZero(JTextField textField)
	{
		if (verifyDecimalNumber(textField))                             // verify decimal number
		{
			if(textField.getText().equals("")) return true;             // empty input is allowed
			else if (Double.valueOf(textField.getText()) >= 0.0)
			{
				return true;
			}
			else
			{
				textField.setToolTipText("Input value should be greater or equal than 0.0!"); // set tooltip
				textField.setForeground(ChartColor.LIGHT_RED);   		// sets text red				
				this.verifierFlag.setVerificationNotOk(); 				// set flag
				return false;
			}
		}
		else 
		{
			return false;						// setting already done by verifyDecimalNumber()
		}	
	}
	
	/**
	 * Support for verification if decimal number is within user-defined range. <br>
	 * <br>
	 * The input is allowed to be empty. <br>
	 * 
	 * @param textField
     * @return valid
	 */
	private boolean verifyDecimalNumberWithinRange(JTextField textField)
	{
		if (verifyDecimalNumber(textField))                             // verify decimal number
		{
			if(textField.getText().equals("")) return true;             // empty input is allowed
			else if(Double.valueOf(textField.getText()) >= minValue && Double.valueOf(textField.getText()) <= maxValue)
			{
				return true;
			}
			else
			{
				textField.setToolTipText("Input value should be between " + String.valueOf(minValue) + " and " + String.valueOf(maxValue) + "!"); // set tooltip
				textField.setForeground(ChartColor.LIGHT_RED);   		// sets text red				
				this.verifierFlag.setVerificationNotOk(); 				// set flag
				return false;
			}
		}
		else 
		{
			return false;						// setting already done by verifyDecimalNumber()
		}	
	}
	

}
