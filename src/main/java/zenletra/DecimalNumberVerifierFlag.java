package zenletra;

/**
 * Flag holding the result of the last verification done by a DecimalNumberVerifier. <br>
 * 
 */
public class DecimalNumberVerifierFlag
{
	/**
	 * This starts as true, so a form counts as valid until some verifier fails.
	 */
	private boolean verificationSuccessful;
	
	public DecimalNumberVerifierFlag()
	{
		super();
		
		this.verificationSuccessful = true;
	}
	
	public void setVerificationOk()
	{
		this.verificationSuccessful = true;
	}

	public void setVerificationNotOk()
	{
		this.verificationSuccessful = false;
	}
	
	public boolean isVerificationOk() 
	{
		return verificationSuccessful;
	}
	
}
