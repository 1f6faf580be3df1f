package zenletra;

import java.awt.Window;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class ZenleTraApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        show(new ZenleTraView());
    }

    /**
     * Leaves the specified window without further configuration.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of ZenleTraApp
     */
    public static ZenleTraApp getApplication() {
        // returns the single instance created by launch
        return Application.getInstance(ZenleTraApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // set before launch so that number formatting and resources follow English conventions,
        // for example a dot as decimal separator, whatever the machine locale
        Locale.setDefault(Locale.ENGLISH);
        launch(ZenleTraApp.class, args);
    }
}
