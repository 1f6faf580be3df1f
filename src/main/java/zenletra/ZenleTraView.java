package zenletra;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * The main window of the application: the chart of the line's cross-section and the list of its
 * electrical systems, with the actions that add, edit and remove them, the calculation of the
 * electric field and the audible noise, and the plots of their results; the line and its results
 * are saved to a file and opened again.
 */
public class ZenleTraView extends FrameView {

    /** The high-voltage line model shown in this window */
    private HighVoltageLine hvl = new HighVoltageLine();
    /** Holds the results computed for the line as it is now; null while there are none */
    private CalculationThread results;
    /** Indicates whether all calculation and plot inputs are entered correctly */
    private DecimalNumberVerifierFlag verifierFlag = new DecimalNumberVerifierFlag();

    public ZenleTraView() {
        super(ZenleTraApp.getApplication());
        initComponents();
        showLine();
    }

    /** Opens the dialog for a new electrical system */
    @Action
    public void addSystem() {
        showSystemProperties(null);
    }

    /** Opens the dialog filled from the selected electrical system */
    @Action
    public void editSystem() {
        if (systemList.getSelectedIndex() != -1) {
            showSystemProperties(hvl.getSystem(systemList.getSelectedIndex()));
        }
    }

    /** Removes the selected electrical system; the line redraws and renumbers the others */
    @Action
    public void removeSystem() {
        if (systemList.getSelectedIndex() != -1) {
            hvl.removeSystem(systemList.getSelectedIndex());
            lineChanged();
        }
    }

