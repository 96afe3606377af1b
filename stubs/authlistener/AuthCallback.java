// Stand-in for the Ximalaya open SDK's sign-in listener.
package authlistener;

import android.os.Bundle;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

public interface AuthCallback {
  void onComplete(Bundle bundle);

  void onXmlyException(XmlyException e);

  void onCancel();
}
