/*
 * Declares a closable object with recording, settings and creation-date getters, listener
 * registration and a StateFlow.
 */
package com.torvatec.sde_mybmw_extensions.cytato;

import java.util.Date;

import kotlinx.coroutines.flow.StateFlow;

public interface CytaTo {
    RecordingResult getRecording();
    void addListener(AppRecordingData listener);
    Date getCreatedAt();
    void close();
    RecordingSettings getSettings();
    StateFlow getState();
}
