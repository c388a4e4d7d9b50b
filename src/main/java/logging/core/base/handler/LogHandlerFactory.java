/*
 * Creates a java.util.logging Handler that writes each record straight to android.util.Log. It
 * picks the priority from the record's level and the tag from its logger name, and appends any
 * throwable's stack trace to the message.
 */
package logging.core.base.handler;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Makes the handler that writes log records to android.util.Log, tagged with the logger name.
 */
public class LogHandlerFactory {

    public static Handler create() {
        final SimpleFormatter formatter = new SimpleFormatter();
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                int level = record.getLevel().intValue();
                // Maps each record to the lowest band it reaches. For example, CONFIG (700) sits
                // between FINE (500) and INFO (800) and becomes DEBUG, while FINER (400) becomes
                // VERBOSE.
                int priority = level >= Level.SEVERE.intValue() ? Log.ERROR
                        : level >= Level.WARNING.intValue() ? Log.WARN
                        : level >= Level.INFO.intValue() ? Log.INFO
                        : level >= Level.FINE.intValue() ? Log.DEBUG
                        : Log.VERBOSE;
                // Records without a logger name are tagged "app".
                String tag = record.getLoggerName() != null ? record.getLoggerName() : "app";
                // formatMessage fills {0}-style parameters; valueOf turns a null result into
                // "null".
                String message = String.valueOf(formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    message = message + '\n' + Log.getStackTraceString(record.getThrown());
                }
                Log.println(priority, tag, message);
            }

            // Log writes immediately, so there is nothing to flush or release.
            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }
}
