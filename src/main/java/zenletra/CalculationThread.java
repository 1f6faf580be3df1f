/*
 * Runs the whole calculation on its own thread: it computes the electric field of the line, feeds
 * that field with the rain rates and rain share into the audible noise model, then has the line
 * draw sound power annotations from the noise results. The dialog is hidden whether the run ends
 * normally or with an exception. Failures are only recorded in a flag, so callers should check
 * wasExceptionThrown() once the thread has ended before using the getters.
 */
package zenletra;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Thread calculating the electric field and the audible noise of a high voltage line.
 */
public class CalculationThread 
    extends Thread
{
	private JDialog calculationProgress;
	private JProgressBar calculationProgressBar;
	private HighVoltageLine hvl;
	private double calculationAccuracy;
	private double rainRateL5;
    private double rainRateL50;
    private double percentageOfRain;
    private ElectricField electricField;
  	private AudibleNoise  audibleNoise;
  	
  	private boolean exceptionThrown;
    
    /**
     * Constructor
     * @param calculationProgress
     * @param calculationProgressBar
     * @param hvl
     * @param calculationAccuracy
     * @param rainRateL5
     * @param rainRateL50
     * @param percentageOfRain
     */
    public CalculationThread(JDialog calculationProgress, 
         		             JProgressBar calculationProgressBar, 
                             HighVoltageLine hvl, 
                             double calculationAccuracy, 
                             double rainRateL5, 
                             double rainRateL50, 
                             double percentageOfRain)
    {
       	this.calculationProgressBar   = calculationProgressBar;
       	this.calculationProgress      = calculationProgress;
       	this.hvl		              = hvl; 	  
       	this.calculationAccuracy      = calculationAccuracy;
       	this.rainRateL5               = rainRateL5;
       	this.rainRateL50              = rainRateL50;
       	this.percentageOfRain         = percentageOfRain;
       	
       	this.exceptionThrown		  = false;
    }

    
    /**
     * Leaves every field at its default, so no line, dialog or rain values are set; the setters
     * fill only the two result fields.
     */
    public CalculationThread()
    {
    	
    }
    
    public void run()
    {
    	try
    	{
        	// The field must be computed first, because the noise model reads per-subconductor
        	// maximum and average fields from it.
        	electricField   = new ElectricField(hvl, calculationAccuracy, calculationProgressBar);
          	electricField.calculateElectricField();

        	audibleNoise = new AudibleNoise(hvl, electricField);
          	audibleNoise.calculateAudibleNoise(rainRateL5, rainRateL50, percentageOfRain);
          	
          	// Needs the coefficients filled in by calculateAudibleNoise() just above.
          	hvl.calculateAndDrawSoundPowerLevelAnnotations(audibleNoise);
          	
          	calculationProgressBar.setValue(100);
          	calculationProgress.setVisible(false);
    	}
    	catch(Exception exception)
    	{
    		// The exception itself is dropped; this flag is the only record, and the bar is not
    		// moved to 100.
    		exceptionThrown = true;
    		calculationProgress.setVisible(false);
    	}
    	
    	
        
    }
    
    
    //
    // getters and setters - begin
    //
    public ElectricField getElectricField()
    {
    	return electricField;
    }
    
    public AudibleNoise getAudibleNoise()
    {
    	return audibleNoise;
    }
    public void setElectricField(ElectricField electricField) 
    {
		this.electricField = electricField;
	}

	public void setAudibleNoise(AudibleNoise audibleNoise) 
	{
		this.audibleNoise = audibleNoise;
	}
    
    //
    // getters and setters - end
    //
	
	
	
	/**
     * Returns true if an exception got caught during run() method of this thread. 
     * @return
     */
    public boolean wasExceptionThrown()
    {
    	// Reads false before run() ends and after a successful run.
    	return exceptionThrown;
    }
	

}
