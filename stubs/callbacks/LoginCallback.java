package callbacks;

import verification.FaceError;

/** Stand-in for the Huiyan face SDK's login listener, under the name its callers use. */
public interface LoginCallback {
    void onLoginSuccess();

    void onLoginFailed(FaceError error);
}
