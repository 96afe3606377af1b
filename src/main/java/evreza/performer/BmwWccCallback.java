/*
 * Receives the supported wcc value looked up while creating a digital key and gives the callback
 * held by the CreateEvreZaCallback either the same error or the key data combined with that value.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.BMWEvreZaData;
import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class BmwWccCallback extends EvreZaCallback{
  public final CreateEvreZaCallback callbackHolder;
  public final EvreZaData evreZaData;

  public BmwWccCallback(CreateEvreZaCallback callback, EvreZaData evreZaData){
    this.callbackHolder = callback;
    this.evreZaData = evreZaData;
  }
  @Override
  public void onError(Throwable e) {
    EvreZaLog.error("EvreZaPerformer", "get supported wcc in create digital key fail: " + e.getMessage());
    // Errors go unchanged to the held callback, so the create call fails with the cause from the
    // lookup.
    callbackHolder.callback.onError(e);
  }

  @Override
  public void onResult(Object o) {
    // The result must be an Integer, or this cast throws ClassCastException.
    Integer supportedWcc = (Integer) o;
    EvreZaLog.info("EvreZaPerformer", "get supported wcc in create digital key success");
    EvreZaLog.info("EvreZaPerformer", "DK Data: " + evreZaData);
    EvreZaLog.info("EvreZaPerformer", "supported wcc: " + supportedWcc);
    callbackHolder.callback.onResult(new BMWEvreZaData(evreZaData, supportedWcc.intValue()));
  }
}
