package zenletra;

import Jama.Matrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JProgressBar;

/**
 * Class to calculate the electric field of a high-voltage line.
 */
public class ElectricField implements Serializable {

	// nominal dielectric permittivity of vacuum ; in A^2*s^4*kg^-1*m^-3 :
	private final double EPSILON0 = 8.854e-12;

	// number of contour points on the contour that goes around each subconductor:
	// defines the accuracy of the calculation of the electric field
	private int numberOfContourPoints;

	// reference to the HighVoltageLine whose electric field is calculated:
	private HighVoltageLine hvl;

	// reference to the JProgressBar to indicate the progress of the calculation:
	private transient JProgressBar calculationProgressBar;


	// an ArrayList containing the positions of all contour points of all subconductors, in the following order: phase A
	// of all three-phase AC systems (each system with the contour points of all its subconductors), phase B of all
	// three-phase AC systems, phase C of all three-phase AC systems, all single-phase AC systems, first phase of all
	// two-phase DC systems, second phase of all two-phase DC systems:
	private ArrayList<Matrix> contourPoints;

	// ArrayList to save the indices of the first and last contour point of each subconductor (in the same order as for
	// the ArrayList contourPoints):
	private ArrayList<int[]> indicesOfSubconductorContourPoints;


	// an ArrayList containing the positions of all charge points inside all subconductors (in the same order as for the
	// ArrayList contourPoints):
	private ArrayList<Matrix> chargePoints;


	// a Hashtable to obtain the index of a subconductor (i.e., the index of the set of charge points that correspond to
	// a subconductor) dependent on the indices of the electrical system, the phase, and the subconductor in the
	// HighVoltageLine ("ES" + electrical system index + "Ph" + phase index + "SC" + subconductor index):
	private Hashtable<String,Integer> indexTransformationTable;

	// (charge points x contour points) Matrix to store the inverse of the matrix P (the potential coefficients):
	private Matrix inversePotentialCoefficients;

	// arrays to save the number of potential coefficients of each three-phase AC system for its phases A, B, and C; the
	// arrays have the same size as the number of three-phase AC systems:
	private int[] numberOfPotentialCoefficientsA, numberOfPotentialCoefficientsB, numberOfPotentialCoefficientsC;

	// double-arrays to store the charge coefficients of the phases A, B, and C of the three-phase AC systems; the array
	// length corresponds to the number of charge points over all subconductors (the number of rows of the Matrix
	// inversePotentialCoefficients):
	private double[] chargeCoefficientsA, chargeCoefficientsB, chargeCoefficientsC;


	// array to save the number of potential coefficients of each single-phase AC system; the array has the same size as
	// the number of single-phase AC systems:
	private int[] numberOfPotentialCoefficientsD;

	// double-array to store the charge coefficients of all single-phase AC systems:
	private double[] chargeCoefficientsD;


	// arrays to save the number of potential coefficients of each two-phase DC system for its first and second phase; the
	// arrays have the same size as the number of two-phase DC systems:
	private int[] numberOfPotentialCoefficientsE, numberOfPotentialCoefficientsF;

	// double-array to store the charge coefficients of both phases of the two-phase DC-systems:
	private double[] chargeCoefficientsE;


	// ArrayList to store the rms electric field of the subconductor at all contour points; the double-arrays within the
	// ArrayList contain the rms electric field of one subconductor (i.e. for each subconductor an array is added to the
	// ArrayList):
	private ArrayList<double[]> rmsFieldOfSubconductors;


	/**
	 * Constructor:
	 *
	 * @param hvl instance of the HighVoltageLine
	 * @param calculationAccuracy accuracy of the calculation of the electric field
	 * @param calculationProgressBar reference to the JProgressBar to indicate the progress of the calculation
	 */
	public ElectricField(HighVoltageLine hvl, double calculationAccuracy, JProgressBar calculationProgressBar){

		this.hvl = hvl;
		// The progress bar is transient, so it is not serialized with this object.
		this.calculationProgressBar = calculationProgressBar;

		// calculating the number of contour points on the contour that goes around each subconductor; the no. of contour points is chosen dependent on calculation accuracy
		numberOfContourPoints = (int)Math.round(Math.PI / Math.acos(1.0 - calculationAccuracy));

		// Contour and charge points must exist before the matrix is built, because the matrix
		// dimensions and the coefficient counts per system come from those lists. The matrix
		// inversion also runs here, so construction is the expensive step.
		setContourPointsAndChargePoints();

		buildPotentialCoefficientsMatrix();
	}

