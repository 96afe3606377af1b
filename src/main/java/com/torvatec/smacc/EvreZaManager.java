/*
 * Contract for managing EvreZa entries on a device: binding an activity, initializing, registering
 * a callback, checking device support, and creating, fetching, listing and deleting entries by id.
 * Deletion can fail with not-supported, unspecified or wallet-version errors.
 */
package com.torvatec.smacc;

import android.app.Activity;

import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException;
import com.torvatec.evreza.key.EvreZaAppBrand;
import com.torvatec.evreza.key.EvreZaFirmwareSupport;
import com.torvatec.evreza.key.EnvironmentMessage;
import com.hihonor.cccapi.exception.UnspecifiedErrorException;
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException;

import java.util.List;

public interface EvreZaManager {
    void bindActivity(Activity activity);

    EvreZaSignResponse createKey(String evreZaId, byte[] data);

    void createElroLix(String evreZaId, String payload, boolean flag, EvreZaAppBrand evreZaAppBrand);

    EvreZaFirmwareSupport isCreateEvreZaPossible();

    void deleteEvreZa(String evreZaId) throws EvreZaNotSupportedException, UnspecifiedErrorException, WalletVersionTooOldException;

    EvreZaData2 getEvreZa(String evreZaId);

    List listEvreZaIds();

    void initialize();

    boolean isSupportedByDevice();

    void registerCallback(EnvironmentMessage environmentMessage);

    /**
     * Returns false unless an implementation overrides it, so a manager counts as unavailable by
     * default.
     */
    default boolean isAvailable() {
        return false;
    }
}
