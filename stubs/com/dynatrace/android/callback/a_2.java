// Stand-in for the Dynatrace OneAgent's application hook (R8 names it a_2.j in this build): the
// agent's auto-instrumentation would start with the Application; no agent runs here.
package com.dynatrace.android.callback;

import android.app.Application;

public final class a_2 {
  private a_2() {}

  public static void j(Application application) {}
}