	// WARNING: THE FOLLOWING GETTER METHODS MAY ONLY BE CALLED AFTER calculateElectricField() HAS BEEN CALLED
	/**
	 * method to calculate the electric field, which is needed for the corona noise calculation
	 */
	public void calculateElectricField(){
		calculateChargeCoefficients();

		calculateRmsFieldOfSubconductors();
	}

	/**
	 * returns maximum rms electric field of a subconductor (of all contour points); only to be called after calculateElectricField()
	 * @param subconductorIndex index of the subconductor (the index is dependent on the ArrayList contourPoints ; s. exact explanation of contourPoints)
	 * @return maximum rms electric field of a subconductor (of all contour points) in [kV/cm]
	 */
	public double getMaximumRmsFieldOfSubconductor(int subconductorIndex){

		double maximum_field_value = 0.0D;
		// The maximum starts at 0.0, so the result is never negative; rms values are non-negative
		// in any case.
		for(int i=0; i<rmsFieldOfSubconductors.get(subconductorIndex).length; i++){

			double current_field_value = rmsFieldOfSubconductors.get(subconductorIndex)[i];

			if(current_field_value > maximum_field_value){

				maximum_field_value = current_field_value;
			}
		}

		return maximum_field_value;
	}

	/**
	 * returns average rms electric field of a subconductor (of all contour points); only to be called after calculateElectricField()
	 * @param subconductorIndex index of the subconductor (the index is dependent on the ArrayList contourPoints ; s. exact explanation of contourPoints)
	 * @return average rms electric field of a subconductor (of all contour points) in [kV/cm]
	 */
	public double getAverageRmsFieldOfSubconductor(int subconductorIndex){

		int number_of_field_values = rmsFieldOfSubconductors.get(subconductorIndex).length;

		double sum_of_field_values = 0.0D;
		for(int i=0; i<number_of_field_values; i++){

			sum_of_field_values += rmsFieldOfSubconductors.get(subconductorIndex)[i];
		}

		// The count is always numberOfContourPoints.
		return sum_of_field_values/number_of_field_values;
	}

	/**
	 * returns an array containing all rms electric field values of a subconductor (of all contour points); only to be called after calculateElectricField()
	 * @param systemIndex index of the electrical system in the HighVoltageLine
	 * @param phaseIndex index of the phase (e.g. 1, if accordingly subconductor belongs to phase B)
	 * @param subconductorIndex index of the subconductor (e.g. 0, if accordingly subconductor is the first subconductor of the phase)
	 * @return array containing all rms electric field values of a subconductor (of all contour points)
	 */
	public double[] getRmsFieldOfSubconductor(int systemIndex, int phaseIndex, int subconductorIndex){

		// The key uses the system's index in the HighVoltageLine, not its position among systems
		// of its own type. For single-phase systems phaseIndex must be 0. An unknown key makes
		// Hashtable.get return null, and unboxing that null into an int throws a
		// NullPointerException.
		int overallSubconductorIndex = indexTransformationTable.get("ES"+String.valueOf(systemIndex)+"Ph"+String.valueOf(phaseIndex)+"SC"+String.valueOf(subconductorIndex));

		return rmsFieldOfSubconductors.get(overallSubconductorIndex);

	}


