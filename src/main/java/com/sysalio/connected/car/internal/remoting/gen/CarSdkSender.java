/*
 * Each CarSdk callback becomes an Android broadcast. The method builds an Intent whose action is
 * the inherited mAppId plus "#" plus a literal text of the method signature. It puts each argument
 * in an extra named "arg0", "arg1" and so on, by position, and passes the Intent to the inherited
 * send(). Methods share no state beyond mAppId, and calls can come in any order, each one
 * producing one independent broadcast.
 */
package com.sysalio.connected.car.internal.remoting.gen;

import android.content.Intent;

import com.sysalio.connected.car.internal.remoting.CarSdk;
import com.sysalio.kju.remoting.BroadcastSender;

/**
 * Sender for interface com.sysalio.connected.car.internal.remoting.CarSdk.
 */
public class CarSdkSender extends BroadcastSender implements CarSdk {

    /**
     * The action string spells out the parameter types. As a result, this two-argument onInit and
     * the three-argument overload below produce different actions even though the method name is
     * the same.
     */
    @Override
    public void onInit(String[] settings, String[] cdsProperties) {
        // The action text is a literal, not derived from the Java method. If this signature
        // changes, the string must be edited by hand so that it still names the same types and
        // count.
        Intent intent = new Intent(mAppId + "#onInit(java.lang.String[] arg0, java.lang.String[] arg1)");
        // Extras are keyed by position, not by the Java parameter name. "arg0" always holds the
        // first argument, so reordering parameters changes which value lands under which key.
        intent.putExtra("arg0", settings);
        intent.putExtra("arg1", cdsProperties);
        send(intent);
    }

    @Override
    public void onInit(String[] settings, String[] cdsProperties, boolean hmiConnected) {
        Intent intent = new Intent(mAppId + "#onInit(java.lang.String[] arg0, java.lang.String[] arg1, boolean arg2)");
        intent.putExtra("arg0", settings);
        intent.putExtra("arg1", cdsProperties);
        // The flag is stored as a primitive boolean extra, so it travels as a value rather than an
        // object.
        intent.putExtra("arg2", hmiConnected);
        send(intent);
    }

    @Override
    public void onCDSUpdate(int instanceId, String[] cdsProperties) {
        Intent intent = new Intent(mAppId + "#onCDSUpdate(int arg0, java.lang.String[] arg1)");
        // The int is stored as an int extra next to a String[] extra. The extra type follows the
        // Java type of each argument.
        intent.putExtra("arg0", instanceId);
        intent.putExtra("arg1", cdsProperties);
        send(intent);
    }

    @Override
    public void onClick(String elemId) {
        // Single-argument methods follow the same pattern with only "arg0". For example,
        // onClick("x") sends an action ending in "#onClick(java.lang.String arg0)" with "arg0" set
        // to "x".
        Intent intent = new Intent(mAppId + "#onClick(java.lang.String arg0)");
        intent.putExtra("arg0", elemId);
        send(intent);
    }

    @Override
    public void onCreate(String screenId) {
        Intent intent = new Intent(mAppId + "#onCreate(java.lang.String arg0)");
        intent.putExtra("arg0", screenId);
        send(intent);
    }

    @Override
    public void onDestroy(String screenId) {
        Intent intent = new Intent(mAppId + "#onDestroy(java.lang.String arg0)");
        intent.putExtra("arg0", screenId);
        send(intent);
    }

    @Override
    public void onEnter(String screenId) {
        Intent intent = new Intent(mAppId + "#onEnter(java.lang.String arg0)");
        intent.putExtra("arg0", screenId);
        send(intent);
    }

    @Override
    public void onExit(String screenId) {
        Intent intent = new Intent(mAppId + "#onExit(java.lang.String arg0)");
        intent.putExtra("arg0", screenId);
        send(intent);
    }

    @Override
    public void onFastBackward() {
        // Methods without parameters send an Intent that carries only the action and no extras.
        Intent intent = new Intent(mAppId + "#onFastBackward()");
        send(intent);
    }

    @Override
    public void onFastBackwardStopped() {
        Intent intent = new Intent(mAppId + "#onFastBackwardStopped()");
        send(intent);
    }

    @Override
    public void onFastForward() {
        Intent intent = new Intent(mAppId + "#onFastForward()");
        send(intent);
    }

    @Override
    public void onFastForwardStopped() {
        Intent intent = new Intent(mAppId + "#onFastForwardStopped()");
        send(intent);
    }

