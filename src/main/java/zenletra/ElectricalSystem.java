/*
 * Holds the electrical layout of one power system: a system type, its voltage(s), an array of
 * conductor bundles and optional subconductor normal-mode settings. Exactly one of the three
 * create methods must be called first. It sets the type, stores the voltage and builds the
 * Conductor array. Because of the null-type guard, only the first create call takes effect. The
 * getters then either delegate to a Conductor by index or, for bundle layout data shared by every
 * conductor, read conductors[0]. Calling a getter before any create call finds conductors still
 * null and throws NullPointerException.
 */
package zenletra;

import Jama.Matrix;

import java.io.Serializable;

/**
 *
 * electrical system container class
 * holds all electrically relevant data
 *
 */
public class ElectricalSystem implements Serializable {

    /*
     * fields
     */
    private SystemType systemType;
    /**
     * Set only by the AC create methods; stays at the default 0.0 for a DC system.
     */
    private double acSystemVoltage;
    /**
     * One voltage per conductor, read by conductor index in getDCSystemVoltage; stays null for AC
     * systems.
     */
    private double[] dcSystemVoltage;
    private Conductor[] conductors;
    private boolean subconductorNormalModeEnabled;
    /**
     * The caller's array reference is kept as passed and read by position in
     * getSubconductorNormalModeParameter.
     */
    private double[] subconductorNormalModeParameters;

    /**
     * creates a new three phase alternating current power system
     * @param acSystemVoltage
     * @param conductorPositions
     * @param relSubconductorPositions
     * @param subconductorRadii
     * @param subconductorNormalModeEnabled
     * @param subconductorNormalModeParameters
     */
    public void createAcThreePhaseSystem(double acSystemVoltage, Matrix conductorPositions,
            Matrix relSubconductorPositions, Matrix subconductorRadii,
            boolean subconductorNormalModeEnabled, double[] subconductorNormalModeParameters)
    {
        // Once systemType is set by any create method, this and the other two create methods do
        // nothing, so the system can be configured only once.
        if(systemType == null)
        {
            systemType = SystemType.AC_THREE_PHASE_SYSTEM;

            this.acSystemVoltage = acSystemVoltage;

            int numberOfConductors = 3;
            conductors = new Conductor[numberOfConductors];
            for(int i = 0; i < numberOfConductors; i++)
            {
                // getMatrix(0, 1, i, i) cuts rows 0 to 1 of column i into a 2x1 (x, y) position.
                // For example, i = 2 takes the third column. conductorPositions therefore needs at
                // least 2 rows and 3 columns, or Jama throws ArrayIndexOutOfBoundsException. Every
                // conductor receives the same relSubconductorPositions and subconductorRadii
                // matrices.
                conductors[i] = new Conductor(conductorPositions.getMatrix(0, 1, i, i),
                        relSubconductorPositions, subconductorRadii);
            }

            this.subconductorNormalModeEnabled = subconductorNormalModeEnabled;
            this.subconductorNormalModeParameters = subconductorNormalModeParameters;
        }
    }

    /**
     * creates a new single phase alternating current power system
     * @param acSystemVoltage
     * @param conductorPosition
     * @param relSubconductorPositions
     * @param subconductorRadii
     * @param subconductorNormalModeEnabled
     * @param subconductorNormalModeParameters
     */
    public void createAcSinglePhaseSystem(double acSystemVoltage, Matrix conductorPosition,
            Matrix relSubconductorPositions, Matrix subconductorRadii,
            boolean subconductorNormalModeEnabled, double[] subconductorNormalModeParameters)
    {
        if(systemType == null)
        {
            systemType = SystemType.AC_SINGLE_PHASE_SYSTEM;
            this.acSystemVoltage = acSystemVoltage;

            conductors = new Conductor[1];

            // The single conductor takes conductorPosition whole, with no column slicing, so it is
            // passed as one position rather than a matrix of positions.
            conductors[0] = new Conductor(conductorPosition, relSubconductorPositions, subconductorRadii);

            this.subconductorNormalModeEnabled = subconductorNormalModeEnabled;
            this.subconductorNormalModeParameters = subconductorNormalModeParameters;
        }
    }

