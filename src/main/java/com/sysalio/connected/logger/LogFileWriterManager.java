package com.sysalio.connected.logger;

import java.io.IOException;
import java.util.HashMap;

public class LogFileWriterManager {

    /**
     * All access goes through synchronized static methods, which lock on the class.
     */
    private static HashMap<String, LogFileWriter> sLogFileWriters = new HashMap<String, LogFileWriter>();

    /**
     * Returns the log for the given id, creating it if needed. Only one log is kept per id.
     * 
     * @param id Identifies the log to be created.
     * @param moduleInfo the module info
     * @return the LogFileWriter for the id
     */
    public synchronized static LogFileWriter getLogFileWriter(String id, ModuleInfo moduleInfo) {
        // moduleInfo is used only when the writer is created. A later call with the same id
        // returns the existing writer and ignores its moduleInfo.
        LogFileWriter writer = null;
        writer = sLogFileWriters.get(id);

        if (null == writer) {
            writer = new LogFileWriter(id, moduleInfo);
            sLogFileWriters.put(id, writer);
        }

        return writer;
    }

    /**
     * Returns the log for the given id, creating it if needed. Only one log is kept per id.
     * 
     * @param id Identifies the log to be created.
     * @return the LogFileWriter for the id
     */
    public synchronized static LogFileWriter getLogFileWriter(String id) {
        LogFileWriter writer = null;
        writer = sLogFileWriters.get(id);

        if (null == writer) {
            writer = new LogFileWriter(id);
            sLogFileWriters.put(id, writer);
        }

        return writer;
    }

    /**
     * Removes all log file writers from the manager.
     */
    public synchronized static void clean() {
        // Drops the writers without closing them. Call closeAll first if their files must be
        // closed.
        sLogFileWriters = new HashMap<String, LogFileWriter>();
    }

    /**
     * Close all writers that are added to the manager.
     * 
     * @return true if all writers closed successfully,
     *         false if at least one writer got an exception on close.
     */
    public synchronized static boolean closeAll() {
        // One failing close does not stop the loop, and all writers stay registered afterwards.
        boolean result = true;

        for (LogFileWriter writer : sLogFileWriters.values()) {
            try {
                writer.close();
            } catch (IOException e) {
                result = false;
            }
        }

        return result;
    }
}
