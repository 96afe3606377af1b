// Stand-in for the Tencent Map SDK's Circle: a circle on the map, keeping its centre, radius and
// style; it leaves the map's circle list on remove().
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * Each setter only stores its value and nothing is redrawn, unlike the SDK, where the change shows
 * on the map.
 */
public final class Circle {
  private final String id;
  private final List<Circle> owner;
  private LatLng center;
  private double radius;
  private int fillColor;
  private int strokeColor;
  private float strokeWidth;
  private int zIndex;
  private boolean visible;

  public Circle(String id, CircleOptions options, List<Circle> owner) {
    this.id = id;
    this.owner = owner;
    center = options.center;
    radius = options.radius;
    fillColor = options.fillColor;
    strokeColor = options.strokeColor;
    strokeWidth = options.strokeWidth;
    zIndex = options.zIndex;
    visible = options.visible;
  }

  public String getId() {
    return id;
  }

  public void setCenter(LatLng center) {
    this.center = center;
  }

  public double getRadius() {
    return radius;
  }

  public void setRadius(double radius) {
    this.radius = radius;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public void setZIndex(int zIndex) {
    this.zIndex = zIndex;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void remove() {
    owner.remove(this);
  }
}
