// Stand-in for the Tencent Map SDK's MapPoi: a point of interest of the base map that was tapped.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
  private final String name;
  private final LatLng position;
  private final String poiId;

  public MapPoi(String name, LatLng position, String poiId) {
    this.name = name;
    this.position = position;
    this.poiId = poiId;
  }

  public String getName() {
    return name;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getPoiId() {
    return poiId;
  }
}
