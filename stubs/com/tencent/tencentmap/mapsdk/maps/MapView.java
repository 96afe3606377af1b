// Stand-in for the Tencent Map SDK's MapView: the view that shows a TencentMap. It draws no map
// tiles; it holds the map and follows the host's lifecycle calls.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
  private final TencentMap map;
  private boolean resumed;

  public MapView(Context context) {
    super(context);
    map = new TencentMap(this);
  }

  public TencentMap getMap() {
    return map;
  }

  public void onStart() {}

  public void onResume() {
    resumed = true;
  }

  public void onPause() {
    resumed = false;
  }

  public void onDestroy() {
    resumed = false;
  }

  public boolean isResumed() {
    return resumed;
  }
}
