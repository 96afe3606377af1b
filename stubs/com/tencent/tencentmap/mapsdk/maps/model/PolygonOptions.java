// Stand-in for the Tencent Map SDK's PolygonOptions: the outline and style a polygon is added with.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
  final List<LatLng> points = new ArrayList<>();
  int fillColor;
  int strokeColor;
  float strokeWidth;
  int zIndex;
  boolean visible = true;

  public void setPoints(Iterable<LatLng> outline) {
    points.clear();
    for (LatLng point : outline) {
      points.add(point);
    }
  }

  public PolygonOptions fillColor(int fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public PolygonOptions strokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    return this;
  }

  public PolygonOptions strokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
    return this;
  }

  public PolygonOptions zIndex(int zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public PolygonOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }
}
