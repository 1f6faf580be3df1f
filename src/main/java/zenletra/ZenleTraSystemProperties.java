/*
 * Builds and drives a modal Swing dialog that edits one electrical system of a high-voltage line:
 * its type and voltages, the coordinates of its conductors, and the layout of its subconductor
 * bundle, which is previewed as a JFreeChart bubble plot. The constructor builds the chart first,
 * then the widgets, then copies an existing system into them. Radio-button, tab, spinner, focus
 * and list listeners keep the enabled fields and the preview in step. Subconductor geometry is
 * kept in two x/y/radius arrays: one computed from the bundle parameters, one parsed back out of
 * the expert list's display strings. Saving validates the input, passes Jama matrices to the
 * HighVoltageLine model, sets the save flag and disposes the window.
 */
package zenletra;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.data.xy.DefaultXYZDataset;

/**
 * <p>The window for setting up the specified electrical system.</p>
 *
 */
public class ZenleTraSystemProperties extends JDialog {

	/** Chart of bubbles outside of the list - for drawing subconductors */
	private JFreeChart chart;
	/** Dataset for subconductor model in the chart */
	private DefaultXYZDataset xyzDataset;
	/** Bubble renderer of subconductor model in the chart */
	private XYBubbleRenderer bubbleRenderer;

	/** The high-voltage line model */
	private HighVoltageLine hvl;
	/** The electrical system model created or changed in this window */
	private ElectricalSystem system;
	/** The index of the electrical system in the high-voltage line model */
	private int systemIndex;

	/** Holds the subconductor data obtained from text fields (normal mode) */
	double[][] xyrDataOfSubconductorsInNormalMode;
	/** Holds the subconductor data obtained from list items (expert mode) */
	double[][] xyrDataOfSubconductorsInExpertMode;
	/** Indicates whether save button was clicked (for other controllers) */
	private boolean saveButtonClicked;
	/** Indicates whether all inputs are entered corectly */
	private DecimalNumberVerifierFlag verifierFlag = new DecimalNumberVerifierFlag();
	/** Indicates whether all subconductor data inputs are entered corectly */
	private DecimalNumberVerifierFlag verifierFlagExpertMode = new DecimalNumberVerifierFlag();

	/** Creates new form ZenleTraSystemProperties */
	public ZenleTraSystemProperties(Frame parent, HighVoltageLine hvl, ElectricalSystem system) {
		// Passing the owner frame ties the dialog to it. Modality is switched on later in
		// initComponents, so showing the dialog blocks input to the owner until the dialog is
		// disposed.
		super(parent);
		// initChart must run before initComponents, because initComponents wraps the chart field
		// in the ChartPanel. If the two calls were swapped, the panel would be built around a null
		// chart.
		initChart();
		initComponents();
		this.hvl = hvl;
		this.system = system;
		// The index is looked up once, before the null check. Every save path later passes it
		// unchanged to the model's addOrSet call, so the index found here is the one the model
		// receives.
		this.systemIndex = this.hvl.getSystemIndex(this.system);
		// A null system means a new one. The widgets then keep the defaults loaded by
		// initComponents, and there only the three-phase type button is enabled.
		if (this.system != null) {
			setComponents(); // set components according to the given system
		}
		// Starts false so that a dialog closed through the window button, or left after a failed
		// save, reports false to its caller.
		saveButtonClicked = false;
	}

	/** Returns the boolean variable representing the state of save button */
	public boolean wasSaveButtonClicked() {
		// A caller reads this after the modal dialog returns. It is true only when
		// saveLineProperties got through every check and passed the system to the model.
		return this.saveButtonClicked;
	}

