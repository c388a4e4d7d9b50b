package logging.core.base.config;

import java.util.logging.Handler;

/**
 * Installs the configured handler on the root java.util.logging logger in place of its own, so
 * the records of the libraries that log that way go where the config says.
 */
public class Logger {

    /**
     * Calling init again swaps handlers, since the old ones are removed first.
     */
    public static void init(LogConfig config) {
        java.util.logging.Logger root = java.util.logging.Logger.getLogger("");
        // Every existing handler goes, including the platform's default one, so a record is not
        // written twice.
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(config.getHandler());
    }
}
