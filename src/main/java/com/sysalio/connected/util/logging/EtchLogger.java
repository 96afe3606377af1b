package com.sysalio.connected.util.logging;

import timber.log.Timber;

import org.apache.etch.util.Log;

/**
 * Etch log sink that forwards every entry to the logger.
 */
class EtchLogger implements Log.Sink {

    public EtchLogger() {
    }
    
    @Override
    public void checkIsStarted() {
        // ignore
    }

    @Override
    public String getName() {
        // Keep this the simple class name. LogConfig.deactivateEtchLogging finds the sink through
        // Log.findSink using EtchLogger's simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean hasInterest(Log.Template template) {
        // Allow all entries
        return true;
    }

    @Override
    public boolean isStarted() {
        // Act as always started
        return true;
    }

    @Override
    public void report(Log.Entry entry) {
        // Null entries are skipped; every other entry goes to Timber as its toString text.
        if (null != entry) {
            Timber.d(entry.toString());
        }
    }

    @Override
    public void setAcceptCat(String category) {
        // ignore
    }

    @Override
    public void setAcceptName(String name) {
        // ignore
    }

    @Override
    public void setDenyCat(String category) {
        // ignore
    }

    @Override
    public void setDenyName(String name) {
        // ignore
    }

    @Override
    public void start() throws Exception {
        // ignore
    }

    @Override
    public void stop() throws Exception {
        // ignore
    }

}
