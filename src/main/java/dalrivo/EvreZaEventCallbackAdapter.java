/*
 * Maps an event callback onto four abstract hooks under other names. App data goes to
 * onVehicleNotificationReceived, onConnected goes to onProprietaryDataChanged, a received key id
 * goes to onUserAuthenticationPolicyChanged and a shared key id goes to onStatusChanged. The six
 * int events have empty final bodies, so subclasses never see them.
 */
package dalrivo;

public abstract class EvreZaEventCallbackAdapter extends EvreZaEventCallback2.Stub {
  public abstract void onProprietaryDataChanged();
  
  public abstract void onStatusChanged(String status);
  
  public abstract void onUserAuthenticationPolicyChanged(String policy);
  
  public abstract void onVehicleNotificationReceived(byte[] notification);
  
  @Override
  public final void onAppDataReceived(byte[] appData) { onVehicleNotificationReceived(appData); }
  
  @Override
  public final void onConnected() { onProprietaryDataChanged(); }
  
  @Override
  public final void onErrorCode(int errorCode) {}
  
  @Override
  public final void onEventCode(int eventCode) {}
  
  @Override
  public final void onKeyIdReceived(String keyId) { onUserAuthenticationPolicyChanged(keyId); }
  
  @Override
  public final void onKeyShared(String keyId) { onStatusChanged(keyId); }
  
  @Override
  public final void onKeyStatusChanged(int status) {}
  
  @Override
  public final void onPairingStatus(int pairingStatus) {}
  
  @Override
  public final void onRequestStatus(int requestStatus) {}
  
  @Override
  public final void onStateChanged(int connectionState) {}
}