    /**
     * creates a new two phase direct current power system
     * @param dcSystemVoltage
     * @param conductorPositions
     * @param relSubconductorPositions
     * @param subconductorRadii
     * @param subconductorNormalModeEnabled
     * @param subconductorNormalModeParameters
     */
    public void createDcTwoPhaseSystem(double[] dcSystemVoltage, Matrix conductorPositions,
            Matrix relSubconductorPositions, Matrix subconductorRadii,
            boolean subconductorNormalModeEnabled, double[] subconductorNormalModeParameters)
    {
        if(systemType == null)
        {
            systemType = SystemType.DC_TWO_PHASE_SYSTEM;
            // Indexed by conductor, so getDCSystemVoltage(1) needs this array to have at least two
            // entries.
            this.dcSystemVoltage = dcSystemVoltage;

            int numberOfConductors = 2;
            conductors = new Conductor[numberOfConductors];
            for(int i = 0; i < numberOfConductors; i++)
            {
                // Same column slicing as the three-phase case, so conductorPositions needs at
                // least 2 rows and 2 columns.
                conductors[i] = new Conductor(conductorPositions.getMatrix(0, 1, i, i),
                        relSubconductorPositions, subconductorRadii);
            }

            this.subconductorNormalModeEnabled = subconductorNormalModeEnabled;
            this.subconductorNormalModeParameters = subconductorNormalModeParameters;
        }
    }


    /*
     * getters
     */
    public SystemType getSystemType()
    {
        return systemType;
    }
    public double getACSystemVoltage()
    {
        return acSystemVoltage;
    }
    public double getDCSystemVoltage(int conductorIndex)
    {
        return dcSystemVoltage[conductorIndex];
    }
    public int getNumberOfConductors()
    {
        // 3, 1 or 2 depending on the create method used.
        return conductors.length;
    }
    public int getNumberOfSubconductors()
    {
        // Reading conductors[0] is enough because every conductor was built from the same
        // relative-position matrix, so all bundles have the same subconductor count.
        return conductors[0].getNumberOfSubconductors();
    }
    public double getConductorAbsolutePositionX(int conductorIndex)
    {
        return conductors[conductorIndex].getAbsolutePositionX();
    }
    public double getConductorAbsolutePositionY(int conductorIndex)
    {
        return conductors[conductorIndex].getAbsolutePositionY();
    }
    public Matrix getConductorAbsolutePosition(int conductorIndex)
    {
        return conductors[conductorIndex].getAbsolutePosition();
    }
    public double getSubconductorAbsolutePositionX(int conductorIndex, int subconductorIndex)
    {
        return conductors[conductorIndex].getSubconductorAbsolutePositionX(subconductorIndex);
    }
    public double getSubconductorAbsolutePositionY(int conductorIndex, int subconductorIndex)
    {
        return conductors[conductorIndex].getSubconductorAbsolutePositionY(subconductorIndex);
    }
    public Matrix getSubconductorAbsolutePosition(int conductorIndex, int subconductorIndex)
    {
        return conductors[conductorIndex].getSubconductorAbsolutePosition(subconductorIndex);
    }

    /**
     * returns the relative subconductor positions
     * for any bundle position, the same relative subconductor positions are returned
     * @param subconductorIndex
     * @return relative subconductor position
     */
    public double getSubconductorRelativePositionX(int subconductorIndex)
    {
        // Relative offsets are identical for every bundle, since each Conductor received the same
        // matrix, so the first conductor stands for all.
        return conductors[0].getSubconductorRelativePositionX(subconductorIndex);
    }
    public double getSubconductorRelativePositionY(int subconductorIndex)
    {
        return conductors[0].getSubconductorRelativePositionY(subconductorIndex);
    }

    public double getSubconductorRadius(int subconductorIndex)
    {
        // Radii are likewise shared by every bundle, so conductor 0 answers for any conductor.
        return conductors[0].getSubconductorRadius(subconductorIndex);
    }

    public boolean isSubconductorNormalModeEnabled() {
        return subconductorNormalModeEnabled;
    }

    public double getSubconductorNormalModeParameter(int parameterIndex) {
        // Indexes the array stored at creation; an index outside its length throws
        // ArrayIndexOutOfBoundsException.
        return subconductorNormalModeParameters[parameterIndex];
    }
}
