package com.pd.sdk;

import java.util.function.Supplier;

/**
 * Opens connections from its configuration: each connection is numbered and started with a value
 * taken from the configured source and the configured parameters.
 */
public class ConnectionHost {
    public final Config config;

    public ConnectionHost(Config config) {
        this.config = config;
    }

    public static class Config {
        public final Supplier<Object> source;
        public final Object params;

        public Config(Supplier<Object> source, Object params) {
            this.source = source;
            this.params = params;
        }
    }

    public class Connection {
        public final int id;
        public final Object value;
        public final Object params;
        public Object startValue;
        public Object startParams;
        public boolean started;

        public Connection(int id, Object value, Object params) {
            this.id = id;
            this.value = value;
            this.params = params;
        }

        /**
         * Starts this connection with the given value and parameters; a second call does nothing.
         */
        public void start(Object value, Object params) {
            if (started) {
                return;
            }
            this.startValue = value;
            this.startParams = params;
            this.started = true;
        }
    }
}
