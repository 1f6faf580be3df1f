package zenletra;

import Jama.Matrix;

import java.io.Serializable;

/**
 * Container that holds information of a conductor and its subconductors.
 * 
 */
public class Conductor
	implements Serializable
{
	private Matrix positionVector;
	/**
	 * There is one entry per column of relSubconductorPositions. The radii matrix needs at least
	 * that many columns.
	 */
	private Subconductor[] subconductors;
	
	/**
	 * Constructor
	 * @param positionVector position vector (2 times 1)
	 * @param relSubconductorPositions relative position of subconductors (2 times numberOfSubconductors)
	 * @param subconductorRadii         Subconductor radii (1 times numberOfSubconductors).
	 */
	public Conductor(Matrix positionVector, Matrix relSubconductorPositions, Matrix subconductorRadii)
	{
		super();
			
		this.positionVector = positionVector;
		
		int numberOfSubconductors;
		numberOfSubconductors = relSubconductorPositions.getColumnDimension();
		subconductors = new Subconductor[numberOfSubconductors];
		
		for(int i=0; i < numberOfSubconductors; i++)
		{
			// Each subconductor receives the conductor position together with its own 2×1 column
			// of relative coordinates.
			subconductors[i] = new Subconductor(positionVector, relSubconductorPositions.getMatrix(0, 1, i, i), subconductorRadii.get(0,i));
		}		
	}
	
		
	/**
	 * returns absolute position x coordinate
	 */
	public double getAbsolutePositionX()
	{
		return positionVector.get(0,0);
	}
	
	/**
	 * returns absolute position y coordinate
	 */
	public double getAbsolutePositionY()
	{
		return positionVector.get(1,0);
	}
	
	/**
	 * returns absolute position vector of the conductor
	 */
	public Matrix getAbsolutePosition()
	{
		// This returns the stored matrix itself, so changes made by the caller alter this
		// conductor's position.
		return positionVector;
	}
	
	/**
	 * return number of subconductors in this conductor
	 */
	public int getNumberOfSubconductors()
	{
		return subconductors.length;
	}
	
	/**
	 * 
	 * @param subconductorIndex index of this subconductor (starting at 0)
	 */
	public double getSubconductorAbsolutePositionX(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getAbsolutePositionX();
	}
	
	/**
	 * 
	 * @param subconductorIndex index of this subconductor (starting at 0)
	 */
	public double getSubconductorAbsolutePositionY(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getAbsolutePositionY();
	}
	
	/**
	 * 
	 * @param subconductorIndex index of this subconductor (starting at 0)
	 */
	public Matrix getSubconductorAbsolutePosition(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getAbsolutePosition();
	}
	
	/**
	 * 
	 * @param subconductorIndex index (starting at 0)
	 */
	public double getSubconductorRelativePositionX(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getRelativePositionX();
	}
	
	/**
	 * 
	 * @param subconductorIndex index (starting at 0)
	 */
	public double getSubconductorRelativePositionY(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getRelativePositionY();
	}

	/**
	 * 
	 * @param subconductorIndex index (starting at 0)
	 */
	public double getSubconductorRadius(int subconductorIndex)
	{
		return subconductors[subconductorIndex].getRadius();
	}
		
	
}
