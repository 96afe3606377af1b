package com.torvatec.smacc.cn.rke;

/**
 * Listener for CN RKE callbacks.
 */
public interface CnRkeListener {

    /**
     * @param evreZaId the digital key id
     * @param attached     whether a vehicle is attached
     */
    void onResult(String evreZaId, boolean attached);
}
