/*
 * Declares the callbacks that arrive from the core app, each one returning void. Screens are named
 * by screenId strings and widgets by elemId strings.
 */
package com.sysalio.connected.car.internal.remoting;

/**
 * The calls the core app makes on a car SDK app: its start, screen lifecycle, user input, player
 * controls, car data and voice recording (sent by CarSdkSender).
 */
public interface CarSdk {

    void onInit(String[] settings, String[] cdsProperties);

    /**
     * This overload adds a single hmiConnected flag to the same settings and car data arrays.
     */
    void onInit(String[] settings, String[] cdsProperties, boolean hmiConnected);

    void onCDSUpdate(int instanceId, String[] cdsProperties);

    void onClick(String elemId);

    void onCreate(String screenId);

    void onDestroy(String screenId);

    void onEnter(String screenId);

    void onExit(String screenId);

    void onFastBackward();

    void onFastBackwardStopped();

    void onFastForward();

    void onFastForwardStopped();

    void onInput(String elemId, String text);

    void onInputResult(String selectedAction, String data);

    /**
     * indices is an array, so one call can carry several option positions.
     */
    void onOptionsSelected(String elemId, int[] indices);

    void onPause();

    void onPlay();

    void onPlayerNext();

    void onPlayerPrev();

    void onPlaylistClick(int trackInstanceId);

    void onPopupActionClick(String elemId);

    void onRawCdsUpdate(String key, String value);

    void onRecording();

    void onRequestPlaylist();

    void onSelect(String elemId);

    void onSuggestionSelected(String actionId, int suggestionId);

    /**
     * Data comes with an instance number; onTransferringDone and onTransferringError are separate
     * calls.
     */
    void onTransferring(int dataInstance, byte[] data);

    void onTransferringDone();

    void onTransferringError();

    void onVehicleLanguageChanged(String languageCode);

    void onWaitingAnimationCanceled(String screenId);
}