	/**
	 * fills the ArrayLists contourPoints, chargePoints and indicesOfSubconductorContourPoints, the Hashtable indexTransformationTable and the arrays with the numbers of potential coefficients of each system and phase
	 */
	private void setContourPointsAndChargePoints(){

		contourPoints = new ArrayList<Matrix>();
		indicesOfSubconductorContourPoints = new ArrayList<int[]>();
		chargePoints  = new ArrayList<Matrix>();

		indexTransformationTable = new Hashtable<String,Integer>();

		// counts the index of the current subconductor ; not only the index of the subconductor inside the current system/conductor, but above all inside the HighVoltageLine/all subconductors (is used to write the values of the index into the Hashtable indexTransformationTable):
		int overallSubconductorIndex = 0;


		// for each three-phase AC system ...
		ElectricalSystem  acThreePhaseSystems[] = hvl.getAcThreePhaseSystems();
		int[] ac_three_phase_system_indices = hvl.getAcThreePhaseSystemIndices();
		int    number_of_ac_three_phase_systems = acThreePhaseSystems.length;
		numberOfPotentialCoefficientsA = new int[number_of_ac_three_phase_systems];
		numberOfPotentialCoefficientsB = new int[number_of_ac_three_phase_systems];
		numberOfPotentialCoefficientsC = new int[number_of_ac_three_phase_systems];

		// ... and phase I=A, phase II=B, phase III=C ...
		for(int phase_index=0; phase_index<3; phase_index++){

			for(int system_index=0; system_index<number_of_ac_three_phase_systems; system_index++){

				ElectricalSystem current_ac_three_phase_system = acThreePhaseSystems[system_index];

				// ... and for each subconductor of the current phase ...
				int number_of_subconductors = current_ac_three_phase_system.getNumberOfSubconductors();

				for(int subconductor_index=0; subconductor_index<number_of_subconductors; subconductor_index++){

					// ... call setContourPointsAndChargePointsOfSubconductor(...)-method:
					setContourPointsAndChargePointsOfSubconductor(current_ac_three_phase_system, phase_index, subconductor_index);


					// ... the number of potential coefficients has to be increased by the number of contour points of each subconductor, because each contour point is associated with one potential coefficient:
					if(phase_index == 0){ numberOfPotentialCoefficientsA[system_index]+= numberOfContourPoints; }

					else if(phase_index == 1){ numberOfPotentialCoefficientsB[system_index]+= numberOfContourPoints; }

					else{ numberOfPotentialCoefficientsC[system_index]+= numberOfContourPoints; }


					// ... a key is built up out of the index of the system in the HighVoltageLine, the phase index and the subconductor index:
					String key = "ES"+String.valueOf(ac_three_phase_system_indices[system_index])+"Ph"+String.valueOf(phase_index)+"SC"+String.valueOf(subconductor_index);

					// ... the key and the index of current subconductor are put into the Hashtable indexTransformationTable:
					indexTransformationTable.put(key, overallSubconductorIndex);

					// This counter matches the order of indicesOfSubconductorContourPoints and
					// rmsFieldOfSubconductors, because each subconductor call adds exactly one
					// entry to each list.
					overallSubconductorIndex++;
				}
			}
		}


		// for each single-phase AC system ...
		ElectricalSystem[] acSinglePhaseSystems = hvl.getAcSinglePhaseSystems();
		int[] ac_single_phase_system_indices = hvl.getAcSinglePhaseSystemIndices();
		int number_of_ac_single_phase_systems = acSinglePhaseSystems.length;
		numberOfPotentialCoefficientsD = new int[number_of_ac_single_phase_systems];

		// ... and for single-phase AC systems just I=A exists, so just for phase I=A ...
		for(int system_index=0; system_index<number_of_ac_single_phase_systems; system_index++){

			ElectricalSystem current_ac_single_phase_system = acSinglePhaseSystems[system_index];

			// ... for each subconductor of the current phase ...
			int number_of_subconductors = current_ac_single_phase_system.getNumberOfSubconductors();

			for(int subconductor_index=0; subconductor_index<number_of_subconductors; subconductor_index++){

				// ... call setContourPointsAndChargePointsOfSubconductor(...)-method:
				setContourPointsAndChargePointsOfSubconductor(current_ac_single_phase_system, 0, subconductor_index);

				// ... the number of potential coefficients has to be increased by the number of contour points of each subconductor, because each contour point is associated with one potential coefficient:
				numberOfPotentialCoefficientsD[system_index]+= numberOfContourPoints;


				// ... a key is built up out of the index of the system in the HighVoltageLine, the phase index and the subconductor index:
				String key = "ES"+String.valueOf(ac_single_phase_system_indices[system_index])+"Ph"+String.valueOf(0)+"SC"+String.valueOf(subconductor_index);

				// ... the key and the index of current subconductor are put into the Hashtable indexTransformationTable:
				indexTransformationTable.put(key, overallSubconductorIndex);

				overallSubconductorIndex++;
			}
		}


		// for each two-phase DC system ...
		ElectricalSystem[] dcTwoPhaseSystems = hvl.getDcTwoPhaseSystems();
		int[] dc_two_phase_system_indices = hvl.getDcTwoPhaseSystemIndices();
		int number_of_dc_two_phase_systems = dcTwoPhaseSystems.length;
		numberOfPotentialCoefficientsE = new int[number_of_dc_two_phase_systems];
		numberOfPotentialCoefficientsF = new int[number_of_dc_two_phase_systems];

		// ... and phase I=A, phase II=B ...
		for(int phase_index=0; phase_index<2; phase_index++){

			for(int system_index=0; system_index<number_of_dc_two_phase_systems; system_index++){

				ElectricalSystem current_dc_two_phase_system = dcTwoPhaseSystems[system_index];

				// ... and for each subconductor of the current phase ...
				int number_of_subconductors = current_dc_two_phase_system.getNumberOfSubconductors();

				for(int subconductor_index=0; subconductor_index<number_of_subconductors; subconductor_index++){

					// ... call setContourPointsAndChargePointsOfSubconductor(...)-method:
					setContourPointsAndChargePointsOfSubconductor(current_dc_two_phase_system, phase_index, subconductor_index);

					// ... the number of potential coefficients has to be increased by the number of contour points of each subconductor, because each contour point is associated with one potential coefficient:
					if(phase_index == 0){ numberOfPotentialCoefficientsE[system_index]+= numberOfContourPoints; }

					else{ numberOfPotentialCoefficientsF[system_index]+= numberOfContourPoints; }

					// ... a key is built up out of the index of the system in the HighVoltageLine, the phase index and the subconductor index:
					String key = "ES"+String.valueOf(dc_two_phase_system_indices[system_index])+"Ph"+String.valueOf(phase_index)+"SC"+String.valueOf(subconductor_index);

					// ... the key and the index of current subconductor are put into the Hashtable indexTransformationTable:
					indexTransformationTable.put(key, overallSubconductorIndex);

					overallSubconductorIndex++;
				}
			}
		}

		// The progress bar stages are 10 after the points are placed, 23 after P is built, 46
		// after inversion, and 58 after the charge coefficients. The last 42 are shared out across
		// the subconductors.
		calculationProgressBar.setValue(10);
	}


