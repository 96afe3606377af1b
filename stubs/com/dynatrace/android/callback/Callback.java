// Stand-in for the Dynatrace OneAgent's click instrumentation, which the agent's build plugin
// wraps around onClick handlers to time user actions; no agent runs here, so nothing is recorded.
package com.dynatrace.android.callback;

import android.view.View;

public final class Callback {
  private Callback() {}

  public static void onClick_ENTER(View view) {}

  public static void onClick_EXIT() {}
}