    /**
     * Computes the electric field and the audible noise of the line in a CalculationThread while a
     * modal progress dialog shows; the thread draws the sound power levels on the line chart.
     */
    @Action
    public void calculate() {
        if (!checkInputs(calculationAccuracy, rainRateL5, rainRateL50, percentageOfRain)) {
            return;
        }
        // HighVoltageLine draws the sound power levels anew on every run
        dropResults();
        // a line without systems would give no results to plot
        if (hvl.getNumberOfSystems() == 0) {
            showMessage("calculationFailed");
            return;
        }
        final JDialog calculationProgress = new JDialog(getFrame(), getResourceMap().getString("calculationProgress.title"), true);
        calculationProgress.setName("calculationProgress"); // NOI18N
        calculationProgress.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JProgressBar calculationProgressBar = new JProgressBar(0, 100);
        calculationProgressBar.setName("calculationProgressBar"); // NOI18N
        calculationProgressBar.setStringPainted(true);
        calculationProgress.add(calculationProgressBar);
        calculationProgress.pack();
        calculationProgress.setLocationRelativeTo(getFrame());
        final CalculationThread calculationThread = new CalculationThread(calculationProgress, calculationProgressBar, hvl,
                Double.valueOf(calculationAccuracy.getText()), Double.valueOf(rainRateL5.getText()),
                Double.valueOf(rainRateL50.getText()), Double.valueOf(percentageOfRain.getText()));
        // run() hides the dialog when it ends, so it may only start once the dialog shows;
        // hidden before, the modal dialog would never close
        calculationProgress.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                calculationThread.start();
            }
        });
        calculationProgress.setVisible(true);
        calculationProgress.dispose();
        if (calculationThread.wasExceptionThrown()) {
            showMessage("calculationFailed");
        }
        else {
            results = calculationThread;
        }
    }

    /** Plots the rms surface field around the chosen subconductor, numbered from 1 as on the chart */
    @Action
    public void plotElectricField() {
        if (results == null) {
            showMessage("noResults");
            return;
        }
        int systemIndex = (Integer) plotSystem.getValue() - 1;
        int phaseIndex = (Integer) plotPhase.getValue() - 1;
        int subconductorIndex = (Integer) plotSubconductor.getValue() - 1;
        if (systemIndex >= hvl.getNumberOfSystems()
                || phaseIndex >= hvl.getSystem(systemIndex).getNumberOfConductors()
                || subconductorIndex >= hvl.getSystem(systemIndex).getNumberOfSubconductors()) {
            showMessage("noSuchSubconductor");
            return;
        }
        ResultPlot resultPlot = new ResultPlot();
        resultPlot.createElectricFieldPlot(results.getElectricField(), systemIndex, phaseIndex, subconductorIndex);
        showPlot(resultPlot.getChartFrame());
    }

    /** Plots the chosen audible noise level along x at height y */
    @Action
    public void plotAudibleNoise() {
        if (results == null) {
            showMessage("noResults");
            return;
        }
        if (!checkInputs(plotY, plotXMin, plotXMax)) {
            return;
        }
        double xMin = Double.valueOf(plotXMin.getText());
        double xMax = Double.valueOf(plotXMax.getText());
        // ResultPlot takes a point every 0.1 m from xMin and cannot draw a range without one
        if ((int) Math.floor((xMax - xMin) / 0.1d) < 1) {
            showMessage("rangeTooShort");
            return;
        }
        ResultPlot resultPlot = new ResultPlot();
        resultPlot.createAudibleNoisePlot(results.getAudibleNoise(), SoundLevelType.values()[plotLevel.getSelectedIndex()],
                Double.valueOf(plotY.getText()), xMin, xMax);
        showPlot(resultPlot.getChartFrame());
    }

    /** Writes the line and, where they exist, its electric field and audible noise to a file */
    @Action
    public void saveLine() {
        JFileChooser fileChooser = new JFileChooser();
        if (fileChooser.showSaveDialog(getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The renderers of the line refer to the chart's plot, which JFreeChart cannot read back
        // together with them, so they leave it while the line is written.
        XYPlot plot = lineChart.getChart().getXYPlot();
        hvl.getXYBubbleRenderer().setPlot(null);
        hvl.getXYDotRenderer().setPlot(null);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileChooser.getSelectedFile()))) {
            out.writeObject(hvl);
            out.writeObject(results == null ? null : results.getElectricField());
            out.writeObject(results == null ? null : results.getAudibleNoise());
        }
        catch (IOException exception) {
            showMessage("saveFailed");
        }
        finally {
            hvl.getXYBubbleRenderer().setPlot(plot);
            hvl.getXYDotRenderer().setPlot(plot);
        }
    }

    /**
     * Reads a line and its results written by saveLine and shows them; the results go into a
     * CalculationThread that holds them as if computed in this run. Any other file leaves the
     * current line as it is.
     */
    @Action
    public void openLine() {
        JFileChooser fileChooser = new JFileChooser();
        if (fileChooser.showOpenDialog(getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        HighVoltageLine openedLine;
        CalculationThread openedResults = null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileChooser.getSelectedFile()))) {
            openedLine = (HighVoltageLine) in.readObject();
            ElectricField electricField = (ElectricField) in.readObject();
            AudibleNoise audibleNoise = (AudibleNoise) in.readObject();
            if (electricField != null) {
                openedResults = new CalculationThread();
                openedResults.setElectricField(electricField);
                openedResults.setAudibleNoise(audibleNoise);
            }
        }
        catch (Exception exception) {
            showMessage("notASavedLine");
            return;
        }
        hvl = openedLine;
        results = openedResults;
        showLine();
    }

    /** Shows a result plot in its own window */
    private void showPlot(ChartFrame chartFrame) {
        chartFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        chartFrame.setLocationRelativeTo(getFrame());
        chartFrame.setVisible(true);
    }

    /**
     * Checks the inputs as the system properties dialog does before it saves: returns false and
     * shows a message if one of them is not valid or not specified.
     */
    private boolean checkInputs(JTextField... fields) {
        if (!verifierFlag.isVerificationOk()) {
            showMessage("invalidInputs");
            return false;
        }
        for (JTextField field : fields) {
            if (field.getText().equals("")) {
                showMessage("missingParameters");
                return false;
            }
        }
        return true;
    }

    /** Shows the message whose texts the resource map holds under key.message and key.title */
    private void showMessage(String key) {
        JOptionPane.showMessageDialog(getFrame(), getResourceMap().getString(key + ".message"),
                getResourceMap().getString(key + ".title"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the modal dialog for the given system, or for a new one when it is null. The dialog
     * writes into the line itself, so only the list has to follow when it was saved.
     */
    private void showSystemProperties(ElectricalSystem system) {
        ZenleTraSystemProperties systemProperties = new ZenleTraSystemProperties(getFrame(), hvl, system);
        systemProperties.setLocationRelativeTo(getFrame());
        systemProperties.setVisible(true);
        if (systemProperties.wasSaveButtonClicked()) {
            lineChanged();
        }
    }

    /**
     * Drops the results and their sound power labels, which belong to the line before the change,
     * so that no plot reads them, and lists the systems anew.
     */
    private void lineChanged() {
        dropResults();
        showSystems();
    }

    /** Drops the results and removes their sound power labels from the line chart */
    private void dropResults() {
        results = null;
        hvl.removeSoundPowerLevelAnnotations();
    }

    /** Binds the line chart to the datasets and renderers of the line and lists its systems */
    private void showLine() {
        XYPlot plot = lineChart.getChart().getXYPlot();
        plot.setDataset(0, hvl.getDefaultXYZDataset());
        plot.setRenderer(0, hvl.getXYBubbleRenderer());
        plot.setDataset(1, hvl.getXYDefaultDataset());
        plot.setRenderer(1, hvl.getXYDotRenderer());
        showSystems();
    }

    /** Lists the systems in line order, numbered as the labels on the line chart */
    private void showSystems() {
        ResourceMap resourceMap = getResourceMap();
        systemListModel.removeAllElements();
        for (int i = 0; i < hvl.getNumberOfSystems(); i++) {
            systemListModel.addElement(resourceMap.getString("systemList.row", i + 1,
                    resourceMap.getString(hvl.getSystem(i).getSystemType().name())));
        }
    }

    private void initComponents() {
        ResourceMap resourceMap = getResourceMap();
        ActionMap actionMap = getContext().getActionMap(ZenleTraView.class, this);

        // The datasets and renderers of the line are set by showLine.
        XYPlot plot = new XYPlot();
        plot.setDomainAxis(new NumberAxis(resourceMap.getString("lineChart.domainAxis.label")));
        plot.setRangeAxis(new NumberAxis(resourceMap.getString("lineChart.rangeAxis.label")));
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);
        JFreeChart chart = new JFreeChart(resourceMap.getString("lineChart.title"), plot);
        chart.removeLegend();
        lineChart = new ChartPanel(chart);
        lineChart.setName("lineChart"); // NOI18N

        systemListModel = new DefaultListModel();
        systemList = new JList(systemListModel);
        systemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        systemList.setName("systemList"); // NOI18N
        JScrollPane systemScrollPane = new JScrollPane(systemList);
        systemScrollPane.setName("systemScrollPane"); // NOI18N

        JPanel systemButtons = new JPanel(new GridLayout(1, 3));
        systemButtons.setName("systemButtons"); // NOI18N
        systemButtons.add(createButton(actionMap, "addSystem"));
        systemButtons.add(createButton(actionMap, "editSystem"));
        systemButtons.add(createButton(actionMap, "removeSystem"));

        JPanel systems = new JPanel(new BorderLayout());
        systems.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("systems.border.title")));
        systems.setName("systems"); // NOI18N
        systems.add(systemScrollPane, BorderLayout.CENTER);
        systems.add(systemButtons, BorderLayout.SOUTH);

        JPanel calculation = createPanel("calculation");
        calculationAccuracy = addField(calculation, "calculationAccuracy",
                new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITHOUT_ZERO, verifierFlag));
        rainRateL5 = addField(calculation, "rainRateL5",
                new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, verifierFlag));
        rainRateL50 = addField(calculation, "rainRateL50",
                new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, verifierFlag));
        percentageOfRain = addField(calculation, "percentageOfRain",
                new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER_WITHIN_RANGE, verifierFlag, 0d, 100d));
        calculation.add(new JLabel());
        calculation.add(createButton(actionMap, "calculate"));

        JPanel electricFieldPlot = createPanel("electricFieldPlot");
        plotSystem = new JSpinner(new SpinnerNumberModel(1, 1, null, 1));
        addInput(electricFieldPlot, "plotSystem", plotSystem);
        plotPhase = new JSpinner(new SpinnerNumberModel(1, 1, 3, 1));
        addInput(electricFieldPlot, "plotPhase", plotPhase);
        plotSubconductor = new JSpinner(new SpinnerNumberModel(1, 1, null, 1));
        addInput(electricFieldPlot, "plotSubconductor", plotSubconductor);
        electricFieldPlot.add(new JLabel());
        electricFieldPlot.add(createButton(actionMap, "plotElectricField"));

        JPanel audibleNoisePlot = createPanel("audibleNoisePlot");
        plotLevel = new JComboBox();
        for (SoundLevelType levelType : SoundLevelType.values()) {
            plotLevel.addItem(resourceMap.getString(levelType.name()));
        }
        addInput(audibleNoisePlot, "plotLevel", plotLevel);
        plotY = addField(audibleNoisePlot, "plotY",
                new DecimalNumberVerifier(DecimalNumberVerifierType.POSITIVE_DECIMAL_NUMBER_WITH_ZERO, verifierFlag));
        plotXMin = addField(audibleNoisePlot, "plotXMin",
                new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        plotXMax = addField(audibleNoisePlot, "plotXMax",
                new DecimalNumberVerifier(DecimalNumberVerifierType.DECIMAL_NUMBER, verifierFlag));
        audibleNoisePlot.add(new JLabel());
        audibleNoisePlot.add(createButton(actionMap, "plotAudibleNoise"));

        JPanel inputs = new JPanel();
        inputs.setLayout(new BoxLayout(inputs, BoxLayout.Y_AXIS));
        inputs.setName("inputs"); // NOI18N
        inputs.add(systems);
        inputs.add(calculation);
        inputs.add(electricFieldPlot);
        inputs.add(audibleNoisePlot);

        JMenu fileMenu = new JMenu(resourceMap.getString("fileMenu.text"));
        fileMenu.setName("fileMenu"); // NOI18N
        JMenuItem saveLineMenuItem = new JMenuItem(actionMap.get("saveLine"));
        saveLineMenuItem.setName("saveLineMenuItem"); // NOI18N
        fileMenu.add(saveLineMenuItem);
        JMenuItem openLineMenuItem = new JMenuItem(actionMap.get("openLine"));
        openLineMenuItem.setName("openLineMenuItem"); // NOI18N
        fileMenu.add(openLineMenuItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setName("menuBar"); // NOI18N
        menuBar.add(fileMenu);
        setMenuBar(menuBar);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new Dimension(1000, 650));
        mainPanel.add(lineChart, BorderLayout.CENTER);
        mainPanel.add(inputs, BorderLayout.EAST);
        setComponent(mainPanel);
    }

    /** Creates a button for the @Action method of the given name; its texts come from the resource map */
    private JButton createButton(ActionMap actionMap, String actionName) {
        JButton button = new JButton(actionMap.get(actionName));
        button.setName(actionName + "Button"); // NOI18N
        return button;
    }

    /** Creates a titled panel of input rows, label beside input */
    private JPanel createPanel(String name) {
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 2));
        panel.setBorder(BorderFactory.createTitledBorder(getResourceMap().getString(name + ".border.title")));
        panel.setName(name); // NOI18N
        return panel;
    }

    /** Adds a text field with its verifier and its default text from the resource map */
    private JTextField addField(JPanel panel, String name, DecimalNumberVerifier verifier) {
        JTextField field = new JTextField(getResourceMap().getString(name + ".text"));
        field.setInputVerifier(verifier);
        addInput(panel, name, field);
        return field;
    }

    /** Adds the input with its label, whose text the resource map holds under name + "Label.text" */
    private void addInput(JPanel panel, String name, JComponent input) {
        JLabel label = new JLabel(getResourceMap().getString(name + "Label.text"));
        label.setName(name + "Label"); // NOI18N
        input.setName(name); // NOI18N
        panel.add(label);
        panel.add(input);
    }

    /** List model of the systems of the line */
    private DefaultListModel systemListModel;
    private JList systemList;
    private ChartPanel lineChart;
    private JTextField calculationAccuracy;
    private JTextField rainRateL5;
    private JTextField rainRateL50;
    private JTextField percentageOfRain;
    /** The electrical system, phase and subconductor of the electric field plot, numbered from 1 */
    private JSpinner plotSystem;
    private JSpinner plotPhase;
    private JSpinner plotSubconductor;
    /** The audible noise level, in the order of SoundLevelType */
    private JComboBox plotLevel;
    private JTextField plotY;
    private JTextField plotXMin;
    private JTextField plotXMax;
}
