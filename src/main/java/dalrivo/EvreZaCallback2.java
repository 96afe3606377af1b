/*
 * Declares a binder callback with ten result methods and an abstract Stub that turns incoming
 * transactions back into calls on them. A remote process sends a transaction code and a Parcel,
 * and onTransact checks the interface token, reads the arguments in the order the sender wrote
 * them, calls the matching method and writes an empty success reply. Concrete subclasses supply
 * the ten methods.
 */
package dalrivo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import org.solrafen.android.ccc.evreza.EvreZaData;
import org.solrafen.android.ccc.evreza.EvreZaSharingSession;
import org.solrafen.android.ccc.evreza.EvreZaSignatureResult;

public interface EvreZaCallback2 extends IInterface {
  void onBooleanResult(boolean success);
  
  void onBytesReceived(byte[] data);
  
  void onEvreZaData(EvreZaData data);
  
  void onEvreZaIdsListed(List ids);
  
  void onErrorCode(int errorCode);
  
  void onIntResult(int result);
  
  void onSharingSessionCreated(EvreZaSharingSession session);
  
  void onSignatureResult(EvreZaSignatureResult result);
  
  void onSuccess();
  
  void onWirelessCapabilities(int[] capabilities);
  
  /**
   * Binder-side base class: attachInterface registers this object under the descriptor, so
   * queryLocalInterface with that descriptor returns this object itself instead of a proxy.
   */
  public static abstract class EvreZaCallbackStub extends Binder implements EvreZaCallback2 {
    public EvreZaCallbackStub() { attachInterface(this, "org.solrafen.android.ccc.evreza.IEvreZaCallback"); }
    
    @Override
    public IBinder asBinder() { return this; }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      EvreZaSharingSession evreZaSharingSession;
      EvreZaSignatureResult evreZaSignatureResult;
      EvreZaData evreZaData;
      boolean booleanValue;
      // Transaction codes are fixed by method order, from 1 (onEvreZaData) to 10
      // (onErrorCode). The service must use the same numbering, so cases cannot be renumbered.
      switch (code) {
        // Unknown codes go to Binder.onTransact, which handles the framework's standard
        // transactions and returns false for the rest.
        default:
          return super.onTransact(code, data, reply, flags);
        // interface descriptor query
        case 1598968902:
          // There is no token check here, because a caller sends this query to learn which
          // descriptor the binder serves.
          reply.writeString("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          return true;
        case 10:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          onErrorCode(data.readInt());
          reply.writeNoException();
          return true;
        case 9:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          onIntResult(data.readInt());
          reply.writeNoException();
          return true;
        case 8:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          onWirelessCapabilities(data.createIntArray());
          reply.writeNoException();
          return true;
        case 7:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          // A boolean travels as an int: 0 gives false and any other value gives true, so 1 and 5
          // both arrive as true.
          if (data.readInt() != 0) {
            booleanValue = true;
          } else {
            booleanValue = false;
          } 
          onBooleanResult(booleanValue);
          reply.writeNoException();
          return true;
        case 6:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          // A leading int marks presence. A 0 means the sender passed null and no object bytes
          // follow; any other value means the CREATOR reads the object from the bytes that follow.
          if (data.readInt() != 0) {
            evreZaSignatureResult = EvreZaSignatureResult.CREATOR.createFromParcel(data);
          } else {
            evreZaSignatureResult = null;
          } 
          onSignatureResult(evreZaSignatureResult);
          reply.writeNoException();
          return true;
        case 5:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          // createByteArray returns null when the sender wrote a null array.
          onBytesReceived(data.createByteArray());
          reply.writeNoException();
          return true;
        case 4:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          if (data.readInt() != 0) {
            evreZaSharingSession = EvreZaSharingSession.CREATOR.createFromParcel(data);
          } else {
            evreZaSharingSession = null;
          } 
          onSharingSessionCreated(evreZaSharingSession);
          reply.writeNoException();
          return true;
        case 3:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          onSuccess();
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
          onEvreZaIdsListed(data.createStringArrayList());
          reply.writeNoException();
          return true;
        // Only case 1 reaches the code after the switch, because every other case returns. That
        // code handles onEvreZaData.
        case 1:
          break;
      } 
      data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
      if (data.readInt() != 0) {
        evreZaData = EvreZaData.CREATOR.createFromParcel(data);
      } else {
        evreZaData = null;
      } 
      onEvreZaData(evreZaData);
      reply.writeNoException();
      return true;
    }
  }
}
