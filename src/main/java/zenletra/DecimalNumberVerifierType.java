package zenletra;

/**
 * This enumerator specifies supported verification modes for the <br>
 * DecimalNumberVerifier class. <br>
 *
 */
public enum DecimalNumberVerifierType
{
	DECIMAL_NUMBER,
	POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO,
	POSITIVE_DECIMAL_NUMBER_WITH_ZERO,
	/**
	 * This needs the constructor that takes minValue and maxValue.
	 */
	DECIMAL_NUMBER_WITHIN_RANGE
}
