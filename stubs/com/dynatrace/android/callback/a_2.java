// Stand-in for the Dynatrace OneAgent's hooks (R8 names them a_2.j and a_2.u in this build): the
// agent's auto-instrumentation would start with the Application and time each opened
// URLConnection; no agent runs here.
package com.dynatrace.android.callback;

import android.app.Application;
import java.net.URLConnection;

public final class a_2 {
  private a_2() {}

  public static void j(Application application) {}

  public static void u(URLConnection connection) {}
}
