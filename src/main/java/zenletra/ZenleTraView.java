package zenletra;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * The main window of the application: the chart of the line's cross-section and the list of its
 * electrical systems, with the actions that add, edit and remove them.
 */
public class ZenleTraView extends FrameView {

    /** The high-voltage line model shown in this window */
    private HighVoltageLine hvl = new HighVoltageLine();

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
            showSystems();
        }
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
            showSystems();
        }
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

        JPanel inputs = new JPanel();
        inputs.setLayout(new BoxLayout(inputs, BoxLayout.Y_AXIS));
        inputs.setName("inputs"); // NOI18N
        inputs.add(systems);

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

    /** List model of the systems of the line */
    private DefaultListModel systemListModel;
    private JList systemList;
    private ChartPanel lineChart;
}