	/**
	 * fills the ArrayLists contourPoints and chargePoints with values and the ArrayList indicesOfSubconductorContourPoints with the start- and endpoint of the subconductor-contour points
	 *
	 * @param electrical_system the electrical system the subconductor belongs to
	 * @param phase_index index of the phase
	 * @param subconductor_index index of the subconductor within the phase
	 */
	private void setContourPointsAndChargePointsOfSubconductor(ElectricalSystem electrical_system, int phase_index, int subconductor_index) {

		// fetching the absolute position and radius of the subconductor (converted from [mm] to [m]):
		Matrix subconductor_position = electrical_system.getSubconductorAbsolutePosition(phase_index, subconductor_index);

		// Subconductor radii are given in mm and converted to m, matching the metre positions used
		// for the field in V/m.
		double subconductor_radius	 = electrical_system.getSubconductorRadius(subconductor_index)/1000.0D;

		// The charge points sit on a smaller circle than the contour points. For example, with 22
		// contour points sin(pi/22) ≈ 0.1423, so the divisor is about 1.285, and a 15 mm radius
		// gives a charge circle of about 11.68 mm. More contour points bring the two circles
		// closer together.
		double charge_point_radius = subconductor_radius / ( 1.0D + 2.0D*Math.sin(Math.PI/numberOfContourPoints) );

		// the first index of the subconductor contour points in the ArrayList contourPoints is set to accordingly current size of contourPoints:
		int[] indices_of_subconductor_contour_points = new int[2];
		// Both the start and end indices are inclusive, and the end index is written after the
		// loop below.
		indices_of_subconductor_contour_points[0] = contourPoints.size();

		// for each contour point ...
		for(int m=0; m<numberOfContourPoints; m++){

			double[][] contour_point = { {subconductor_radius*Math.cos(2.0D*Math.PI/numberOfContourPoints*m)}
			                           , {subconductor_radius*Math.sin(2.0D*Math.PI/numberOfContourPoints*m)}
			                           };

			// ... the contour point (relative to the subconductor centre) is shifted by the subconductor position and added to the list of all contour points:
			contourPoints.add(subconductor_position.plus(new Matrix(contour_point)));

			// ... the coordinates of the charge point are set on a smaller circle inside the subconductor:
			double[][] charge_point = { {charge_point_radius*Math.cos(2.0D*Math.PI/numberOfContourPoints*m)}
			              				   ,{charge_point_radius*Math.sin(2.0D*Math.PI/numberOfContourPoints*m)}
			              				   };

			// ... the charge point is shifted by the subconductor position and added to the list of all charge points:
			chargePoints.add(subconductor_position.plus(new Matrix(charge_point)));
		}

		// the second index of the subconductor contour points in the ArrayList contourPoints is set to the index of the last added contour point:
		indices_of_subconductor_contour_points[1] = contourPoints.size()-1;

		// the first and last index of the contour points of the current subconductor are added to the ArrayList indicesOfSubconductorContourPoints:
		indicesOfSubconductorContourPoints.add(indices_of_subconductor_contour_points);
	}


