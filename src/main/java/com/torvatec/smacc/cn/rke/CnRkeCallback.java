/*
 * Receives an RKE result string together with a success flag.
 */
package com.torvatec.smacc.cn.rke;

public interface CnRkeCallback {
    void onResult(String result, boolean isSuccess);
}
