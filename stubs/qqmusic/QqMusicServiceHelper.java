// Stand-in for the QQ Music open SDK's command helper, which hands requests to the QQ Music app
// (starting its process, asking it to verify the caller, opening its auth page). The QQ Music app
// is not on this phone: no request reaches it and it never calls back.
package qqmusic;

import android.content.Context;

public final class QqMusicServiceHelper {
  private QqMusicServiceHelper() {}

  public static void bindPlatform(String platform) {}

  public static void startProcess(Context context, String callerPackage) {}

  public static void verifyCaller(
      Context context, String appId, String callerPackage, String encryptString, String callbackUrl) {}

  public static void openUrl(Context context, String callbackUrl) {}
}
