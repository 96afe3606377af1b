/*
 * Pairs an SLF4J Logger with a DefaultLoggingEvent built for a fixed level and that logger.
 */
package app.logging2;

import org.slf4j.event.DefaultLoggingEvent;
import org.slf4j.event.Level;

import org.slf4j.Logger;

public class LevelLoggerAdapter implements MdcAdapter {
    public Logger logger;
    public DefaultLoggingEvent loggingEvent;

    public LevelLoggerAdapter(Logger logger, Level level) {
        this.logger = logger;
        // Each adapter owns one event, created here with the level passed to the constructor.
        this.loggingEvent = new DefaultLoggingEvent(level, logger);
    }
}
