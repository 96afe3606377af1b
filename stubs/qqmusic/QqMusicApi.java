// Stand-in for the QQ Music open API's AIDL interface (the service that the QQ Music app exports
// under the action com.tencent.qqmusic.third.api.QQMusicApiService). The interface and its Stub
// take the shape that aidl generates; a Stub living in this process is handed back by asInterface,
// as aidl does, and no proxy for another process is written.
package qqmusic;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface QqMusicApi extends IInterface {
  /** Runs a command and answers at once, with a "code" (0 is success) and an "error". */
  Bundle executeSync(String action, Bundle params);

  /** Runs a command and answers through the callback. */
  void executeAsync(String action, Bundle params, AuthCallback callback);

  abstract class Stub extends Binder implements QqMusicApi {
    private static final String DESCRIPTOR = "qqmusic.QqMusicApi";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static QqMusicApi asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      return (QqMusicApi) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
