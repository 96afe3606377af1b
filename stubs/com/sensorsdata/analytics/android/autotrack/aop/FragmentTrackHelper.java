// Stand-in for the Sensors Analytics SDK's fragment auto-tracking hooks, which its AOP plugin
// adds to fragment lifecycle methods; there is no analytics service here, so nothing is recorded.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;

public class FragmentTrackHelper {
  public static void trackOnHiddenChanged(Object fragment, boolean hidden) {}

  public static void trackFragmentPause(Object fragment) {}

  public static void trackFragmentResume(Object fragment) {}

  public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {}

  public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {}
}
