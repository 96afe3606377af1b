// Stand-in for the Ximalaya open SDK's app registration (app key, package id, redirect URI,
// scope) that a sign-in request carries; the stand-in sends no request, so it keeps none of them.
package authmodel;

import android.content.Context;

public class AuthInfo {
  public AuthInfo(Context context, String appKey, String packageId, String redirectUri, String scope) {}
}
