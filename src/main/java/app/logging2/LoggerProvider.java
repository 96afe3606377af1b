/*
 * Contract for a logging backend: initialization, a name, a mapped context, an event filter and a
 * logger configuration.
 */
package app.logging2;

import app.logging2.config.LoggerConfig;
import app.logging2.config.LoggerContextFilter;

public interface LoggerProvider {
    void initialize();
    String getName();
    MappedContext getContext();
    LoggerContextFilter getEventConfig();
    LoggerConfig getLoggerConfig();
}
