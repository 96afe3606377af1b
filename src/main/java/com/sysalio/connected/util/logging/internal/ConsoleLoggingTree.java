/*
 * Debug tree that prints each entry to standard output as tag, numeric priority and message.
 */
package com.sysalio.connected.util.logging.internal;

import timber.log.Timber;

public class ConsoleLoggingTree extends Timber.DebugTree {

    private void appendLog(String text) {
        System.out.println(text);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        
        // Example: tag "Net", priority 3 and message "up" print "Net - 3 : up"; the throwable is
        // never printed.
        final StringBuilder logMessage = new StringBuilder();
        
        logMessage.append(tag);
        logMessage.append(" - ");
        logMessage.append(priority);
        logMessage.append(" : ");
        logMessage.append(message);
        
        appendLog(logMessage.toString());
    }
}
