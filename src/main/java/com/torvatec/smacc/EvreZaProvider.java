package com.torvatec.smacc;

import android.app.Activity;

import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException;
import com.torvatec.evreza.key.EvreZaAppBrand;
import com.torvatec.evreza.key.EvreZaFirmwareSupport;
import com.torvatec.evreza.key.EnvironmentMessage;
import com.hihonor.cccapi.exception.UnspecifiedErrorException;
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException;

import java.util.List;

/**
 * Abstraction for digital key lifecycle operations.
 */
public interface EvreZaProvider {

    /**
     * Checks whether digital key support is available on this device.
     *
     * @return true if supported, false otherwise
     */
    boolean isSupportedByDevice();

    /**
     * Checks whether digital key setup is possible.
     *
     * @return the digital key firmware support
     */
    EvreZaFirmwareSupport isCreateEvreZaPossible();

    /**
     * The default answer is false, through EvreZaProviderDefaults below. EvreZaPlugin
     * defaults its own isRkeSupportedByPhoneManufacturer to true instead.
     */
    default boolean isEnabled() {
        return EvreZaProviderDefaults.isEnabledByDefault(this);
    }

    /**
     * Releases what the digital key backend holds, such as the bound activity.
     */
    void release();

    /**
     * Signs data with a digital key.
     *
     * @param keyId the digital key id
     * @param data  the data to sign
     * @return the digital key signing response
     */
    EvreZaSignResponse sign(String keyId, byte[] data);

    /**
     * Returns the digital key for an association id.
     *
     * @param associationId the association id
     * @return the digital key data
     */
    EvreZaData2 getEvreZa(String associationId);

    /**
     * Lists known digital key ids.
     *
     * @return a list of digital key ids
     */
    List listEvreZaIds();

    /**
     * Starts pairing a digital key with the vehicle.
     *
     * @param password                       the pairing password
     * @param nfcPlacementGraphicsIdentifier the NFC placement graphics identifier
     * @param vehicleSupportsUwb             whether the vehicle supports UWB
     * @param appBrand                       application brand
     */
    void startPairing(
            String password,
            String nfcPlacementGraphicsIdentifier,
            boolean vehicleSupportsUwb,
            EvreZaAppBrand appBrand);

    /**
     * Starts the digital key setup flow from the given activity.
     */
    void bindActivity(Activity activity);

    /**
     * Shows the digital key of a car reader in the wallet app.
     *
     * @param readerId the car reader id
     */
    void showEvreZaInNativeApp(String readerId)
            throws EvreZaNotSupportedException, UnspecifiedErrorException, WalletVersionTooOldException;

    /**
     * Sets the environment that the digital key backend uses.
     */
    void setEnvironment(EnvironmentMessage environmentMessage);

    /**
     * Whether the backend can pair over UWB. Defaults to false, as in EvreZaManager.
     */
    default boolean isUwbPairingPossible() {
        return false;
    }

    /**
     * Static default answers for interface methods. The EvreZaNotSupportedException declared
     * by showEvreZaInNativeApp comes from a different package than the one EvreZaPlugin declares. A catch
     * for one of them does not catch the other.
     */
    abstract class EvreZaProviderDefaults {
        /**
         * The provider argument is never read, and the result is always false whatever the device
         * supports.
         */
        public static boolean isEnabledByDefault(EvreZaProvider evreZaProvider) {
            return false;
        }
    }
}