	/**
	 * builds up the potential coefficients matrix P that consists of the coefficients p_uv relating the charge at each
	 * charge point (including its mirror charge) to the potential at each contour point, and calculates its inverse
	 */
	private void buildPotentialCoefficientsMatrix(){

		int total_number_of_contour_points = contourPoints.size();
		int total_number_of_charge_points  = chargePoints.size() ;

		// (n x k) - matrix to store the potential coefficients:
		Matrix potential_coefficients = new Matrix(total_number_of_contour_points, total_number_of_charge_points);

		// P is a (n x k)-matrix, where n is the number of contour points and k is the number of charge points:
		// for every contour point ...
		for(int u=0; u<total_number_of_contour_points; u++){

			// position of the contour point u:
			Matrix contour_point_position = contourPoints.get(u);

			// ... the k potential coefficients p_uv have to be calculated:
			for(int v=0; v<total_number_of_charge_points; v++){

				// a (2 x 1)-matrix to store the position of the current charge point:
				Matrix charge_point_position = chargePoints.get(v);

				// a matrix is needed for the mirrored charge point:
				Matrix mirror_charge_point_position = new Matrix(2,1);

				// setting the coordinates of the mirror-charge-point dependent on the current charge point:
				mirror_charge_point_position.set(0,0,  charge_point_position.get(0,0));
				// The mirror charge is the charge point reflected across y = 0, so positions are
				// taken with the ground plane at y = 0. The log of the image distance over the
				// direct distance is the potential of a line charge above that plane.
				mirror_charge_point_position.set(1,0, -charge_point_position.get(1,0));

				// the distance between the contour point and the mirrored charge is equal to the norm of the
				// difference between contour-point-position and mirror_charge_point_position
				double distance_ContourPoint_MirrorChargePoint  = (contour_point_position.minus(mirror_charge_point_position)).norm2();

				// the distance between the contour point and the charge point is equal to the norm of the difference
				// between contour-point-position and charge_point_position:
				double distance_ContourPoint_ChargePoint  = (contour_point_position.minus(charge_point_position)).norm2();


				// calculating the potential coefficient p_uv ...
				double p_uv =  Math.log(distance_ContourPoint_MirrorChargePoint/distance_ContourPoint_ChargePoint) / (2.0D*Math.PI*EPSILON0);

				// ... and set into the matrix:
				potential_coefficients.set(u, v, p_uv);
			}
		}

		calculationProgressBar.setValue(23);

		// the inverse of the potential-coefficients-matrix is calculated:
		inversePotentialCoefficients = potential_coefficients.inverse();

		calculationProgressBar.setValue(46);
	}


