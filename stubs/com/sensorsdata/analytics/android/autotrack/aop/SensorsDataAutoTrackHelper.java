// Stand-in for the Sensors Analytics SDK's click and list-item auto-tracking hooks; there is no analytics
// service here, so the click is not recorded.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public class SensorsDataAutoTrackHelper {
  public static void trackViewOnClick(View view) {}

  public static void trackListView(android.widget.AdapterView<?> parent, View view, int position) {}
}
