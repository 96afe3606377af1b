// Stand-in for the Dynatrace OneAgent's Apache HTTP instrumentation (its R8 name d_2), which the
// agent's build plugin calls on each request before it is sent; no agent runs here, so nothing is
// tagged or recorded.
package com.dynatrace.android.callback;

import org.apache.http.HttpRequest;

public final class d_2 {
  private d_2() {}

  public static void f(HttpRequest request) {}
}
