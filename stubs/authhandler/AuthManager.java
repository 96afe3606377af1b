// Stand-in for the Ximalaya open SDK's single-sign-on handler. authorize hands the request to the
// Ximalaya app (an activity started for result 4096); the app's answer comes back through
// handleActivityResult: RESULT_OK with the token bundle completes, anything else is a cancel.
package authhandler;

import android.app.Activity;
import android.content.Intent;
import authlistener.AuthCallback;
import authmodel.AuthInfo;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

public class AuthManager {
  private static final int REQUEST_CODE = 4096;

  private final Activity activity;
  private AuthCallback callback;

  public AuthManager(Activity activity, AuthInfo authInfo) {
    this.activity = activity;
  }

  public void authorize(AuthCallback callback) {
    this.callback = callback;
    if (activity == null) {
      callback.onXmlyException(new XmlyException("no activity to start the Ximalaya app from"));
      return;
    }
    Intent intent = new Intent().setPackage("com.ximalaya.ting.android");
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_CODE || callback == null) {
      return;
    }
    if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
      callback.onComplete(data.getExtras());
    } else {
      callback.onCancel();
    }
  }
}
