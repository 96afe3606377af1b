// Stand-in for the Tencent Map SDK's CircleOptions: the centre, radius and style a circle is added
// with.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class CircleOptions {
  LatLng center;
  double radius;
  int fillColor;
  int strokeColor;
  float strokeWidth;
  int zIndex;
  boolean visible = true;

  public CircleOptions center(LatLng center) {
    this.center = center;
    return this;
  }

  public CircleOptions radius(double radius) {
    this.radius = radius;
    return this;
  }

  public CircleOptions fillColor(int fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public CircleOptions strokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    return this;
  }

  public CircleOptions strokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
    return this;
  }

  public CircleOptions zIndex(int zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public CircleOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }
}
