// Stand-in for the Dynatrace OneAgent's click and item-selection instrumentation, which the agent's
// build plugin wraps around onClick and onItemSelected handlers to time user actions; no agent runs here, so nothing is recorded.
package com.dynatrace.android.callback;

import android.view.View;

public final class Callback {
  private Callback() {}

  public static void onClick_ENTER(View view) {}

  public static void onClick_EXIT() {}

  public static void onItemSelected_ENTER(View view, int position) {}

  public static void onItemSelected_EXIT() {}
}
