package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    public String getDeviceId() throws RemoteException;
    
    public static abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        
        /**
         * Returns the local service behind the given {@link IBinder} if there is one,
         * otherwise a proxy to the remote service.
         *
         * @param obj the {@link IBinder} of the service
         * @return the service, or null if the binder is null
         */
        public static DeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            DeviceIdService service = null;
            // A local binder that registered this descriptor is used directly, with no parcel
            // round trip.
            IInterface iInterface = obj.queryLocalInterface(
                "com.samsung.android.deviceidservice.IDeviceIdService");
            // Any object returned under the descriptor that is not a DeviceIdService is ignored,
            // and the binder is wrapped in a proxy.
            if (iInterface != null && iInterface instanceof DeviceIdService) {
                service = (DeviceIdService) iInterface;
            }
            return service != null ? service : new DeviceIdServiceProxy(obj);
        }
        
        /**
         * Proxy class for the DeviceIdService component. Calls the remote service
         * through its binder.
         */
        public static class DeviceIdServiceProxy implements DeviceIdService {
             public IBinder remote;
    
             /**
              * Constructor for the DeviceIdServiceProxy class.
              *
              * @param remote the binder of the remote service
              */
             public DeviceIdServiceProxy(IBinder remote) {
                 this.remote = remote;
             }
    
             @Override
             public IBinder asBinder() {
                 return this.remote;
             }
    
             @Override
             public String getDeviceId() throws RemoteException {
                 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 String _result;
                 try {
                     // The remote side checks this token, so it must equal the descriptor it
                     // registered.
                     _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                     // Code 1 is what this interface sends for getDeviceId, and flag 0 blocks
                     // until the reply arrives.
                     this.remote.transact(1, _data, _reply, 0);
                     // Rethrows any exception the remote side wrote, before the string is read.
                     _reply.readException();
                     _result = _reply.readString();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
             }
         }
    }
}