	/** Initializes subconductor chart */
	private void initChart() {
		// The dataset starts empty. Each redraw fills it with series key 0, replacing the previous
		// bundle.
		xyzDataset = new DefaultXYZDataset();
		// SCALE_ON_DOMAIN_AXIS makes the bubble size count in x-axis units. The bubble size is the
		// third row of each x/y/radius array, so bubbles grow and shrink with the entered
		// subconductor size in millimetres, whatever the zoom.
		bubbleRenderer = new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_DOMAIN_AXIS);
		// The null title and the three false flags (legend, tooltips, URLs) keep the small preview
		// bare. The axis labels give the unit that all coordinates in this class use.
		chart = ChartFactory.createBubbleChart(
				null,
				"x [mm]",
				"y [mm]",
				xyzDataset,
				PlotOrientation.VERTICAL,
				false,
				false,
				false
			);
		// These settings only style the plot. The renderer that the chart factory installed here
		// is replaced on every redraw by the bubbleRenderer field, which holds the annotations.
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.black);
		plot.setRangeGridlinePaint(Color.black);
		plot.setOutlinePaint(Color.black);
	}

	/** Sets components according to created or selected electrical system */
	private void setComponents() {
		// set electrical system properties
		SystemType sysType = this.system.getSystemType();
		if (sysType == SystemType.AC_THREE_PHASE_SYSTEM) {
			this.acThreePhaseSystem.setSelected(true);
			this.acSinglePhaseSystem.setSelected(false);
			this.dcTwoPhaseSystem.setSelected(false);
			this.acSinglePhaseSystem.setEnabled(false);
			this.dcTwoPhaseSystem.setEnabled(false);
			this.voltageACThreePhaseSystem.setEnabled(true);
			this.voltageAcSinglePhaseSystem.setEnabled(false);
			this.voltage1DcTwoPhaseSystem.setEnabled(false);
			this.voltage2DcTwoPhaseSystem.setEnabled(false);
			this.conductor1X.setEnabled(true);
			this.conductor2X.setEnabled(true);
			this.conductor3X.setEnabled(true);
			this.conductor1Y.setEnabled(true);
			this.conductor2Y.setEnabled(true);
			this.conductor3Y.setEnabled(true);
			// Conductor positions come from the model by index 0 to 2 as absolute coordinates.
			// String.valueOf(double) always writes a decimal point, so 12 appears as "12.0".
			this.voltageACThreePhaseSystem.setText(String.valueOf(this.system.getACSystemVoltage()));
			this.conductor1X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(0)));
			this.conductor2X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(1)));
			this.conductor3X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(2)));
			this.conductor1Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(0)));
			this.conductor2Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(1)));
			this.conductor3Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(2)));
		}
		// A single-phase system uses only conductor 1. The fields for conductors 2 and 3 are
		// disabled and keep whatever text they already had.
		if (sysType == SystemType.AC_SINGLE_PHASE_SYSTEM) {
			this.acThreePhaseSystem.setSelected(false);
			this.acSinglePhaseSystem.setSelected(true);
			this.dcTwoPhaseSystem.setSelected(false);
			this.acThreePhaseSystem.setEnabled(false);
			this.dcTwoPhaseSystem.setEnabled(false);
			this.voltageACThreePhaseSystem.setEnabled(false);
			this.voltageAcSinglePhaseSystem.setEnabled(true);
			this.voltage1DcTwoPhaseSystem.setEnabled(false);
			this.voltage2DcTwoPhaseSystem.setEnabled(false);
			this.conductor1X.setEnabled(true);
			this.conductor2X.setEnabled(false);
			this.conductor3X.setEnabled(false);
			this.conductor1Y.setEnabled(true);
			this.conductor2Y.setEnabled(false);
			this.conductor3Y.setEnabled(false);
			this.voltageAcSinglePhaseSystem.setText(String.valueOf(this.system.getACSystemVoltage()));
			this.conductor1X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(0)));
			this.conductor1Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(0)));
		}
		// The DC system has two voltages, read at indices 0 and 1, and two conductors. The third
		// conductor's fields stay disabled and unfilled.
		if (sysType == SystemType.DC_TWO_PHASE_SYSTEM) {
			this.acThreePhaseSystem.setSelected(false);
			this.acSinglePhaseSystem.setSelected(false);
			this.dcTwoPhaseSystem.setSelected(true);
			this.acThreePhaseSystem.setEnabled(false);
			this.acSinglePhaseSystem.setEnabled(false);
			this.voltageACThreePhaseSystem.setEnabled(false);
			this.voltageAcSinglePhaseSystem.setEnabled(false);
			this.voltage1DcTwoPhaseSystem.setEnabled(true);
			this.voltage2DcTwoPhaseSystem.setEnabled(true);
			this.conductor1X.setEnabled(true);
			this.conductor2X.setEnabled(true);
			this.conductor3X.setEnabled(false);
			this.conductor1Y.setEnabled(true);
			this.conductor2Y.setEnabled(true);
			this.conductor3Y.setEnabled(false);
			this.voltage1DcTwoPhaseSystem.setText(String.valueOf(this.system.getDCSystemVoltage(0)));
			this.voltage2DcTwoPhaseSystem.setText(String.valueOf(this.system.getDCSystemVoltage(1)));
			this.conductor1X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(0)));
			this.conductor2X.setText(String.valueOf(this.system.getConductorAbsolutePositionX(1)));
			this.conductor1Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(0)));
			this.conductor2Y.setText(String.valueOf(this.system.getConductorAbsolutePositionY(1)));
		}
		// set subconductor properties
		if (this.system.isSubconductorNormalModeEnabled()) {
			// Selecting tab 0 fires the tab listener only if the tab actually changes. Any redraw
			// it triggers reads the fields before they are filled below, which is why
			// setSubconductorDataInNormalMode runs again at the end of this branch.
			this.subconductorMode.setSelectedIndex(0); // normal mode
			// Setting the spinner fires numberOfSubconductorsStateChanged. That redraws with the
			// diameter, bundle and angle fields still holding their previous text, and the redraw
			// at the end of the branch corrects it.
			this.numberOfSubconductors.getModel().setValue(this.system.getNumberOfSubconductors());
			// The model holds a radius while the field shows a diameter, so a radius of 15 appears
			// as 30.0. Normal-mode parameter 0 is the bundle diameter and parameter 1 is the
			// starting angle in degrees, the same order in which saveLineProperties stores them.
			this.subconductorDiameterNormal.setText(String.valueOf(this.system.getSubconductorRadius(0)*2));
			this.bundleDiameter.setText(String.valueOf(this.system.getSubconductorNormalModeParameter(0)));
			this.bundlePlacementStartingAngle.setText(String.valueOf(this.system.getSubconductorNormalModeParameter(1)));
			// The final redraw runs once every normal-mode field holds the system's values, so the
			// chart and xyrDataOfSubconductorsInNormalMode match the loaded system.
			setSubconductorDataInNormalMode();
		}
		else {
			// Switching to tab 1 can trigger a redraw from the list's old rows before they are
			// rebuilt. The explicit setSubconductorDataInExpertMode call below then redraws from
			// the new rows.
			this.subconductorMode.setSelectedIndex(1); // expert mode
			int numOfSubconductors = this.system.getNumberOfSubconductors();
			// Row 0 is always the "New Subconductor" placeholder, and subconductor i sits at row
			// i+1. Each row must keep the "x=...mm y=...mm d=...mm" shape, because the chart
			// redraw and the list listener parse the numbers back out of the string.
			this.subconductorListModel.removeAllElements();
			this.subconductorListModel.add(0, "New Subconductor");
			for (int i = 0; i < numOfSubconductors; i++) {
				// Example: a relative position of (-100, 0) and a radius of 15 produce the row
				// "SC1 (x=-100.0mm y=0.0mm d=30.0mm)". The diameter shown is twice the model's
				// radius.
				this.subconductorListModel.add(
						i + 1,
						"SC" + String.valueOf(i+1)
						+ " (" + "x="
						+ String.valueOf(this.system.getSubconductorRelativePositionX(i))
						+ "mm " + "y="
						+ String.valueOf(this.system.getSubconductorRelativePositionY(i))
						+ "mm " + "d="
						+ String.valueOf(this.system.getSubconductorRadius(i)*2)
						+ "mm)"
					);
			}
			setSubconductorDataInExpertMode();
			// Selecting the placeholder makes the list listener clear the entry fields, so the
			// expert tab opens ready to add a subconductor.
			this.subconductorList.setSelectedIndex(0);
			this.subconductorList.ensureIndexIsVisible(0);
		}
	}

	/** Invoked whenever the selection of electrical system type changes */
	private void onElectricalSystemChange() {
		// add behavior for the system type selection
		if (acThreePhaseSystem.isSelected()) {
			// Both the button that loses selection and the one that gains it send item events
			// here. The method only reads which button is selected now, so running twice for one
			// switch gives the same result. The frequency fields are not touched and keep the
			// disabled state set in initComponents.
			voltageACThreePhaseSystem.setEnabled(true);
			voltageAcSinglePhaseSystem.setEnabled(false);
			voltage1DcTwoPhaseSystem.setEnabled(false);
			voltage2DcTwoPhaseSystem.setEnabled(false);
			conductor1X.setEnabled(true);
			conductor2X.setEnabled(true);
			conductor3X.setEnabled(true);
			conductor1Y.setEnabled(true);
			conductor2Y.setEnabled(true);
			conductor3Y.setEnabled(true);
		}
		// Single-phase needs one voltage and conductor 1 only. Disabling a field leaves its text
		// in place, and saveLineProperties reads just the fields of the selected type.
		if (acSinglePhaseSystem.isSelected()) {
			voltageACThreePhaseSystem.setEnabled(false);
			voltageAcSinglePhaseSystem.setEnabled(true);
			voltage1DcTwoPhaseSystem.setEnabled(false);
			voltage2DcTwoPhaseSystem.setEnabled(false);
			conductor1X.setEnabled(true);
			conductor2X.setEnabled(false);
			conductor3X.setEnabled(false);
			conductor1Y.setEnabled(true);
			conductor2Y.setEnabled(false);
			conductor3Y.setEnabled(false);
		}
		// DC needs both voltage fields and conductors 1 and 2. The third conductor's X and Y are
		// disabled here.
		if (dcTwoPhaseSystem.isSelected()) {
			voltageACThreePhaseSystem.setEnabled(false);
			voltageAcSinglePhaseSystem.setEnabled(false);
			voltage1DcTwoPhaseSystem.setEnabled(true);
			voltage2DcTwoPhaseSystem.setEnabled(true);
			conductor1X.setEnabled(true);
			conductor2X.setEnabled(true);
			conductor3X.setEnabled(false);
			conductor1Y.setEnabled(true);
			conductor2Y.setEnabled(true);
			conductor3Y.setEnabled(false);
		}
	}

	/** Invoked whenever the subconductor mode changes */
	private void onSubconductorModeChange() {
		// add behavior for the mode selection
		if (this.subconductorMode.getSelectedIndex() == 0) { // normal mode
			// Each mode has its own array, so switching tabs redraws the chart from that mode's
			// inputs. The array of the other mode stays as it was last computed.
			setSubconductorDataInNormalMode();
		}
		else { // expert mode
			setSubconductorDataInExpertMode();
		}
	}

	/** Draws subconductor bundle according to main tab parameters (normal mode) */
	private void setSubconductorDataInNormalMode() {
		// Places numOfSubconductors circles of equal size evenly on a circle of the bundle radius,
		// starting at the given angle, then rebuilds the chart from them. The spinner's minimum of
		// 2 keeps the divisor in the angle step 2π/n away from zero. Double.valueOf throws
		// NumberFormatException on text that is not a number, and nothing in this method catches
		// it.
		int numOfSubconductors = (Integer) this.numberOfSubconductors.getValue();
		double subconductorRadius = Double.valueOf(this.subconductorDiameterNormal.getText()) / 2;
		double bundleRadius = Double.valueOf(this.bundleDiameter.getText()) / 2;
		// Converts degrees to radians, so 90 becomes π/2. The verifier on this field uses the
		// range 0 to 360.
		double startingAngle = Double.valueOf(this.bundlePlacementStartingAngle.getText()) * Math.PI / 180;
		// A new array is created on every call. Its rows are x, y and radius, with one column per
		// subconductor, so lowering the count leaves no stale columns behind.
		this.xyrDataOfSubconductorsInNormalMode = new double[3][numOfSubconductors];
		// Annotations are cleared first because every call adds one label per subconductor plus
		// the centre "X". Without the clear, labels from earlier layouts would stay on the chart.
		this.bubbleRenderer.removeAnnotations();
		for (int i = 0; i < numOfSubconductors; i++) {
			// Worked case: 4 subconductors, bundle diameter 400 and angle 45° give a radius of 200
			// and angles of 45°, 135°, 225° and 315°. SC1 then sits at (141.4, 141.4) and SC2 at
			// (-141.4, 141.4), both relative to the bundle centre at (0, 0).
			this.xyrDataOfSubconductorsInNormalMode[0][i] = bundleRadius * Math.cos(2*Math.PI/numOfSubconductors*i + startingAngle); // x
			this.xyrDataOfSubconductorsInNormalMode[1][i] = bundleRadius * Math.sin(2*Math.PI/numOfSubconductors*i + startingAngle); // y
			this.xyrDataOfSubconductorsInNormalMode[2][i] = subconductorRadius; // r
			// add subconductor annotation
			XYTextAnnotation annotation = new XYTextAnnotation(
					"SC" + String.valueOf(i+1),
					this.xyrDataOfSubconductorsInNormalMode[0][i],
					this.xyrDataOfSubconductorsInNormalMode[1][i]
				);
			annotation.setFont(new Font("SansSerif", Font.PLAIN, 12));
			this.bubbleRenderer.addAnnotation(annotation);
		}
		// DefaultXYZDataset.addSeries replaces an existing series with the same key, so key 0
		// holds only the current bundle and no second series builds up.
		this.xyzDataset.addSeries(0, this.xyrDataOfSubconductorsInNormalMode);
		// The colours and the renderer are applied on every redraw. Both drawing methods finish
		// the same way, whichever mode drew last.
		this.bubbleRenderer.setBaseOutlinePaint(Color.LIGHT_GRAY);
		this.bubbleRenderer.setSeriesPaint(0, Color.LIGHT_GRAY);
		// add crossing marker
		this.bubbleRenderer.addAnnotation(new XYTextAnnotation("X", 0, 0));
		this.chart.getXYPlot().setRenderer(bubbleRenderer);
	}

	/** Draws subconductor bundle according to subconductor list items (expert mode) */
	private void setSubconductorDataInExpertMode() {
		// Row 0 is the placeholder, so the list size minus one is the number of subconductors.
		// When only the placeholder is left, the array has zero columns and the chart shows just
		// the centre marker.
		int numOfSubconductors = this.subconductorList.getModel().getSize() - 1;
		this.xyrDataOfSubconductorsInExpertMode = new double[3][numOfSubconductors];
		// Old labels are removed here for the same reason as in normal mode, because every
		// subconductor label is added again below.
		this.bubbleRenderer.removeAnnotations();
		for (int i = 0; i < numOfSubconductors; i++) {
			String listStr = (String) this.subconductorList.getModel().getElementAt(i+1);
			// The pattern matches "=", an optional minus sign, digits or dots, then "mm". In "SC1
			// (x=-100mm y=0mm d=30mm)" it finds "=-100mm", "=0mm" and "=30mm" in that order; the
			// "SC1" label contains no "=" and is never matched.
			Pattern pattern = Pattern.compile("=-?[0-9.]+mm");
			Matcher matcher = pattern.matcher(listStr);
			int j = 0;
			// j counts the matches, so the first goes to row 0 (x), the second to row 1 (y) and
			// the third to row 2. Each substring drops the leading "=" and the trailing "mm", so
			// "=-100mm" yields -100.
			while (matcher.find()) {
				this.xyrDataOfSubconductorsInExpertMode[j][i] = Double.valueOf(
						listStr.substring(matcher.start()+1, matcher.end()-2)
					);
				// if radius - diameter was taken
				if (j == 2) {
					// The list shows diameters, but the array holds radii like the normal-mode
					// array, so 30 is stored as 15.
					this.xyrDataOfSubconductorsInExpertMode[j][i] /= 2;
				}
				j++;
			}
			// add subconductor annotation
			XYTextAnnotation annotation = new XYTextAnnotation(
					"SC" + String.valueOf(i+1),
					this.xyrDataOfSubconductorsInExpertMode[0][i],
					this.xyrDataOfSubconductorsInExpertMode[1][i]
				);
			annotation.setFont(new Font("SansSerif", Font.PLAIN, 12));
			this.bubbleRenderer.addAnnotation(annotation);
		}
		// Uses the same key 0 as normal mode, so switching tabs swaps the plotted series rather
		// than adding a second one.
		this.xyzDataset.addSeries(0, this.xyrDataOfSubconductorsInExpertMode);
		this.bubbleRenderer.setBaseOutlinePaint(Color.LIGHT_GRAY);
		this.bubbleRenderer.setSeriesPaint(0, Color.LIGHT_GRAY);
		// add crossing marker
		this.bubbleRenderer.addAnnotation(new XYTextAnnotation("X", 0, 0));
		this.chart.getXYPlot().setRenderer(this.bubbleRenderer);
	}

	/**
	 * Saves the x, y and diameter entry fields as a list row. With the placeholder selected it
	 * appends a new subconductor; with another row selected it overwrites that row; then it
	 * redraws the expert chart. Only verifierFlagExpertMode is checked here. The text is stored
	 * exactly as typed and is parsed later by the "=number mm" pattern.
	 */
	@Action
	public void saveSubconductorInExpertMode() {
		// show message dialog if not all inputs are valid
		if (!verifierFlagExpertMode.isVerificationOk()) {
			// On failure a message is shown and nothing changes: the list, the selection and the
			// chart keep their previous state.
			JOptionPane.showMessageDialog(this, "Some inputs are not valid!",
                    "Invalid inputs", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// show message dialog if not all inputs are specified
		if (this.subconductorX.getText().equals("") || this.subconductorY.getText().equals("") || this.subconductorDiameterExpert.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Some parameters were not specified!",
                    "Missing parameters", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// add subconductor as new element at the end of a list
		if (this.subconductorList.getSelectedIndex() == 0) {
			// The list holds the placeholder plus n rows, so its size n+1 is both the new row's
			// index and its number. With two subconductors, the new row is "SC3" at index 3, which
			// keeps label and index aligned as removeSubconductorInExpertMode expects.
			int numOfListElements = this.subconductorListModel.getSize();
			this.subconductorListModel.add(
					numOfListElements,
					"SC" + String.valueOf(numOfListElements)
					+ " (" + "x="
					+ this.subconductorX.getText()
					+ "mm " + "y="
					+ this.subconductorY.getText()
					+ "mm " + "d="
					+ this.subconductorDiameterExpert.getText()
					+ "mm)"
				);
			// Selecting the new row fires the list listener, which writes the values parsed from
			// the row string back into the entry fields.
			this.subconductorList.setSelectedIndex(numOfListElements);
			this.subconductorList.ensureIndexIsVisible(numOfListElements);
		}
		// save data in existing element of a list
		else {
			// -1 means no row is selected. The method returns before the redraw, and the list is
			// left unchanged.
			if (this.subconductorList.getSelectedIndex() == -1) {
				return;
			}
			// Overwriting keeps the row at the same position, so its SC number still equals its
			// index and no renumbering is needed.
			int selectedIndex = this.subconductorList.getSelectedIndex();
			this.subconductorListModel.set(
					selectedIndex,
					"SC" + String.valueOf(selectedIndex)
					+ " (" + "x="
					+ this.subconductorX.getText()
					+ "mm " + "y="
					+ this.subconductorY.getText()
					+ "mm " + "d="
					+ this.subconductorDiameterExpert.getText()
					+ "mm)"
				);
		}
		// The redraw parses every row again, so the chart and xyrDataOfSubconductorsInExpertMode
		// include the appended or edited entry.
		this.setSubconductorDataInExpertMode();
	}

	/**
	 * Deletes the selected subconductor row, renumbers the remaining rows so each label equals its
	 * index, selects the placeholder and redraws. With the placeholder or no row selected, only
	 * the redraw happens.
	 */
	@Action
	public void removeSubconductorInExpertMode() {
		// do not take action when "New Subconductor" is selected in the list
		if (this.subconductorList.getSelectedIndex() > 0) {
			// remove selected item
			this.subconductorListModel.remove(this.subconductorList.getSelectedIndex());
			// update list numbering
			for (int i = 1; i < this.subconductorListModel.getSize(); i++) {
				// replaceFirst changes only the leading "SCn " label and leaves the coordinates
				// alone. Removing SC1 from [New, SC1, SC2] moves SC2 to index 1, where it is
				// relabelled "SC1 ".
				String newListStr = ((String) this.subconductorListModel.get(i)).replaceFirst(
						"SC[0-9]+ ", "SC" + String.valueOf(i) + " "
					);
				this.subconductorListModel.set(i, newListStr);
			}
			// select "New Subconductor"
			this.subconductorList.setSelectedIndex(0);
			// Selecting row 0 also clears the entry fields through the list listener. This call
			// scrolls the placeholder back into view.
			this.subconductorList.ensureIndexIsVisible(0);
		}
		// Runs whether or not a row was removed, so the chart always matches the current list.
		this.setSubconductorDataInExpertMode();
	}

	/**
	 * Builds the system from the dialog and passes it to the HighVoltageLine. It checks
	 * verifierFlag, takes the subconductor arrays of the active tab, checks the fields of the
	 * selected type for blanks, converts them to Jama matrices and calls the matching addOrSet
	 * method with systemIndex. Only after that call does it set saveButtonClicked and dispose; an
	 * early return leaves the dialog open and the flag false.
	 */
	@Action
	public void saveLineProperties() {
		// show message dialog if not all inputs are valid
		if (!verifierFlag.isVerificationOk()) {
			JOptionPane.showMessageDialog(this, "Some inputs are not valid!",
                    "Invalid inputs", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// get subconductor data
		boolean subconductorNormalModeEnabled = false;
		// Stays null in expert mode. Only normal mode records the bundle diameter and starting
		// angle alongside the coordinates.
		double[] subconductorNormalModeParameters = null;
		double[][] xyrDataOfSubconductors;
		// normal mode
		if (this.subconductorMode.getSelectedIndex() == 0) {
			// Recomputed here instead of relying on the last focus-lost redraw, so the saved
			// geometry always comes from the fields' current text.
			this.setSubconductorDataInNormalMode();
			xyrDataOfSubconductors = this.xyrDataOfSubconductorsInNormalMode;
			subconductorNormalModeEnabled = true;
			subconductorNormalModeParameters = new double[2];
			// Parameter 0 is the bundle diameter and parameter 1 the starting angle in degrees,
			// the same order setComponents reads back through getSubconductorNormalModeParameter.
			subconductorNormalModeParameters[0] = Double.valueOf(this.bundleDiameter.getText());
			subconductorNormalModeParameters[1] = Double.valueOf(this.bundlePlacementStartingAngle.getText());
		}
		// expert mode
		else {
			// Expert mode uses the array from the most recent expert redraw. That redraw runs on
			// every list save or removal and on every switch to the expert tab.
			xyrDataOfSubconductors = this.xyrDataOfSubconductorsInExpertMode;
		}

		// 3ph line
		if (this.acThreePhaseSystem.isSelected()) {
			// show message dialog if not all inputs are specified
			if (this.voltageACThreePhaseSystem.getText().equals("")
					|| this.conductor1X.getText().equals("") || this.conductor2X.getText().equals("") || this.conductor3X.getText().equals("")
					|| this.conductor1Y.getText().equals("") || this.conductor2Y.getText().equals("") || this.conductor3Y.getText().equals("")) {
				// The radio group keeps exactly one type selected, so only one of the three blocks
				// runs. The blank check comes before the Double.valueOf calls below, which throw
				// NumberFormatException on an empty string.
				JOptionPane.showMessageDialog(this, "Some parameters were not specified!",
	                    "Missing parameters", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Row 0 holds the x values and row 1 the y values, one column per conductor, giving a
			// 2x3 matrix. Jama's array constructor requires all rows to have the same length.
			double[][] conductorPositions = {
					{Double.valueOf(this.conductor1X.getText()), Double.valueOf(this.conductor2X.getText()), Double.valueOf(this.conductor3X.getText())},
					{Double.valueOf(this.conductor1Y.getText()), Double.valueOf(this.conductor2Y.getText()), Double.valueOf(this.conductor3Y.getText())}
			};

			// The relative subconductor positions reuse the x and y rows of the active array as a
			// 2xn matrix. The radii row becomes a 1xn matrix, and every system type builds these
			// same shapes.
			double[][] relSubconductorPositions = {
					xyrDataOfSubconductors[0], xyrDataOfSubconductors[1]
			};

			double[][] subconductorRadii = {
					xyrDataOfSubconductors[2]
			};
		    // create or update the system
			this.hvl.addOrSetAcThreePhaseSystem(
					Double.valueOf(this.voltageACThreePhaseSystem.getText()), new Matrix(conductorPositions),
					new Matrix(relSubconductorPositions), new Matrix(subconductorRadii),
					subconductorNormalModeEnabled, subconductorNormalModeParameters,
					this.systemIndex
			);
		}

		// 1ph line
		if (this.acSinglePhaseSystem.isSelected()) {
			// show message dialog if not all inputs are specified
			if (this.voltageAcSinglePhaseSystem.getText().equals("")
					|| this.conductor1X.getText().equals("")
					|| this.conductor1Y.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Some parameters were not specified!",
	                    "Missing parameters", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// A single-phase system has one conductor, so the position matrix is 2x1.
			double[][] conductorPosition = {
					{Double.valueOf(this.conductor1X.getText())},
					{Double.valueOf(this.conductor1Y.getText())}
			};

			double[][] relSubconductorPositions = {
					xyrDataOfSubconductors[0], xyrDataOfSubconductors[1]
			};

			double[][] subconductorRadii = {
					xyrDataOfSubconductors[2]
			};
		    // create or update the system
			this.hvl.addOrSetAcSinglePhaseSystem(
					Double.valueOf(this.voltageAcSinglePhaseSystem.getText()), new Matrix(conductorPosition),
					new Matrix(relSubconductorPositions), new Matrix(subconductorRadii),
					subconductorNormalModeEnabled, subconductorNormalModeParameters,
					this.systemIndex
			);
		}

		// 2ph dc line
		if (this.dcTwoPhaseSystem.isSelected()) {
			// show message dialog if not all inputs are specified
			if (this.voltage1DcTwoPhaseSystem.getText().equals("")
					|| this.voltage2DcTwoPhaseSystem.getText().equals("")
					|| this.conductor1X.getText().equals("") || this.conductor2X.getText().equals("")
					|| this.conductor1Y.getText().equals("") || this.conductor2Y.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Some parameters were not specified!",
	                    "Missing parameters", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Two conductors give a 2x2 position matrix, with x values in row 0 and y values in
			// row 1.
			double[][] conductorPositions ={
					{Double.valueOf(this.conductor1X.getText()), Double.valueOf(this.conductor2X.getText())},
					{Double.valueOf(this.conductor1Y.getText()), Double.valueOf(this.conductor2Y.getText())}
			};

			double[][] relSubconductorPositions = {
					xyrDataOfSubconductors[0], xyrDataOfSubconductors[1]
			};

			double[][] subconductorRadii = {
					xyrDataOfSubconductors[2]
			};
			// Index 0 comes from the first DC field and index 1 from the second, matching the
			// order of getDCSystemVoltage(0) and (1) in setComponents.
			double[] dcSystemVoltage = {
					Double.valueOf(this.voltage1DcTwoPhaseSystem.getText()),
					Double.valueOf(this.voltage2DcTwoPhaseSystem.getText())
			};
		    // create or update the system
			this.hvl.addOrSetDcTwoPhaseSystem(
					dcSystemVoltage, new Matrix(conductorPositions),
					new Matrix(relSubconductorPositions), new Matrix(subconductorRadii),
					subconductorNormalModeEnabled, subconductorNormalModeParameters,
					this.systemIndex
			);
		}

		// indicate that save button was clicked
		this.saveButtonClicked = true;
		// close the dialog
		this.closeLineProperties();
	}

	/** Closes the electrical system properties dialog */
	@Action
	public void closeLineProperties() {
		// dispose ends the modal dialog, so a caller blocked in setVisible(true) continues and can
		// read wasSaveButtonClicked. Closing the window does the same through DISPOSE_ON_CLOSE,
		// with the flag left false.
		this.dispose();
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every widget, loads their texts from the application resource map, attaches
        // verifiers and listeners, then lays out four stacked areas with GroupLayout: system type,
        // conductors, subconductors and the save button. Listeners attached here can fire later
        // during setComponents, when values are set from code.
        systemGroup = new ButtonGroup();
        electricalSystem = new JPanel();
        acThreePhaseSystem = new JRadioButton();
        acSinglePhaseSystem = new JRadioButton();
        dcTwoPhaseSystem = new JRadioButton();
        jLabel1 = new JLabel();
        voltageACThreePhaseSystem = new JTextField();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        voltageAcSinglePhaseSystem = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        voltage1DcTwoPhaseSystem = new JTextField();
        jLabel38 = new JLabel();
        jLabel39 = new JLabel();
        voltage2DcTwoPhaseSystem = new JTextField();
        jLabel40 = new JLabel();
        jLabel41 = new JLabel();
        frequencyACThreePhaseSystem = new JTextField();
        frequencyACSinglePhaseSystem = new JTextField();
        jLabel3 = new JLabel();
        jLabel8 = new JLabel();
        conductors = new JPanel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        conductor1X = new JTextField();
        jLabel11 = new JLabel();
        conductor1Y = new JTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        conductor2X = new JTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        conductor2Y = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        conductor3X = new JTextField();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        conductor3Y = new JTextField();
        jLabel23 = new JLabel();
        subconductors = new JPanel();
        subconductorMode = new JTabbedPane();
        subconductorNormalMode = new JPanel();
        jLabel24 = new JLabel();
        numberOfSubconductors = new JSpinner();
        jLabel25 = new JLabel();
        subconductorDiameterNormal = new JTextField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        bundleDiameter = new JTextField();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        bundlePlacementStartingAngle = new JTextField();
        jLabel30 = new JLabel();
        subconductorExpertMode = new JPanel();
        subconductorScrollPane = new JScrollPane();
        // The list starts with the placeholder row and two sample subconductors. setComponents
        // replaces them when it loads an expert-mode system, and every row after index 0 must keep
        // the "SCn (x=..mm y=..mm d=..mm)" form that the parsers expect.
        subconductorListModel = new DefaultListModel();
        subconductorListModel.add(0, "New Subconductor");
        subconductorListModel.add(1, "SC1 (x=-100mm y=0mm d=30mm)");
        subconductorListModel.add(2, "SC2 (x=100mm y=0mm d=40mm)");
        subconductorList = new JList(subconductorListModel);
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        subconductorX = new JTextField();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        subconductorY = new JTextField();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        subconductorDiameterExpert = new JTextField();
        jLabel37 = new JLabel();
        saveSubconductorButton = new JButton();
        removeSubconductorButton = new JButton();
        // Uses the chart built by initChart. The field is declared as a plain JPanel, so
        // chart-specific calls need the chart field.
        subconductorChart = new ChartPanel(chart);
        saveButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Texts are looked up by key in the Swing Application Framework resource map for this
        // class, so the strings shown are resolved at run time.
        ResourceMap resourceMap = Application.getInstance(ZenleTraApp.class).getContext().getResourceMap(ZenleTraSystemProperties.class);
        setTitle(resourceMap.getString("ZenleTraSystemProperties.title")); // NOI18N
        setBounds(new Rectangle(0, 0, 0, 0));
        // Modality makes setVisible(true) block the caller until the dialog is disposed, which is
        // how wasSaveButtonClicked is read afterwards.
        setModal(true);
        setName("ZenleTraSystemProperties"); // NOI18N
        setResizable(false);

        electricalSystem.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("electricalSystem.border.title"))); // NOI18N
        electricalSystem.setName("electricalSystem"); // NOI18N

        // All three type buttons share systemGroup, so selecting one deselects the others and
        // exactly one remains selected. Three-phase starts selected.
        systemGroup.add(acThreePhaseSystem);
        acThreePhaseSystem.setSelected(true);
        acThreePhaseSystem.setText(resourceMap.getString("acThreePhaseSystem.text")); // NOI18N
        acThreePhaseSystem.setActionCommand(resourceMap.getString("acThreePhaseSystem.actionCommand")); // NOI18N
        acThreePhaseSystem.setName("acThreePhaseSystem"); // NOI18N
        acThreePhaseSystem.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                acThreePhaseSystemItemStateChanged(evt);
            }
        });

        systemGroup.add(acSinglePhaseSystem);
        acSinglePhaseSystem.setText(resourceMap.getString("acSinglePhaseSystem.text")); // NOI18N
        // Single-phase and DC start disabled, so a new system can only be three-phase.
        // setComponents changes the enabling only when an existing system is loaded.
        acSinglePhaseSystem.setEnabled(false);
        acSinglePhaseSystem.setName("acSinglePhaseSystem"); // NOI18N
        acSinglePhaseSystem.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                acSinglePhaseSystemItemStateChanged(evt);
            }
        });

        systemGroup.add(dcTwoPhaseSystem);
        dcTwoPhaseSystem.setText(resourceMap.getString("dcTwoPhaseSystem.text")); // NOI18N
        dcTwoPhaseSystem.setEnabled(false);
        dcTwoPhaseSystem.setName("dcTwoPhaseSystem"); // NOI18N
        dcTwoPhaseSystem.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                dcTwoPhaseSystemItemStateChanged(evt);
            }
        });

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        voltageACThreePhaseSystem.setText(resourceMap.getString("voltageACThreePhaseSystem.text")); // NOI18N
        // The main-form fields are given verifierFlag, which saveLineProperties checks before
        // saving. The AC voltage fields use the POSITIVE_DECIMAL_NUMBER_WITH_ZERO verifier type,
        // and the DC voltages and X coordinates use DECIMAL_NUMBER.
        voltageACThreePhaseSystem.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, verifierFlag));
        voltageACThreePhaseSystem.setName("voltageACThreePhaseSystem"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        voltageAcSinglePhaseSystem.setText(resourceMap.getString("voltageAcSinglePhaseSystem.text")); // NOI18N
        voltageAcSinglePhaseSystem.setEnabled(false);
        voltageAcSinglePhaseSystem.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, verifierFlag));
        voltageAcSinglePhaseSystem.setName("voltageAcSinglePhaseSystem"); // NOI18N

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        // The DC voltage fields get no initial text from the resource map and start disabled.
        voltage1DcTwoPhaseSystem.setEnabled(false);
        voltage1DcTwoPhaseSystem.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        voltage1DcTwoPhaseSystem.setName("voltage1DcTwoPhaseSystem"); // NOI18N

        jLabel38.setText(resourceMap.getString("jLabel38.text")); // NOI18N
        jLabel38.setName("jLabel38"); // NOI18N

        jLabel39.setText(resourceMap.getString("jLabel39.text")); // NOI18N
        jLabel39.setName("jLabel39"); // NOI18N

        voltage2DcTwoPhaseSystem.setEnabled(false);
        voltage2DcTwoPhaseSystem.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        voltage2DcTwoPhaseSystem.setName("voltage2DcTwoPhaseSystem"); // NOI18N

        jLabel40.setText(resourceMap.getString("jLabel40.text")); // NOI18N
        jLabel40.setName("jLabel40"); // NOI18N

        jLabel41.setText(resourceMap.getString("jLabel41.text")); // NOI18N
        jLabel41.setName("jLabel41"); // NOI18N

        frequencyACThreePhaseSystem.setText(resourceMap.getString("frequencyACThreePhaseSystem.text")); // NOI18N
        frequencyACThreePhaseSystem.setEnabled(false);
        frequencyACThreePhaseSystem.setName("frequencyACThreePhaseSystem"); // NOI18N

        frequencyACSinglePhaseSystem.setText(resourceMap.getString("frequencyACSinglePhaseSystem.text")); // NOI18N
        frequencyACSinglePhaseSystem.setEnabled(false);
        frequencyACSinglePhaseSystem.setName("frequencyACSinglePhaseSystem"); // NOI18N

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        GroupLayout electricalSystemLayout = new GroupLayout(electricalSystem);
        electricalSystem.setLayout(electricalSystemLayout);
        // A generated horizontal layout: each voltage row sits 21 pixels in from its radio button,
        // and the frequency and second DC voltage fields form a second column.
        electricalSystemLayout.setHorizontalGroup(
            electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(electricalSystemLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(electricalSystemLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(voltageACThreePhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2))
                    .addGroup(electricalSystemLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(voltageAcSinglePhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5))
                    .addComponent(acSinglePhaseSystem)
                    .addComponent(acThreePhaseSystem)
                    .addComponent(dcTwoPhaseSystem)
                    .addGroup(electricalSystemLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(voltage1DcTwoPhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel38)
                        .addGap(34, 34, 34)
                        .addGroup(electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(electricalSystemLayout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(frequencyACThreePhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3))
                            .addGroup(electricalSystemLayout.createSequentialGroup()
                                .addComponent(jLabel39)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(voltage2DcTwoPhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel40))
                            .addGroup(electricalSystemLayout.createSequentialGroup()
                                .addComponent(jLabel41)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(frequencyACSinglePhaseSystem, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8)))))
                .addContainerGap(194, Short.MAX_VALUE))
        );
        electricalSystemLayout.setVerticalGroup(
            electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(electricalSystemLayout.createSequentialGroup()
                .addComponent(acThreePhaseSystem)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(voltageACThreePhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel7)
                    .addComponent(frequencyACThreePhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(11, 11, 11)
                .addComponent(acSinglePhaseSystem)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(voltageAcSinglePhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel41)
                    .addComponent(frequencyACSinglePhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addGap(12, 12, 12)
                .addComponent(dcTwoPhaseSystem)
                .addGap(2, 2, 2)
                .addGroup(electricalSystemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(voltage1DcTwoPhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel38)
                    .addComponent(jLabel39)
                    .addComponent(voltage2DcTwoPhaseSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel40))
                .addContainerGap())
        );

        conductors.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("conductors.border.title"))); // NOI18N
        conductors.setName("conductors"); // NOI18N

        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        conductor1X.setText(resourceMap.getString("conductor1X.text")); // NOI18N
        conductor1X.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        conductor1X.setName("conductor1X"); // NOI18N

        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N

        conductor1Y.setText(resourceMap.getString("conductor1Y.text")); // NOI18N
        // The Y coordinate fields use POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, the same verifier type
        // as the bundle diameter, while the X fields accept any DECIMAL_NUMBER.
        conductor1Y.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, verifierFlag));
        conductor1Y.setName("conductor1Y"); // NOI18N

        jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        jLabel14.setText(resourceMap.getString("jLabel14.text")); // NOI18N
        jLabel14.setName("jLabel14"); // NOI18N

        jLabel15.setText(resourceMap.getString("jLabel15.text")); // NOI18N
        jLabel15.setName("jLabel15"); // NOI18N

        conductor2X.setText(resourceMap.getString("conductor2X.text")); // NOI18N
        conductor2X.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        conductor2X.setName("conductor2X"); // NOI18N

        jLabel16.setText(resourceMap.getString("jLabel16.text")); // NOI18N
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel17.setText(resourceMap.getString("jLabel17.text")); // NOI18N
        jLabel17.setName("jLabel17"); // NOI18N

        conductor2Y.setText(resourceMap.getString("conductor2Y.text")); // NOI18N
        conductor2Y.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, verifierFlag));
        conductor2Y.setName("conductor2Y"); // NOI18N

        jLabel18.setText(resourceMap.getString("jLabel18.text")); // NOI18N
        jLabel18.setName("jLabel18"); // NOI18N

        jLabel19.setText(resourceMap.getString("jLabel19.text")); // NOI18N
        jLabel19.setName("jLabel19"); // NOI18N

        jLabel20.setText(resourceMap.getString("jLabel20.text")); // NOI18N
        jLabel20.setName("jLabel20"); // NOI18N

        conductor3X.setText(resourceMap.getString("conductor3X.text")); // NOI18N
        conductor3X.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        conductor3X.setName("conductor3X"); // NOI18N

        jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N

        jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
        jLabel22.setName("jLabel22"); // NOI18N

        conductor3Y.setText(resourceMap.getString("conductor3Y.text")); // NOI18N
        conductor3Y.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, verifierFlag));
        conductor3Y.setName("conductor3Y"); // NOI18N

        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N

        GroupLayout conductorsLayout = new GroupLayout(conductors);
        conductors.setLayout(conductorsLayout);
        conductorsLayout.setHorizontalGroup(
            conductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(conductorsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(4, 4, 4)
                        .addComponent(conductor1X, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel12))
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(conductor1Y, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel13)))
                .addGap(38, 38, 38)
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel14)
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(conductor2X, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel16))
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(conductor2Y, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel18)))
                .addGap(40, 40, 40)
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel22)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(conductor3Y, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel23))
                    .addGroup(conductorsLayout.createSequentialGroup()
                        .addComponent(jLabel20)
                        .addGap(4, 4, 4)
                        .addComponent(conductor3X, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel21))
                    .addComponent(jLabel19))
                .addContainerGap(192, Short.MAX_VALUE))
        );
        conductorsLayout.setVerticalGroup(
            conductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(conductorsLayout.createSequentialGroup()
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jLabel14)
                    .addComponent(jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(conductor1X, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(conductor2X, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20)
                    .addComponent(conductor3X, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(conductorsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(conductor1Y, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(jLabel17)
                    .addComponent(conductor2Y, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(jLabel22)
                    .addComponent(conductor3Y, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel23))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        subconductors.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("subconductors.border.title"))); // NOI18N
        subconductors.setName("subconductors"); // NOI18N

        subconductorMode.setName("subconductorMode"); // NOI18N
        subconductorMode.setPreferredSize(new Dimension(226, 218));
        // Tab changes call onSubconductorModeChange, which redraws the chart for the tab that is
        // now selected.
        subconductorMode.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                subconductorModeStateChanged(evt);
            }
        });

        subconductorNormalMode.setName("subconductorNormalMode"); // NOI18N

        jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
        jLabel24.setName("jLabel24"); // NOI18N

        // SpinnerNumberModel(value 4, minimum 2, no maximum, step 1). The minimum keeps the
        // normal-mode angle step 2π/n finite.
        numberOfSubconductors.setModel(new SpinnerNumberModel(Integer.valueOf(4), Integer.valueOf(2), null, Integer.valueOf(1)));
        numberOfSubconductors.setName("numberOfSubconductors"); // NOI18N
        // Set before the change listener is attached, so this value does not cause a redraw while
        // the dialog is being built.
        numberOfSubconductors.setValue(new Integer(4));
        numberOfSubconductors.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                numberOfSubconductorsStateChanged(evt);
            }
        });

        jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
        jLabel25.setName("jLabel25"); // NOI18N

        subconductorDiameterNormal.setText(resourceMap.getString("subconductorDiameterNormal.text")); // NOI18N
        // A range verifier with bounds 20 and 80. The expert diameter field uses the same bounds
        // but a different flag.
        subconductorDiameterNormal.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, verifierFlag, 20d, 80d));
        subconductorDiameterNormal.setName("subconductorDiameterNormal"); // NOI18N
        // The normal-mode text fields redraw when they lose focus rather than on every keystroke,
        // and only while the normal tab is selected.
        subconductorDiameterNormal.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                subconductorDiameterNormalFocusLost(evt);
            }
        });

        jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N

        jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
        jLabel27.setName("jLabel27"); // NOI18N

        bundleDiameter.setText(resourceMap.getString("bundleDiameter.text")); // NOI18N
        bundleDiameter.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, verifierFlag));
        bundleDiameter.setName("bundleDiameter"); // NOI18N
        bundleDiameter.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                bundleDiameterFocusLost(evt);
            }
        });

        jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
        jLabel28.setName("jLabel28"); // NOI18N

        jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
        jLabel29.setName("jLabel29"); // NOI18N

        bundlePlacementStartingAngle.setText(resourceMap.getString("bundlePlacementStartingAngle.text")); // NOI18N
        // The starting angle is checked against 0 to 360. It is converted to radians in
        // setSubconductorDataInNormalMode.
        bundlePlacementStartingAngle.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, verifierFlag, 0d, 360d));
        bundlePlacementStartingAngle.setName("bundlePlacementStartingAngle"); // NOI18N
        bundlePlacementStartingAngle.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                bundlePlacementStartingAngleFocusLost(evt);
            }
        });

        jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
        jLabel30.setName("jLabel30"); // NOI18N

        GroupLayout subconductorNormalModeLayout = new GroupLayout(subconductorNormalMode);
        subconductorNormalMode.setLayout(subconductorNormalModeLayout);
        subconductorNormalModeLayout.setHorizontalGroup(
            subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                        .addComponent(jLabel24)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(numberOfSubconductors, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                        .addComponent(jLabel25)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subconductorDiameterNormal, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel26))
                    .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                        .addComponent(jLabel27)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bundleDiameter, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel28))
                    .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                        .addComponent(jLabel29)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bundlePlacementStartingAngle, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel30)))
                .addContainerGap(31, Short.MAX_VALUE))
        );
        subconductorNormalModeLayout.setVerticalGroup(
            subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorNormalModeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(numberOfSubconductors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(subconductorDiameterNormal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(bundleDiameter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subconductorNormalModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(bundlePlacementStartingAngle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30))
                .addContainerGap(76, Short.MAX_VALUE))
        );

        subconductorMode.addTab(resourceMap.getString("subconductorNormalMode.TabConstraints.tabTitle"), subconductorNormalMode); // NOI18N

        subconductorExpertMode.setName("subconductorExpertMode"); // NOI18N

        subconductorScrollPane.setName("subconductorScrollPane"); // NOI18N

        // Single selection matches the code that reads one getSelectedIndex value. Index 0 is the
        // add-new placeholder.
        subconductorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subconductorList.setMaximumSize(null);
        subconductorList.setMinimumSize(null);
        subconductorList.setName("subconductorList"); // NOI18N
        subconductorList.setPreferredSize(null);
        // Row 0 is selected before the listener is attached, so the entry fields keep their
        // resource-map text instead of being cleared.
        subconductorList.setSelectedIndex(0);
        subconductorList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                subconductorListValueChanged(evt);
            }
        });
        subconductorScrollPane.setViewportView(subconductorList);

        jLabel31.setText(resourceMap.getString("jLabel31.text")); // NOI18N
        jLabel31.setName("jLabel31"); // NOI18N

        jLabel32.setText(resourceMap.getString("jLabel32.text")); // NOI18N
        jLabel32.setName("jLabel32"); // NOI18N

        subconductorX.setText(resourceMap.getString("subconductorX.text")); // NOI18N
        // The three expert entry fields are given verifierFlagExpertMode, which only
        // saveSubconductorInExpertMode checks. saveLineProperties checks only verifierFlag.
        subconductorX.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlagExpertMode));
        subconductorX.setName("subconductorX"); // NOI18N

        jLabel33.setText(resourceMap.getString("jLabel33.text")); // NOI18N
        jLabel33.setName("jLabel33"); // NOI18N

        jLabel34.setText(resourceMap.getString("jLabel34.text")); // NOI18N
        jLabel34.setName("jLabel34"); // NOI18N

        subconductorY.setText(resourceMap.getString("subconductorY.text")); // NOI18N
        subconductorY.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlagExpertMode));
        subconductorY.setName("subconductorY"); // NOI18N

        jLabel35.setText(resourceMap.getString("jLabel35.text")); // NOI18N
        jLabel35.setName("jLabel35"); // NOI18N

        jLabel36.setText(resourceMap.getString("jLabel36.text")); // NOI18N
        jLabel36.setName("jLabel36"); // NOI18N

        subconductorDiameterExpert.setText(resourceMap.getString("subconductorDiameterExpert.text")); // NOI18N
        subconductorDiameterExpert.setInputVerifier(new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, verifierFlagExpertMode, 20d, 80d));
        subconductorDiameterExpert.setName("subconductorDiameterExpert"); // NOI18N

        jLabel37.setText(resourceMap.getString("jLabel37.text")); // NOI18N
        jLabel37.setName("jLabel37"); // NOI18N

        // The framework's action map links buttons to this instance's @Action methods by method
        // name. Renaming saveSubconductorInExpertMode, removeSubconductorInExpertMode or
        // saveLineProperties means changing these keys as well.
        ActionMap actionMap = Application.getInstance(ZenleTraApp.class).getContext().getActionMap(ZenleTraSystemProperties.class, this);
        saveSubconductorButton.setAction(actionMap.get("saveSubconductorInExpertMode")); // NOI18N
        // setText after setAction replaces the text the action supplied with the resource-map
        // string.
        saveSubconductorButton.setText(resourceMap.getString("saveSubconductorButton.text")); // NOI18N
        saveSubconductorButton.setName("saveSubconductorButton"); // NOI18N

        removeSubconductorButton.setAction(actionMap.get("removeSubconductorInExpertMode")); // NOI18N
        removeSubconductorButton.setText(resourceMap.getString("removeSubconductorButton.text")); // NOI18N
        removeSubconductorButton.setName("removeSubconductorButton"); // NOI18N

        GroupLayout subconductorExpertModeLayout = new GroupLayout(subconductorExpertMode);
        subconductorExpertMode.setLayout(subconductorExpertModeLayout);
        subconductorExpertModeLayout.setHorizontalGroup(
            subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorExpertModeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(subconductorScrollPane, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel31)
                    .addGroup(subconductorExpertModeLayout.createSequentialGroup()
                        .addComponent(jLabel32)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subconductorX, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel33)
                        .addGap(42, 42, 42)
                        .addComponent(jLabel34)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subconductorY, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel35))
                    .addGroup(subconductorExpertModeLayout.createSequentialGroup()
                        .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(saveSubconductorButton)
                            .addGroup(subconductorExpertModeLayout.createSequentialGroup()
                                .addComponent(jLabel36)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(subconductorDiameterExpert, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel37)
                            .addComponent(removeSubconductorButton))))
                .addContainerGap(11, Short.MAX_VALUE))
        );
        subconductorExpertModeLayout.setVerticalGroup(
            subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorExpertModeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(subconductorScrollPane, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel31)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(subconductorX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel33)
                    .addComponent(jLabel34)
                    .addComponent(subconductorY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel35))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(subconductorDiameterExpert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel37))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(subconductorExpertModeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveSubconductorButton)
                    .addComponent(removeSubconductorButton))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        subconductorMode.addTab(resourceMap.getString("subconductorExpertMode.TabConstraints.tabTitle"), subconductorExpertMode); // NOI18N
        subconductorMode.getAccessibleContext().setAccessibleName(resourceMap.getString("jTabbedPane1.AccessibleContext.accessibleName")); // NOI18N

        subconductorChart.setName("subconductorChart"); // NOI18N
        subconductorChart.setPreferredSize(new Dimension(215, 215));

        // The chart panel gets an empty GroupLayout whose 215-pixel gaps fix its preferred size.
        // It matches the preferred size set just above.
        GroupLayout subconductorChartLayout = new GroupLayout(subconductorChart);
        subconductorChart.setLayout(subconductorChartLayout);
        subconductorChartLayout.setHorizontalGroup(
            subconductorChartLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 215, Short.MAX_VALUE)
        );
        subconductorChartLayout.setVerticalGroup(
            subconductorChartLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 215, Short.MAX_VALUE)
        );

        GroupLayout subconductorsLayout = new GroupLayout(subconductors);
        subconductors.setLayout(subconductorsLayout);
        subconductorsLayout.setHorizontalGroup(
            subconductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(subconductorMode, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addComponent(subconductorChart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        subconductorsLayout.setVerticalGroup(
            subconductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subconductorsLayout.createSequentialGroup()
                .addGroup(subconductorsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(subconductorMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(subconductorChart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        saveButton.setAction(actionMap.get("saveLineProperties")); // NOI18N
        saveButton.setText(resourceMap.getString("saveButton.text")); // NOI18N
        saveButton.setName("saveButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The four areas are stacked vertically with 10-pixel gaps, and the save button is placed
        // 230 pixels from the left edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(electricalSystem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(conductors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(subconductors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(230, 230, 230)
                        .addComponent(saveButton)))
                .addContainerGap(10, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(electricalSystem, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(conductors, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(subconductors, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(saveButton)
                .addContainerGap(11, Short.MAX_VALUE))
        );

        // pack sizes the non-resizable dialog to the preferred sizes above, replacing the zero
        // bounds set earlier.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Redraws only while the normal tab is selected, so losing focus while the expert tab is
     * active leaves the expert chart in place.
     */
    private void subconductorDiameterNormalFocusLost(FocusEvent evt) {//GEN-FIRST:event_subconductorDiameterNormalFocusLost
    	if (this.subconductorMode.getSelectedIndex() == 0) {
    		setSubconductorDataInNormalMode();
    	}
    }//GEN-LAST:event_subconductorDiameterNormalFocusLost

    /**
     * Same tab check as the diameter handler: the bundle diameter becomes the radius of the
     * placement circle on the next redraw.
     */
    private void bundleDiameterFocusLost(FocusEvent evt) {//GEN-FIRST:event_bundleDiameterFocusLost
    	if (this.subconductorMode.getSelectedIndex() == 0) {
    		setSubconductorDataInNormalMode();
    	}
    }//GEN-LAST:event_bundleDiameterFocusLost

    /**
     * Same tab check. A new starting angle rotates the whole bundle about its centre.
     */
    private void bundlePlacementStartingAngleFocusLost(FocusEvent evt) {//GEN-FIRST:event_bundlePlacementStartingAngleFocusLost
    	if (this.subconductorMode.getSelectedIndex() == 0) {
    		setSubconductorDataInNormalMode();
    	}
    }//GEN-LAST:event_bundlePlacementStartingAngleFocusLost

    /**
     * Redraws from the normal-mode fields on every spinner change without checking which tab is
     * selected. It also fires when setComponents sets the spinner from the model.
     */
    private void numberOfSubconductorsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_numberOfSubconductorsStateChanged
    	setSubconductorDataInNormalMode();
    }//GEN-LAST:event_numberOfSubconductorsStateChanged

    /**
     * Each type button forwards its item events to the shared enabling logic, which reads only the
     * current selection.
     */
    private void acThreePhaseSystemItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_acThreePhaseSystemItemStateChanged
    	onElectricalSystemChange();
    }//GEN-LAST:event_acThreePhaseSystemItemStateChanged

    private void acSinglePhaseSystemItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_acSinglePhaseSystemItemStateChanged
    	onElectricalSystemChange();
    }//GEN-LAST:event_acSinglePhaseSystemItemStateChanged

    private void dcTwoPhaseSystemItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_dcTwoPhaseSystemItemStateChanged
    	onElectricalSystemChange();
    }//GEN-LAST:event_dcTwoPhaseSystemItemStateChanged

    /**
     * Fires whenever the selected tab changes, including the setSelectedIndex calls in
     * setComponents.
     */
    private void subconductorModeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_subconductorModeStateChanged
    	onSubconductorModeChange();
    }//GEN-LAST:event_subconductorModeStateChanged

    /**
     * Fills the expert entry fields from the selected row, or clears them for the placeholder or
     * when nothing is selected, so the fields show what saveSubconductorInExpertMode would write
     * back.
     */
    private void subconductorListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_subconductorListValueChanged
    	// Skips the intermediate events of a mouse drag and acts once the selection settles.
    	if (!evt.getValueIsAdjusting()) {
    		// if user selected "New Subconductor"
    		if (this.subconductorList.getSelectedIndex() <= 0) {
    			// Index 0 is the placeholder, and -1 means nothing is selected, as happens after
    			// the list is emptied. Both cases leave the fields blank for a new entry.
    			subconductorX.setText("");
    			subconductorY.setText("");
    			subconductorDiameterExpert.setText("");
    		}
    		else {
    			// get subconductor data {x, y, d}
    			String listStr = (String) this.subconductorList.getModel().getElementAt(
    					this.subconductorList.getSelectedIndex()
    				);
    			// Uses the same pattern as setSubconductorDataInExpertMode: the three find calls
    			// take x, y and d in order, and the diameter is kept as shown rather than halved.
    			// From "SC2 (x=100mm y=0mm d=40mm)" the fields get "100", "0" and "40".
    			Pattern pattern = Pattern.compile("=-?[0-9.]+mm");
    			Matcher matcher = pattern.matcher(listStr);
    			matcher.find();
    			subconductorX.setText(listStr.substring(
    					matcher.start()+1,
    					matcher.end()-2)
    				);
    			matcher.find();
    			subconductorY.setText(listStr.substring(
    					matcher.start()+1,
    					matcher.end()-2)
    				);
    			matcher.find();
    			subconductorDiameterExpert.setText(listStr.substring(
    					matcher.start()+1,
    					matcher.end()-2)
    				);
    		}
    	}
    }//GEN-LAST:event_subconductorListValueChanged

    /** List model for subconductors in expert mode */
    private DefaultListModel subconductorListModel;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JRadioButton acSinglePhaseSystem;
    /**
     * The three type radio buttons belong to systemGroup. saveLineProperties and
     * onElectricalSystemChange branch on whichever one isSelected.
     */
    private JRadioButton acThreePhaseSystem;
    private JTextField bundleDiameter;
    private JTextField bundlePlacementStartingAngle;
    /**
     * Conductor coordinate fields, numbered 1 to 3 in their names and 0 to 2 in the model calls.
     */
    private JTextField conductor1X;
    private JTextField conductor1Y;
    private JTextField conductor2X;
    private JTextField conductor2Y;
    private JTextField conductor3X;
    private JTextField conductor3Y;
    private JPanel conductors;
    private JRadioButton dcTwoPhaseSystem;
    private JPanel electricalSystem;
    /**
     * The frequency fields are filled from the resource map and always disabled.
     */
    private JTextField frequencyACSinglePhaseSystem;
    private JTextField frequencyACThreePhaseSystem;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * The subconductor count for normal mode only; expert mode counts the list rows instead.
     */
    private JSpinner numberOfSubconductors;
    private JButton removeSubconductorButton;
    private JButton saveButton;
    private JButton saveSubconductorButton;
    /**
     * Holds the ChartPanel that initComponents builds around the chart field.
     */
    private JPanel subconductorChart;
    private JTextField subconductorDiameterExpert;
    private JTextField subconductorDiameterNormal;
    private JPanel subconductorExpertMode;
    /**
     * Row 0 is the placeholder; subconductor rows start at index 1, and each label's number equals
     * its index.
     */
    private JList subconductorList;
    /**
     * Tab index 0 is normal mode and 1 is expert mode. Several methods branch on
     * getSelectedIndex() == 0.
     */
    private JTabbedPane subconductorMode;
    private JPanel subconductorNormalMode;
    private JScrollPane subconductorScrollPane;
    private JTextField subconductorX;
    private JTextField subconductorY;
    private JPanel subconductors;
    private ButtonGroup systemGroup;
    /**
     * The DC voltages, stored at indices 0 and 1 of the voltage array passed to
     * addOrSetDcTwoPhaseSystem.
     */
    private JTextField voltage1DcTwoPhaseSystem;
    private JTextField voltage2DcTwoPhaseSystem;
    private JTextField voltageACThreePhaseSystem;
    private JTextField voltageAcSinglePhaseSystem;
    // End of variables declaration//GEN-END:variables

}
