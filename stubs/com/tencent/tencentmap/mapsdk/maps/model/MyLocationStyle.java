// Stand-in for the Tencent Map SDK's MyLocationStyle: how the map draws the user's position.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MyLocationStyle {
  private BitmapDescriptor icon;
  private int type;
  private int fillColor;
  private int strokeColor;

  public MyLocationStyle myLocationType(int type) {
    this.type = type;
    return this;
  }

  public MyLocationStyle icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MyLocationStyle fillColor(int fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public MyLocationStyle strokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    return this;
  }
}
