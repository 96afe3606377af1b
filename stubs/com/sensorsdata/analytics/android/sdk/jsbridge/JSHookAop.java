// Stand-in for the Sensors Analytics SDK's WebView hook, which would bridge its JavaScript SDK into
// each page before it loads; there is no analytics service here, so the page is left as it is.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.webkit.WebView;

public class JSHookAop {
  public static void loadUrl(WebView webView, String url) {}
}
