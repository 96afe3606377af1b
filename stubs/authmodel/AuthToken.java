// Stand-in for the Ximalaya open SDK's access token, read from the bundle that the Ximalaya app
// answers a sign-in with: access_token, refresh_token, expires_in (seconds), uid, device_id.
package authmodel;

import android.os.Bundle;
import android.text.TextUtils;

public class AuthToken {
  private String token = "";
  private String refreshToken = "";
  private String uid = "";
  private String deviceId = "";
  private long expiresAt;

  public static AuthToken fromBundle(Bundle bundle) {
    AuthToken authToken = new AuthToken();
    if (bundle != null) {
      authToken.token = bundle.getString("access_token", "");
      authToken.refreshToken = bundle.getString("refresh_token", "");
      authToken.uid = bundle.getString("uid", "");
      authToken.deviceId = bundle.getString("device_id", "");
      String expiresIn = bundle.getString("expires_in");
      if (!TextUtils.isEmpty(expiresIn)) {
        authToken.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
      }
    }
    return authToken;
  }

  public boolean isValid() {
    return !TextUtils.isEmpty(token);
  }

  public String getToken() {
    return token;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getUid() {
    return uid;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public long getExpiresAt() {
    return expiresAt;
  }
}
