// Stand-in for the Tencent Map SDK's CameraUpdate: a change to the camera, applied by moveCamera or
// animateCamera to the map's current position.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {
  interface Change {
    CameraPosition apply(TencentMap map, CameraPosition current);
  }

  private final Change change;

  CameraUpdate(Change change) {
    this.change = change;
  }

  CameraPosition apply(TencentMap map, CameraPosition current) {
    return change.apply(map, current);
  }
}
