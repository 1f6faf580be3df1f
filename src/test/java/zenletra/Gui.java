package zenletra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test thread, the way a user would: the program is started
 * through its main method, components are found by their names and actions run on the event
 * dispatch thread.
 */
final class Gui {

    private Gui() {
    }

    private static boolean started;

    /** Starts the program once and returns its main window */
    static synchronized ZenleTraView start() throws Exception {
        if (!started) {
            ZenleTraApp.main(new String[0]);
            // launch starts the application on the event dispatch thread; once this runs after
            // it, startup has shown the main window
            edt(new Runnable() {
                public void run() {
                }
            });
            started = true;
        }
        return (ZenleTraView) ZenleTraApp.getApplication().getMainView();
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
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the named button without waiting, as its action may open a modal window */
    static void click(final Component root, final String buttonName) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) find(root, buttonName)).doClick();
            }
        });
    }

    /** Types the text into the named field and leaves it, so that its verifier runs */
    static void type(final Component root, final String fieldName, final String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                JTextField field = find(root, fieldName);
                field.setText(text);
                if (field.getInputVerifier() != null) {
                    field.getInputVerifier().verify(field);
                }
            }
        });
    }

    /** Waits until a window of the given type is showing and returns it */
    static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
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
                if (window instanceof JDialog && window.isShowing()) {
                    final JDialog dialog = (JDialog) window;
                    if (dialog.getContentPane().getComponentCount() > 0
                            && dialog.getContentPane().getComponent(0) instanceof JOptionPane) {
                        String message = String.valueOf(
                                ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
                        edt(new Runnable() {
                            public void run() {
                                dialog.dispose();
                            }
                        });
                        return message;
                    }
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no message showed");
    }

    /** Removes every system of the main window's line through its Remove action */
    static void clearLine(ZenleTraView view) throws Exception {
        final JList systemList = find(view.getComponent(), "systemList");
        while (systemList.getModel().getSize() > 0) {
            edt(new Runnable() {
                public void run() {
                    systemList.setSelectedIndex(0);
                }
            });
            click(view.getComponent(), "removeSystemButton");
            edt(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Waits until the window has closed */
    static void waitForClose(Window window) throws Exception {
        for (int i = 0; i < 400 && window.isShowing(); i++) {
            Thread.sleep(25);
        }
        if (window.isShowing()) {
            throw new AssertionError(window.getName() + " stayed open");
        }
    }
}