    @Override
    public void onInput(String elemId, String text) {
        Intent intent = new Intent(mAppId + "#onInput(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", elemId);
        intent.putExtra("arg1", text);
        send(intent);
    }

    @Override
    public void onInputResult(String selectedAction, String data) {
        Intent intent = new Intent(mAppId + "#onInputResult(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", selectedAction);
        intent.putExtra("arg1", data);
        send(intent);
    }

    @Override
    public void onOptionsSelected(String elemId, int[] indices) {
        Intent intent = new Intent(mAppId + "#onOptionsSelected(java.lang.String arg0, int[] arg1)");
        intent.putExtra("arg0", elemId);
        // The int[] of indices is placed as an int-array extra, so several selections travel in
        // one broadcast.
        intent.putExtra("arg1", indices);
        send(intent);
    }

    @Override
    public void onPause() {
        Intent intent = new Intent(mAppId + "#onPause()");
        send(intent);
    }

    @Override
    public void onPlay() {
        Intent intent = new Intent(mAppId + "#onPlay()");
        send(intent);
    }

    @Override
    public void onPlayerNext() {
        Intent intent = new Intent(mAppId + "#onPlayerNext()");
        send(intent);
    }

    @Override
    public void onPlayerPrev() {
        Intent intent = new Intent(mAppId + "#onPlayerPrev()");
        send(intent);
    }

    @Override
    public void onPlaylistClick(int trackInstanceId) {
        Intent intent = new Intent(mAppId + "#onPlaylistClick(int arg0)");
        intent.putExtra("arg0", trackInstanceId);
        send(intent);
    }

    @Override
    public void onPopupActionClick(String elemId) {
        Intent intent = new Intent(mAppId + "#onPopupActionClick(java.lang.String arg0)");
        intent.putExtra("arg0", elemId);
        send(intent);
    }

    /**
     * Key and value go as two separate String extras, "arg0" and "arg1", rather than being joined
     * into one string.
     */
    @Override
    public void onRawCdsUpdate(String key, String value) {
        Intent intent = new Intent(mAppId + "#onRawCdsUpdate(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", key);
        intent.putExtra("arg1", value);
        send(intent);
    }

    @Override
    public void onRecording() {
        Intent intent = new Intent(mAppId + "#onRecording()");
        send(intent);
    }

    @Override
    public void onRequestPlaylist() {
        Intent intent = new Intent(mAppId + "#onRequestPlaylist()");
        send(intent);
    }

    @Override
    public void onSelect(String elemId) {
        Intent intent = new Intent(mAppId + "#onSelect(java.lang.String arg0)");
        intent.putExtra("arg0", elemId);
        send(intent);
    }

    @Override
    public void onSuggestionSelected(String actionId, int suggestionId) {
        // Here arg0 is a String and arg1 an int. Both the action text and the extra types must
        // keep that order.
        Intent intent = new Intent(mAppId + "#onSuggestionSelected(java.lang.String arg0, int arg1)");
        intent.putExtra("arg0", actionId);
        intent.putExtra("arg1", suggestionId);
        send(intent);
    }

    @Override
    public void onTransferring(int dataInstance, byte[] data) {
        // The whole byte[] rides in the Intent extras. Each chunk's size is therefore bounded by
        // the platform's Binder transaction limit for broadcasts.
        Intent intent = new Intent(mAppId + "#onTransferring(int arg0, byte[] arg1)");
        intent.putExtra("arg0", dataInstance);
        // The data array is passed as is, with its instance number in "arg0" so the chunk can be
        // tied to its transfer.
        intent.putExtra("arg1", data);
        send(intent);
    }

    @Override
    public void onTransferringDone() {
        // The end and error signals of a transfer carry no instance number. They only mark the
        // state after the preceding onTransferring broadcasts.
        Intent intent = new Intent(mAppId + "#onTransferringDone()");
        send(intent);
    }

    @Override
    public void onTransferringError() {
        Intent intent = new Intent(mAppId + "#onTransferringError()");
        send(intent);
    }

    @Override
    public void onVehicleLanguageChanged(String languageCode) {
        // The language code is forwarded unchanged as a String extra. No check or normalisation is
        // done here.
        Intent intent = new Intent(mAppId + "#onVehicleLanguageChanged(java.lang.String arg0)");
        intent.putExtra("arg0", languageCode);
        send(intent);
    }

    @Override
    public void onWaitingAnimationCanceled(String screenId) {
        Intent intent = new Intent(mAppId + "#onWaitingAnimationCanceled(java.lang.String arg0)");
        intent.putExtra("arg0", screenId);
        send(intent);
    }

}
