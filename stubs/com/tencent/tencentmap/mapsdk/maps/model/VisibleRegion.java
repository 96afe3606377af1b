// Stand-in for the Tencent Map SDK's VisibleRegion: the area the map view shows.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class VisibleRegion {
  public final LatLngBounds latLngBounds;

  public VisibleRegion(LatLngBounds latLngBounds) {
    this.latLngBounds = latLngBounds;
  }
}
