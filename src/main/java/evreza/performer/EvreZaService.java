/*
 * Declares the operations the SDK offers: environment and support checks, creating and fetching
 * keys, signatures and vehicle messages, remote key entry status and actions, and registration of
 * status listeners for each vehicle. Each call names its vehicle by a vehicleId or evreZaId
 * string.
 */
package evreza.performer;

import android.app.Activity;

import java.util.List;
import java.util.Set;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener;
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener;

/**
 * Every result arrives asynchronously through a EvreZaCallback or listener, except the consent
 * overload of createEvreZa.
 */
public interface EvreZaService {
    public void isCreateEvreZaPossible(EvreZaCallback callback);

    /**
     * This overload reports through listener; the next one takes an Activity and a request code
     * instead and has no callback parameter.
     */
    public void createEvreZa(String id, String friendlyName, String jsonSignedAccessProfile, Set wcc, String userAuthenticationToken, EvreZaCallback listener);

    public void createEvreZa(String id, String friendlyName, String jsonSignedAccessProfile, Set wcc, String userAuthenticationToken, Activity activity, int consentRequestCode);

    public void isSupportedByDevice(EvreZaCallback callback);

    /**
     * The matching unregister call takes only the vehicle id.
     */
    public void registerRkeCallback(String vehicleId, VehicleRkeStatusListener listener);

    public void unregisterRkeCallback(String vehicleId);

    public void registerConnectionStatusCallback(String vehicleId, VehicleConnectionStatusListener listener);

    public void unregisterConnectionStatusCallback(String vehicleId);

    public void getEvreZa(String vehicleId, EvreZaCallback listener);

    public void getEvreZaSupportedWcc(String vehicleId, EvreZaCallback listener);

    /**
     * Both this call and sendVehicleOemMessage take raw bytes plus a callback for the answer.
     */
    public void getSignature(String vehicleId, byte[] challenge, EvreZaCallback listener);

    public void sendVehicleOemMessage(String vehicleId, byte[] message, EvreZaCallback listener);

    public void requestVehicleStatus(String evreZaId, int stateId, EvreZaCallback listener);

    /**
     * enable is a boxed Boolean and rkeServices a raw List, whereas requestRkeStatus takes its
     * services as an int array.
     */
    public void changeRkeStatusSubscription(String evreZaId, List rkeServices, Boolean enable, EvreZaCallback listener);

    public void requestRkeStatus(String evreZaId, int[] services, EvreZaCallback listener);

    public void requestRkeAction(String evreZaId, int functionId, int actionId, EvreZaCallback listener);

    public void stopRkeAction(String evreZaId, int functionId, int actionId, EvreZaCallback listener);

    public void listEvreZaIds(EvreZaCallback listener);

    public void getWirelessCapabilities(EvreZaCallback listener);

    public void showEvreZaInNativeApp(String evreZaId, EvreZaCallback listener);
}
