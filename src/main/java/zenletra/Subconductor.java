package zenletra;

import Jama.Matrix;

import java.io.Serializable;

/**
 * A subconductor with an absolute position in metres, plus its offset from the conductor centre
 * and its radius, both kept in millimetres.
 */
public class Subconductor implements Serializable
{
    // [m] Position vector of a subconductor in space considering its ACTUAL AND ABSOLUTE coordinates
    private Matrix positionVector;
    
    // [mm] Relative position of the subconductor with respect to the conductor center
    private Matrix relPositionVector;
    
    // [mm] Subconductor outer radius
    private double radius;
    
    // Class constructor
    public Subconductor(Matrix conductorPosition, Matrix relPositionVector, double radius)
    {
        // Actual and absolute subconductor position
        this.positionVector = conductorPosition.plus(relPositionVector.times(0.001d));
        // NOTE: Both must be in the same units; m (this library assumes m but the user introduced these values in mm)
        
        this.relPositionVector = relPositionVector;
        
        // [mm] Subconductor radius
        this.radius = radius;
    }
    
    // Getter methods
    public double getAbsolutePositionX() {
        return positionVector.get(0, 0);
    }
    public double getAbsolutePositionY() {
        return positionVector.get(1, 0);
    }
    public Matrix getAbsolutePosition() {
        return positionVector;
    }
    
    public double getRelativePositionX() {
        return relPositionVector.get(0, 0);
    }
    public double getRelativePositionY() {
        return relPositionVector.get(1, 0);
    }
    public double getRadius() {
        return radius;
    }
}
