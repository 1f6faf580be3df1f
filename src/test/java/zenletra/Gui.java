package zenletra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFrame;
import org.jfree.data.xy.XYDataset;

/**
 * Drives the program's windows from a test thread, the way a user would: the program is started
 * through its main method, components are found by their names and actions run on the event
 * dispatch thread.
 */
final class Gui {

    private static boolean started;

    private Gui() {
    }

    /** Starts the program once and returns its main window */
    static synchronized ZenleTraView start() throws Exception {
        if (!started) {
            ZenleTraApp.main(new String[0]);
            // launch starts the application on the event dispatch thread, so startup has shown
            // the main window once this has run
            edt(() -> { });
            started = true;
        }
        return (ZenleTraView) ZenleTraApp.getApplication().getMainView();
    }

    /** The line of the main window, which the window keeps to itself */
    static HighVoltageLine line(ZenleTraView view) throws Exception {
        Field hvl = ZenleTraView.class.getDeclaredField("hvl");
        hvl.setAccessible(true);
        return (HighVoltageLine) hvl.get(view);
    }

    /** Runs the code on the event dispatch thread and waits for it */
    static void edt(Runnable code) throws Exception {
        SwingUtilities.invokeAndWait(code);
    }

    /** Finds the component of the given name under the root */
    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Component root, String name) {
        if (name.equals(root.getName())) {
            return (T) root;
        }
        if (root instanceof Container) {
            Component[] children = root instanceof JMenu
                    ? ((JMenu) root).getMenuComponents() : ((Container) root).getComponents();
            for (Component child : children) {
                T found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the named button without waiting, as its action may open a modal window */
    static void click(Component root, String buttonName) {
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(root, buttonName)).doClick());
    }

    /** Clicks the named button and waits until its action has ended */
    static void clickAndWait(Component root, String buttonName) throws Exception {
        edt(() -> ((AbstractButton) find(root, buttonName)).doClick());
    }

    /** Types the text into the named field and leaves it, so that its verifier runs */
    static void type(Component root, String fieldName, String text) throws Exception {
        edt(() -> {
            JTextField field = find(root, fieldName);
            field.setText(text);
            field.getInputVerifier().verify(field);
        });
    }

    /** Waits until a window of the given type is showing and returns it */
    static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()
                        && !(window instanceof JDialog && message((JDialog) window) != null)) {
                    return type.cast(window);
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits for a message dialog, closes it and returns its message */
    static String closeMessage() throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                String message = window instanceof JDialog && window.isShowing() ? message((JDialog) window) : null;
                if (message != null) {
                    edt(window::dispose);
                    return message;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no message showed");
    }

    /** The message of a JOptionPane dialog, null for other dialogs */
    private static String message(JDialog dialog) {
        Container content = dialog.getContentPane();
        return content.getComponentCount() > 0 && content.getComponent(0) instanceof JOptionPane
                ? String.valueOf(((JOptionPane) content.getComponent(0)).getMessage()) : null;
    }

    /** Waits for the file chooser, chooses the file in it and approves */
    static void chooseFile(File file) throws Exception {
        JDialog dialog = waitForWindow(JDialog.class);
        JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitForClose(dialog);
    }

    /** Waits until the modal window has closed and the code that showed it has gone on */
    static void waitForClose(Window window) throws Exception {
        for (int i = 0; i < 400 && window.isShowing(); i++) {
            Thread.sleep(25);
        }
        if (window.isShowing()) {
            throw new AssertionError(window.getName() + " stayed open");
        }
        edt(() -> { });
    }

    /** Empties the line of the main window; its list follows at the window's next change */
    static void clearLine(ZenleTraView view) throws Exception {
        HighVoltageLine hvl = line(view);
        edt(() -> {
            while (hvl.getNumberOfSystems() > 0) {
                hvl.removeSystem(0);
            }
        });
    }

    /** Chooses the system, phase and subconductor of the electric field plot of the main window */
    static void setPlot(ZenleTraView view, int system, int phase, int subconductor) throws Exception {
        edt(() -> {
            ((JSpinner) find(view.getComponent(), "plotSystem")).setValue(system);
            ((JSpinner) find(view.getComponent(), "plotPhase")).setValue(phase);
            ((JSpinner) find(view.getComponent(), "plotSubconductor")).setValue(subconductor);
        });
    }

    /** Plots the field around a subconductor, numbered as on the chart, and returns the plotted values */
    static double[] plotElectricField(ZenleTraView view, int system, int phase, int subconductor) throws Exception {
        setPlot(view, system, phase, subconductor);
        clickAndWait(view.getComponent(), "plotElectricFieldButton");
        return plotted();
    }

    /** Returns the y values of the plot window that shows, and closes it */
    static double[] plotted() throws Exception {
        ChartFrame frame = waitForWindow(ChartFrame.class);
        XYDataset data = frame.getChartPanel().getChart().getXYPlot().getDataset();
        double[] values = new double[data.getItemCount(0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getYValue(0, i);
        }
        edt(frame::dispose);
        return values;
    }
}
