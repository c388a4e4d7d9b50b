/*
 * Immutable holder built through its Builder: build copies the builder's current handler, so later
 * setHandler calls leave configs already built unchanged, and an unset handler stays null.
 */
package logging.core.base.config;

import java.util.logging.Handler;

/**
 * The logging set-up: the handler that receives every record.
 */
public class LogConfig {

    private final Handler handler;

    private LogConfig(Builder builder) {
        this.handler = builder.handler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Handler getHandler() {
        return handler;
    }

    public static class Builder {
        private Handler handler;

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
