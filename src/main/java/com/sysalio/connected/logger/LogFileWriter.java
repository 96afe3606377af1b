package com.sysalio.connected.logger;

import java.io.IOException;

/**
 * The log file of one id, as LogFileWriterManager hands them out. Loggers write to logcat only, so
 * no file is opened and closing has nothing to release.
 */
public class LogFileWriter {

    public LogFileWriter(String id) {
    }

    public LogFileWriter(String id, ModuleInfo moduleInfo) {
    }

    public void close() throws IOException {
    }
}