	/**
	 * calculates the charge coefficients for each charge point for the three-phase AC-systems, the single-phase AC-systems and the two-phase DC-systems, which are needed for calculation of the electric field
	 */
	private void calculateChargeCoefficients(){

		int number_of_charge_points = chargePoints.size();

		// initializing the arrays with the number of charge points, because in the following the charge coefficients are just increased (with +=):
		chargeCoefficientsA = new double[number_of_charge_points];
		chargeCoefficientsB = new double[number_of_charge_points];
		chargeCoefficientsC = new double[number_of_charge_points];
		chargeCoefficientsD = new double[number_of_charge_points];
		chargeCoefficientsE = new double[number_of_charge_points];

		// for each charge point (row of inversePotentialCoefficients) ...
		for(int row_index=0; row_index<number_of_charge_points; row_index++){

			// pointer to the first column of the current system/phase in the current row of inversePotentialCoefficients:
			int column_pointer = 0;

			// for phase A of the three-phase AC systems ...
			for(int system_index=0; system_index<numberOfPotentialCoefficientsA.length; system_index++){

				// getMatrix uses inclusive bounds, hence the -1. The slice covers every contour
				// point of one system and one phase, and all of those points share that phase's
				// voltage.
				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsA[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsA[system_index];

				// converting the system voltage into the peak phase voltage in [V]:
				double system_voltage = Math.sqrt(2.0D/3.0D)*hvl.getAcThreePhaseSystems()[system_index].getACSystemVoltage()*1000;

				// a ones column vector times the row of coefficients gives a square matrix whose trace is the sum of the coefficients:
				chargeCoefficientsA[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}

			// the same calculation for phase B of the three-phase AC systems:
			for(int system_index=0; system_index<numberOfPotentialCoefficientsB.length; system_index++){

				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsB[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsB[system_index];

				double system_voltage = Math.sqrt(2.0D/3.0D)*hvl.getAcThreePhaseSystems()[system_index].getACSystemVoltage()*1000;

				chargeCoefficientsB[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}


			// the same calculation for phase C of the three-phase AC systems:
			for(int system_index=0; system_index<numberOfPotentialCoefficientsC.length; system_index++){

				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsC[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsC[system_index];

				double system_voltage = Math.sqrt(2.0D/3.0D)*hvl.getAcThreePhaseSystems()[system_index].getACSystemVoltage()*1000;

				chargeCoefficientsC[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}


			// for the single-phase AC systems ...
			for(int system_index=0; system_index<numberOfPotentialCoefficientsD.length; system_index++){

				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsD[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsD[system_index];

				// converting the rms system voltage into the peak voltage in [V] (multiplied with sqrt(2)):
				double system_voltage = Math.sqrt(2.0D)*hvl.getAcSinglePhaseSystems()[system_index].getACSystemVoltage()*1000;

				// a ones column vector times the row of coefficients gives a square matrix whose trace is the sum of the coefficients:
				chargeCoefficientsD[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}


			// for the first phase of the DC systems ...
			for(int system_index=0; system_index<numberOfPotentialCoefficientsE.length; system_index++){

				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsE[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsE[system_index];

				// DC voltages are used as given and are not scaled. The sign of
				// getDCSystemVoltage(0) and getDCSystemVoltage(1) sets the polarity of each pole.
				double system_voltage = hvl.getDcTwoPhaseSystems()[system_index].getDCSystemVoltage(0)*1000;

				chargeCoefficientsE[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}


			// for the second phase of the DC systems (added to the same charge coefficients as the first phase) ...
			for(int system_index=0; system_index<numberOfPotentialCoefficientsF.length; system_index++){

				Matrix potential_coefficients = inversePotentialCoefficients.getMatrix(row_index, row_index, column_pointer, column_pointer+numberOfPotentialCoefficientsF[system_index]-1);
				column_pointer+= numberOfPotentialCoefficientsF[system_index];

				double system_voltage = hvl.getDcTwoPhaseSystems()[system_index].getDCSystemVoltage(1)*1000;

				// Both DC poles add into chargeCoefficientsE. DC has no phase shift, so
				// superposing them directly is valid, and only one DC field vector exists later.
				chargeCoefficientsE[row_index]+= (new Matrix(potential_coefficients.getColumnDimension(), 1, 1)).times(potential_coefficients).trace() * system_voltage;
			}
		}

		calculationProgressBar.setValue(58);
	}

	/**
	 * calculates the electric field for all contour points using its charge points of all systems and calculates its rms values
	 */
	private void calculateRmsFieldOfSubconductors(){

		// The list is rebuilt on every call, and its entries follow the order of
		// indicesOfSubconductorContourPoints.
		rmsFieldOfSubconductors = new ArrayList<double[]>();

		// current number of subconductors used to calculate the progress-value for the ProgressBar:
		int number_of_subconductors = indicesOfSubconductorContourPoints.size();

		// for each subconductor ...
		for(int subconductor_index=0; subconductor_index<number_of_subconductors; subconductor_index++){

			// for each subconductor an array with a length of the number of contour points is created:
			double[] rms_field_at_contour_points = new double[numberOfContourPoints];

			// starting index of the subconductor contour points in the ArrayList contourPoints:
			int contour_point_index = indicesOfSubconductorContourPoints.get(subconductor_index)[0];

			// ending index of the subconductor contour points in the ArrayList contourPoints:
			int last_contour_point_index  = indicesOfSubconductorContourPoints.get(subconductor_index)[1];


			// ... for each contour point belonging to the current subconductor ...
			for(int n=contour_point_index; n<=last_contour_point_index; n++){

				// ... calculate rms value of this contour point:
				double rms_field = calculateRmsFieldAtContourPoint(n);

				// ... and put it to the array of all fields at contour points belonging to the current subconductor:
				rms_field_at_contour_points[n-contour_point_index] = rms_field;
			}

			// the just filled array has to be put into the ArrayList rmsFieldOfSubconductors (into accordingly index):
			rmsFieldOfSubconductors.add(rms_field_at_contour_points);

			// to increase the progress-value after the calculation of each subconductor:
			int step = (int)Math.round(42.0 / number_of_subconductors);

			if(step == 0){ step = 1; }

			// The bar is only advanced while it has not passed the proportional target above 58.
			// This limits overshoot when rounding makes the step too large.
			if(42.0/number_of_subconductors * (subconductor_index+1) >= calculationProgressBar.getValue()-58){

				calculationProgressBar.setValue(calculationProgressBar.getValue() + step);
			}
		}
	}

	/**
	 * calculates the rms electric field at one contour point
	 *
	 * @param contourPointIndex index of the contour point in the ArrayList contourPoints
	 * @return rms electric field at the contour point in [kV/cm]
	 */
	private double calculateRmsFieldAtContourPoint(int contourPointIndex){

		Matrix[] field_direction_vectors = getFieldDirectionVectors(contourPointIndex);

		Matrix[] field_vectors = getFieldVectors(field_direction_vectors);

		Matrix rms_field_vector = new Matrix(2,1);

		// for the horizontal and the vertical component ...
		for(int i=0; i<2; i++){

			double fv1 = field_vectors[0].get(i,0);
			double fv2 = field_vectors[1].get(i,0);
			double fv3 = field_vectors[2].get(i,0);
			double fv4 = field_vectors[3].get(i,0);
			double fv5 = field_vectors[4].get(i,0);

			// ... the components of the three phases (shifted by 120 degrees), the single-phase AC systems and the DC systems are combined to an rms value:
			rms_field_vector.set(i,0, Math.sqrt(0.5*(Math.pow(fv1, 2) - fv1*(fv2+fv3) + Math.pow(fv2, 2) - fv2*fv3
					+ Math.pow(fv3, 2) + Math.pow(fv4, 2) + 2*Math.pow(fv5, 2))));
		}

		// The two rms components are joined by their Euclidean norm.
		double rms_field = rms_field_vector.norm2();

		// converting from [V/m] to [kV/cm]:
		return rms_field*1e-5;
	}

	/**
	 * calculates the field direction vector of each charge point (including its mirror charge) at a contour point, without any charge coefficients and factors
	 *
	 * @param contourPointIndex index of the current contour point
	 * @return array with one (2 x 1)-Matrix per charge point containing the field direction vector of accordingly charge point
	 */
	private Matrix[] getFieldDirectionVectors(int contourPointIndex){

		// a (2 x 1)-Matrix to store the position of the current contour point:
		Matrix contour_point_position = contourPoints.get(contourPointIndex);

		int number_of_charge_points = chargePoints.size();

		Matrix[] field_direction_vectors = new Matrix[number_of_charge_points];

		// for each charge point ...
		for(int i=0; i<number_of_charge_points; i++){

			// a (2 x 1)-Matrix to store the position of the current charge point:
			Matrix charge_point_position = chargePoints.get(i);

			// a matrix is needed for the mirrored charge point:
			Matrix mirror_charge_point_position = new Matrix(2,1);

			// setting the coordinates of the mirror-charge-point dependent on the current charge point:
			mirror_charge_point_position.set(0,0, charge_point_position.get(0,0));
			mirror_charge_point_position.set(1,0, -charge_point_position.get(1,0));

			// direction vector from current charge point to the current contour point:
			Matrix direction_ContourPoint_ChargePoint = contour_point_position.minus(charge_point_position);

			// magnitude of the direction vector from current charge point to the current contour point (distance between charge point and contour point):
			double distance_ContourPoint_ChargePoint = direction_ContourPoint_ChargePoint.norm2();

			// direction vector from the mirrored current charge point to the current contour point:
			Matrix direction_ContourPoint_MirrorChargePoint = contour_point_position.minus(mirror_charge_point_position);

			// magnitude of the direction vector from the mirrored charge point to the current contour point:
			double distance_ContourPoint_MirrorChargePoint = direction_ContourPoint_MirrorChargePoint.norm2();


			// The field of a line charge falls off as r/|r|². The image term is subtracted because
			// the mirror charge has the opposite sign. The 1/(2·pi·EPSILON0) factor is applied
			// later in getFieldVectors.
			Matrix directionVector1 = (direction_ContourPoint_ChargePoint.times(1/Math.pow(distance_ContourPoint_ChargePoint, 2)));
			Matrix directionVector2 = (direction_ContourPoint_MirrorChargePoint.times(1/Math.pow(distance_ContourPoint_MirrorChargePoint, 2)));

			field_direction_vectors[i] = directionVector1.minus(directionVector2);
		}

		return field_direction_vectors;
	}


	/**
	 * calculates the horizontal and vertical components of the field vectors at one contour point by summing up the field direction vectors multiplied with the accordingly charge coefficients
	 *
	 * @param field_direction_vectors result from method getFieldDirectionVectors(int)
	 * @return array of 5 Matrices of 2 rows and 1 column (phase A, phase B, phase C of the three-phase AC systems, the single-phase AC systems, the two-phase DC systems), where the first row refers to the horizontal and the second to the vertical component of the field at the contour point
	 */
	private Matrix[] getFieldVectors(Matrix[] field_direction_vectors){

		int number_of_charge_points = chargePoints.size();

		// The five slots match the charge coefficient arrays A, B, C, D and E, and
		// calculateRmsFieldAtContourPoint reads them in that order.
		Matrix[] field_vectors = new Matrix[5];

		for(int k=0; k<field_vectors.length; k++){

			field_vectors[k] = new Matrix(2,1);
		}

		for(int i=0; i<number_of_charge_points; i++){

			// multiplying the field direction vector with the charge coefficients (horizontal and vertical coordinates in one shot - hence Matrices are used):
			field_vectors[0] = field_vectors[0].plus(field_direction_vectors[i].times(chargeCoefficientsA[i]));

			field_vectors[1] = field_vectors[1].plus(field_direction_vectors[i].times(chargeCoefficientsB[i]));

			field_vectors[2] = field_vectors[2].plus(field_direction_vectors[i].times(chargeCoefficientsC[i]));

			field_vectors[3] = field_vectors[3].plus(field_direction_vectors[i].times(chargeCoefficientsD[i]));

			field_vectors[4] = field_vectors[4].plus(field_direction_vectors[i].times(chargeCoefficientsE[i]));
		}

		// calculation of electric field by multiplying the former coefficient with 1 / (2 pi epsilon0) to get the actual value of the field:
		double field_factor = 1 / (2*Math.PI*EPSILON0);

		for(int j=0; j<field_vectors.length; j++){

			field_vectors[j] = field_vectors[j].times(field_factor);
		}

		return field_vectors;
	}
}
