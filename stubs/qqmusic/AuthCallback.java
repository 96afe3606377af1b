// Stand-in for the QQ Music open API's AIDL callback interface, through which the QQ Music app
// answers an asynchronous command. Shaped as aidl generates it.
package qqmusic;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface AuthCallback extends IInterface {
  void onResult(Bundle result);

  abstract class Stub extends Binder implements AuthCallback {
    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
