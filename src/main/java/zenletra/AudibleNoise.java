package zenletra;

import Jama.Matrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class models the audible noise of high voltage lines during rain. <br>
 * <br>
 * It is calculated from the results of the ElectricField class. The ElectricField object 
 * is a member variable of this class. <br>
 * calculateAudibleNoise() computes the coefficients, 
 * from which the sound pressure level can be calculated,  
 * for every phase of every three-phase AC system, every single-phase AC system 
 * and every two-phase DC system. 
 * Every phase is handled as an independent noise source.
 */
@SuppressWarnings("serial")
public class AudibleNoise
  implements Serializable
{
	private HighVoltageLine hvl;
	private ElectricField   electricField;
		
	// Coefficients, for calculation of the sound pressure level,
	// one for every phase of every electrical system:
	//   Format: [coeff ES1 Ph0, coeff ES2 Ph0, ..., coeff ES1 Ph1, ...]
	private ArrayList<Double> noiseCoefficientsL5;
	private ArrayList<Double> noiseCoefficientsL50;
	
	private Hashtable<String,Integer> indexTransformationTable;
	private ArrayList<Matrix>         conductorPositions;
	private double percentageOfRain;
	
	/**
	 * constructor
	 * @param hvl
	 * @param electricField
	 */
	public AudibleNoise(HighVoltageLine hvl, ElectricField electricField)
	{
		super();
		
		this.hvl            = hvl;
		this.electricField  = electricField;
	}
	
	/**
	 * calculates the coefficients for every phase of every three-phase AC system,
	 * every single-phase AC system and every two-phase DC system
	 */
	public void calculateAudibleNoise(double rainRateL5, double rainRateL50, double percentageOfRain)
	{
		noiseCoefficientsL5  = new ArrayList<Double>();
		noiseCoefficientsL50 = new ArrayList<Double>();
		indexTransformationTable = new Hashtable<String,Integer>();
		conductorPositions = new ArrayList<Matrix>();
		
		// loop counter, for iterating over all subconductors
		int i0 = 0;
		
		
		// get all electrical systems:

		ElectricalSystem[] systems; 
		int numberOfSystems, electricalSystemNumber;
		int numberOfSubconductors;
		
		double AL_0_L5, AL_0_L50;
		double r_0;
		
		
		//
		// 3 phase systems: 
		
		systems = hvl.getAcThreePhaseSystems();
		int[] acThreePhaseSystemIndices = hvl.getAcThreePhaseSystemIndices();
		numberOfSystems = systems.length;

		// Phases form the outer loop, so coefficients are stored phase-major: all systems' phase
		// 0, then all systems' phase 1. i0 still advances in that order, so the electric field
		// must number subconductors the same way or each subconductor gets another one's field
		// values.
		for(int phase = 0; phase < 3; phase++)
		{
			for(int index = 0; index < numberOfSystems; index++)
			{
				ElectricalSystem system = systems[index];	
				electricalSystemNumber = acThreePhaseSystemIndices[index];
				numberOfSubconductors = system.getNumberOfSubconductors();
				
				AL_0_L5 = 0.0;
				AL_0_L50 = 0.0;
				
				// sum up over all subconductors of this phase
				for(int i1 = 0; i1 < numberOfSubconductors; i1++)
				{
					// subconductor diameter
					r_0 = system.getSubconductorRadius(i1) / 10.0 * 2.0;
					
					// get sound pressure levels of subconductor
					double[] soundLevels;
					// i0 counts subconductors across all three loops and is never reset. The
					// three-phase, single-phase and DC blocks must therefore stay in this order.
					soundLevels = getSoundLevelsL5AndL50OfSubconductor(i0, numberOfSubconductors, r_0, rainRateL5, rainRateL50);
					
					// add to AL_0_L5 of whole phase
					AL_0_L5 += Math.pow(10.0, soundLevels[0] / 10.0);
					AL_0_L50 += Math.pow(10.0, soundLevels[1] / 10.0);
					
					// increase loop counter
					i0++;
				}
				// A system with zero subconductors still adds a coefficient of 0.0. Its log10
				// later gives negative infinity.
				noiseCoefficientsL5.add(AL_0_L5);
				noiseCoefficientsL50.add(AL_0_L50);

				// write electrical system index in transformation table:
		        indexTransformationTable.put("ES" + String.valueOf(electricalSystemNumber) + "Ph" + String.valueOf(phase), noiseCoefficientsL5.size() - 1); 
		        
		        // save position of conductor phase:
		        conductorPositions.add(system.getConductorAbsolutePosition(phase));
			}
		}
		
		//
		// 1 phase systems: 
		
		systems = hvl.getAcSinglePhaseSystems();
		int[] acSinglePhaseSystemIndices = hvl.getAcSinglePhaseSystemIndices();
		numberOfSystems = systems.length;

		for(int index = 0; index < numberOfSystems; index++)
		{
			ElectricalSystem system = systems[index];	
			electricalSystemNumber = acSinglePhaseSystemIndices[index];
			numberOfSubconductors = system.getNumberOfSubconductors();
			
			AL_0_L5 = 0.0;
			AL_0_L50 = 0.0;
			
			// sum up over all subconductors of this phase
			for(int i1 = 0; i1 < numberOfSubconductors; i1++)
			{
				// subconductor diameter
				r_0 = system.getSubconductorRadius(i1) / 10.0 * 2.0;
				
				// get sound pressure levels of subconductor
				double[] soundLevels;
				soundLevels = getSoundLevelsL5AndL50OfSubconductor(i0, numberOfSubconductors, r_0, rainRateL5, rainRateL50);
				
				// add to AL_0_L5 of whole phase
				AL_0_L5 += Math.pow(10.0, soundLevels[0] / 10.0);
				AL_0_L50 += Math.pow(10.0, soundLevels[1] / 10.0);
				
				// increase loop counter
				i0++;
			}
			noiseCoefficientsL5.add(AL_0_L5);
			noiseCoefficientsL50.add(AL_0_L50);
			
			// write electrical system index in transformation table:
	        indexTransformationTable.put("ES" + String.valueOf(electricalSystemNumber) + "Ph" + String.valueOf(0), noiseCoefficientsL5.size() - 1); 
	        
	        // save position of conductor phase:
	        conductorPositions.add(system.getConductorAbsolutePosition(0));
		}
		
		//
		// 2 phase systems: 
		
		systems = hvl.getDcTwoPhaseSystems();
		int[] dcTwoPhaseSystemIndices = hvl.getDcTwoPhaseSystemIndices();
		numberOfSystems = systems.length;

		// For DC systems the stored phase is 0 or 1, keyed the same way as the AC phases.
		for(int phase = 0; phase < 2; phase++)
		{
			for(int index = 0; index < numberOfSystems; index++)
			{
				ElectricalSystem system = systems[index];	
				electricalSystemNumber = dcTwoPhaseSystemIndices[index];
				numberOfSubconductors = system.getNumberOfSubconductors();
				
				AL_0_L5 = 0.0;
				AL_0_L50 = 0.0;
				
				for(int i1 = 0; i1 < numberOfSubconductors; i1++)
				{
					// subconductor diameter
					r_0 = system.getSubconductorRadius(i1) / 10.0 * 2.0;
					
					// get sound pressure levels of subconductor
					double[] soundLevels;
					soundLevels = getSoundLevelsL5AndL50OfSubconductor(i0, numberOfSubconductors, r_0, rainRateL5, rainRateL50);
					
					// add to AL_0_L5 of whole phase
					AL_0_L5 += Math.pow(10.0, soundLevels[0] / 10.0);
					AL_0_L50 += Math.pow(10.0, soundLevels[1] / 10.0);
					
					// increase loop counter
					i0++;
				}
				noiseCoefficientsL5.add(AL_0_L5);
				noiseCoefficientsL50.add(AL_0_L50);

				// write electrical system index in transformation table:
		        indexTransformationTable.put("ES" + String.valueOf(electricalSystemNumber) + "Ph" + String.valueOf(phase), noiseCoefficientsL5.size() - 1); 
		        
		        // save position of conductor phase:
		        conductorPositions.add(system.getConductorAbsolutePosition(phase));
			}
		}	
		
		// This is stored only after the loops. The period level is meaningful only once this
		// method has run.
		this.percentageOfRain = percentageOfRain;
	}
	
	/**
	 * Returns sound pressure level L5, as a function of position, summing over
	 * the coefficients of all phases of all electrical systems.
	 * Doesn't consider reflection.
	 */
	public double getSoundLevelL5AtLocation(Matrix locationVector)
	{
		double sumOfSoundPressureSquares = 0;
		double R;
		
		for(int noiseCoefficientIndex = 0; noiseCoefficientIndex < noiseCoefficientsL5.size(); noiseCoefficientIndex++)
		{
			// If the location lies exactly on a conductor, R is 0 and R^-1 is infinite. With no
			// phases at all the sum stays 0, and log10 returns negative infinity.
			R = locationVector.minus(conductorPositions.get(noiseCoefficientIndex)).norm2();
			// The 1/R term gives the geometric spreading, and 10^(-0.002·R) is the attenuation
			// factor applied to the distance. At R = 10 the factor is 0.1·10^-0.02, roughly
			// 0.0955.
			sumOfSoundPressureSquares += noiseCoefficientsL5.get(noiseCoefficientIndex) * Math.pow(R, -1.0) * Math.pow(10.0, -0.002 * R);
		}
		double P_L5=10.0 * Math.log10(sumOfSoundPressureSquares);
		return P_L5;
	}
	
	/**
	 * Returns sound pressure level L50, as a function of position, summing over
	 * the coefficients of all phases of all electrical systems.
	 * Doesn't consider reflection.
	 */
	public double getSoundLevelL50AtLocation(Matrix locationVector)
	{
		double sumOfSoundPressureSquares = 0;
		double R;
		
		for(int noiseCoefficientIndex = 0; noiseCoefficientIndex < noiseCoefficientsL50.size(); noiseCoefficientIndex++)
		{
			R = locationVector.minus(conductorPositions.get(noiseCoefficientIndex)).norm2();
			sumOfSoundPressureSquares += noiseCoefficientsL50.get(noiseCoefficientIndex) * Math.pow(R, -1.0) * Math.pow(10.0, -0.002 * R);
		}
		
		double P_L50=10.0 * Math.log10(sumOfSoundPressureSquares);
		return P_L50;
	}

	/**
	 * The L(AEq)rain is determined from P_L5 and P_L50 as:
	 * lAEq = P_L50 + 0.115 x ((P_L5 - P_L50) / 1.64)^2 <br> 
	 * 
	 * @param locationVector
	 * @return equivalent sound pressure level during rain
	 */
	public double getSoundLevelLeqDuringRainAtLocation(Matrix locationVector)
	{
		double P_L5_rain, P_L50_rain;

	    double sigma_rain;
	    double P_Leq_rain_d;
			
		P_L5_rain = getSoundLevelL5AtLocation(locationVector);
		P_L50_rain = getSoundLevelL50AtLocation(locationVector);
		
		// Dividing the L5–L50 spread by 1.64 treats the level as normally distributed. 1.64 is the
		// z-value that separates the 5% exceedance level from the median.
		sigma_rain = (P_L5_rain - P_L50_rain) / 1.64;
		// Example: P_L5 = 50 and P_L50 = 45 give a sigma of about 3.05, and the result is 45 +
		// 0.115·9.3, about 46.07.
		P_Leq_rain_d = P_L50_rain + 0.115 * Math.pow(sigma_rain,2.0);
		
		return P_Leq_rain_d;
	}
	
	/**
	 * Weights the rain level with the rain segment (t_rain) of the total period. 
	 * L(AEq,Period) = 10*log10(t_rain/t_total * antilog(L(AEq,rain)))
	 */
	public double getSoundLevelLeqDuringPeriodAtLocation(Matrix locationVector)
	{
		double P_Leq_rain_d, P_Leq_period;
		
		P_Leq_rain_d = getSoundLevelLeqDuringRainAtLocation(locationVector);
		// percentage == 100 for constant rain.
		P_Leq_period = 10.0 * Math.log10( (percentageOfRain / 100) * Math.pow(10, P_Leq_rain_d/10.0)); 
		
		return P_Leq_period;
	}
	
	/**
	 * Returns sound power level Lw(AEq) of a conductor during rain.
	 * Lw_rain_d=Lw_50+0.115*((Lw_5-Lw_50)/1.64)^2
	 * 
	 */
	public double getSoundPowerLevelLeqDuringRainOfConductor(int systemIndex, int conductorIndex)
	{
		double Lw_5_rain, Lw_50_rain;
		double Lw_rain_d;
		double sigma_rain;

		// conductorIndex is the phase number. An unknown system/phase pair makes get return null,
		// and unboxing it throws NullPointerException.
		int noiseCoefficientIndex=indexTransformationTable.get("ES" + String.valueOf(systemIndex) + "Ph" + String.valueOf(conductorIndex));

		// AL_0_L5_sum in dB:
		Lw_5_rain =  10.0 * Math.log10(noiseCoefficientsL5.get(noiseCoefficientIndex)) + 2.74;
		Lw_50_rain = 10.0 * Math.log10(noiseCoefficientsL50.get(noiseCoefficientIndex)) + 2.74;

		sigma_rain = (Lw_5_rain - Lw_50_rain) / 1.64;
		Lw_rain_d = Lw_50_rain + 0.115 * Math.pow(sigma_rain,2.0);

		return Lw_rain_d;
	}

	
	
	
	/**
	 * Returns the sound levels P0_L5 and P0_L50 of a subconductor at 1 m.
	 * 
	 * @param i0 overall subconductor index
	 * @param numberOfSubconductors
	 * @param r_0 subconductor diameter
	 * @param rainRateL5
	 * @param rainRateL50
	 * @return {P0_L5, P0_L50}
	 */
	private double[] getSoundLevelsL5AndL50OfSubconductor(int i0, int numberOfSubconductors, double r_0, double rainRateL5, double rainRateL50)
	{
		double E_max = electricField.getMaximumRmsFieldOfSubconductor(i0);
		double E_avg = electricField.getAverageRmsFieldOfSubconductor(i0);
		// This is the ratio of the maximum to the average surface field, used as the unevenness
		// coefficient in both formulas below.
		double k_einrohr = E_max / E_avg;
		
		// P0_L5 and the value delta_A_L50 are given by the empirical expressions:
		// P0_L5 = A_L5 + 114.3 
		// P0_L50 = A_L5 + delta_A_L50 + 114.3
		// Where
		// delta_A_L50 = 2.4 - 14.2 x ( E_c / E_max ) + 8 x k_strand   (for bundle lines n >= 3)
		// delta_A_L50 = 8.2 - 14.2 x ( E_c/E_max ) (for lines with  n <= 2 ) 
		//
		// E_max the maximum surface gradient
		// kstrand the gradient unevenness coefficient 
		// E_c the mean corona extinction field
		// 

		// get mean corona extinction field:
		double E_c;
		// r_0 here is the diameter computed by the caller. E_c is reduced only for bundles of more
		// than 8 subconductors, for example by 0.5 for 10.
		E_c = 24.4 / (Math.pow(r_0,0.24));
		// bundle factor:
		if(numberOfSubconductors > 8)
			E_c -= 0.25 * (numberOfSubconductors - 8.0); 		          
			 
		// A_L5:
		double A_L5;
		// Single, twin and larger bundles each use their own empirical constants. Only bundles of
		// 3 or more use the field unevenness term.
		if(numberOfSubconductors == 1)
			A_L5=44*Math.log10(r_0) - 31.6 - 665.0/E_max; 
		else if(numberOfSubconductors == 2)
			A_L5=10*Math.log10(numberOfSubconductors) + 44.0 * Math.log10(r_0) - 36.5 - 665.0/E_max;
		else 
			A_L5=10*Math.log10(numberOfSubconductors) + 44.0 * Math.log10(r_0) - 69.3 - 665.0/E_max + 22.9 * k_einrohr;
		
		double delta_A_L50;
		if(numberOfSubconductors < 3) 
			delta_A_L50 = 8.2 - 14.2 * (E_c / E_max);
		else
			delta_A_L50 = 2.4 - 14.2 * (E_c/E_max) + 8.0 * k_einrohr;
		
		// return values:
		double P0_L5;
		double P0_L50;
		
		// get the correction factor for rain:
		double L5CorrectionDb = getL5RainRateCorrection(rainRateL5);
		double L50CorrectionDb = getL50RainRateCorrection(rainRateL50);
		
		// noise level at 1 m is:
		P0_L5 = A_L5 + 114.3 + L5CorrectionDb;
		// P0_L50 reuses A_L5 and adds the offset delta_A_L50. The two rain corrections are
		// evaluated independently from their own rain rates.
		P0_L50 = A_L5 + 114.3 + delta_A_L50 + L50CorrectionDb;
		
		double[] soundLevels = {P0_L5, P0_L50};
		return soundLevels;
		
	}
	
	
	private double getL5RainRateCorrection(double rainRate)
	{
		// fit function:
		// f(x) = (p1*x^4 + p2*x^3 + p3*x^2 + p4*x + p5) / (x^4 + q1*x^3 + q2*x^2 + q3*x + q4)
		// coefficients:
		double p1 = 4.367;
		double p2 = -84.13;
		double p3 = 4683;
		double p4 = -2.74e4;
		double p5 = -4714;
		double q1 = -40.59;
		double q2 = 952.5;
		double q3 = 7425;
		double q4 = 1005;
		
		// This is a rational fit in the rain rate. A rate of 0 gives p5/q4, about -4.69 dB.
		double L5CorrectionDb = (p1*Math.pow(rainRate, 4) + p2*Math.pow(rainRate, 3) + p3*Math.pow(rainRate, 2) + p4*rainRate + p5) / (Math.pow(rainRate, 4) + q1*Math.pow(rainRate, 3) + q2*Math.pow(rainRate, 2) + q3*rainRate + q4);
		
		return L5CorrectionDb;
	}
	
	
	private double getL50RainRateCorrection(double rainRate)
	{
		// fit function:
		// f(x) = (p1*x^4 + p2*x^3 + p3*x^2 + p4*x + p5) / (x^4 + q1*x^3 + q2*x^2 + q3*x + q4)
		// coefficients:
		double p1 = 23.4;
		double p2 = -233.5;
		double p3 = 1597;
		double p4 = 1509;
		double p5 = -2097;
		double q1 = 35.58;
		double q2 = -356.4;
		double q3 = 2846;
		double q4 = 684.1;
	
		// A rate of 0 gives p5/q4, about -3.07 dB.
		double L50CorrectionDb = (p1*Math.pow(rainRate, 4) + p2*Math.pow(rainRate, 3) + p3*Math.pow(rainRate, 2) + p4*rainRate + p5) / (Math.pow(rainRate, 4) + q1*Math.pow(rainRate, 3) + q2*Math.pow(rainRate, 2) + q3*rainRate + q4);
	
		return L50CorrectionDb;
	}
	

}
