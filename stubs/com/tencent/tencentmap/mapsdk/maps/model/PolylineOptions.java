// Stand-in for the Tencent Map SDK's PolylineOptions: the points and style a line is added with.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
  final List<LatLng> points = new ArrayList<>();
  int[] colors = new int[0];
  int[] colorIndexes = new int[0];
  int[] borderColors = new int[0];
  List<Integer> pattern;
  float width;
  float borderWidth;
  int zIndex;
  int lineType;
  boolean lineCap;
  boolean gradient;
  boolean visible = true;

  public PolylineOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      this.points.add(point);
    }
    return this;
  }

  public PolylineOptions colors(int[] colors, int[] indexes) {
    this.colors = colors;
    this.colorIndexes = indexes;
    return this;
  }

  public PolylineOptions borderColors(int[] borderColors) {
    this.borderColors = borderColors;
    return this;
  }

  public PolylineOptions pattern(List<Integer> pattern) {
    this.pattern = pattern;
    return this;
  }

  public PolylineOptions width(float width) {
    this.width = width;
    return this;
  }

  public PolylineOptions borderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
    return this;
  }

  public PolylineOptions zIndex(int zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public PolylineOptions lineType(int lineType) {
    this.lineType = lineType;
    return this;
  }

  public PolylineOptions lineCap(boolean lineCap) {
    this.lineCap = lineCap;
    return this;
  }

  public PolylineOptions gradient(boolean gradient) {
    this.gradient = gradient;
    return this;
  }

  public PolylineOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }
}
