/*
 * Reports a pairing attempt's outcome: result data goes to onSuccess, a pairing exception to
 * onFailure.
 */
package pairing3;

import com.torvatec.cn.evreza.EvreZaData2;
import com.torvatec.cn.evreza.listener.CnPairingResultException;

public interface PairingCallback {
    public void onSuccess(EvreZaData2 evreZaData);
    
    public void onFailure(CnPairingResultException throwable);
}
