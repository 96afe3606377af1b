/*
 * Collapses the ten typed callbacks into two abstract hooks. Each result is passed to onResult,
 * boxed if it is primitive, and an error code is wrapped in a Throwable for onFailure. The
 * overrides are final, so subclasses implement only onResult and onFailure.
 */
package dalrivo;

import java.util.ArrayList;
import java.util.List;

import org.solrafen.android.ccc.evreza.EvreZaData;
import org.solrafen.android.ccc.evreza.EvreZaSharingSession;
import org.solrafen.android.ccc.evreza.EvreZaSignatureResult;

public abstract class EvreZaCallbackAdapter extends EvreZaCallback2.EvreZaCallbackStub {
  public abstract void onFailure(Throwable error);
  
  public abstract void onResult(Object result);
  
  @Override
  public final void onBooleanResult(boolean success) { onResult(Boolean.valueOf(success)); }
  
  @Override
  public final void onBytesReceived(byte[] data) { onResult(data); }
  
  @Override
  public final void onEvreZaData(EvreZaData data) { onResult(data); }
  
  @Override
  public final void onEvreZaIdsListed(List ids) { onResult(ids); }
  
  @Override
  public final void onErrorCode(int errorCode) { onFailure(new Throwable(String.valueOf(errorCode))); }
  
  @Override
  public final void onIntResult(int result) { onResult(Integer.valueOf(result)); }
  
  @Override
  public final void onSharingSessionCreated(EvreZaSharingSession session) { onResult(session); }
  
  @Override
  public final void onSignatureResult(EvreZaSignatureResult result) { onResult(result); }
  
  @Override
  public final void onSuccess() { onResult(null); }
  
  @Override
  public final void onWirelessCapabilities(int[] capabilities) {
    List<Integer> list = new ArrayList();
    if (capabilities != null)
      for (int i = 0; i < capabilities.length; i++)
        list.add(Integer.valueOf(capabilities[i]));  
    onResult(list);
  }
}
