// Stand-in for the Tencent Map SDK's Polygon: a filled area on the map, keeping its outline and
// style; it leaves the map's polygon list on remove().
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn: setters only store values and remove() only drops it from the owner list,
 * while the SDK's remove() takes the polygon off the map.
 */
public final class Polygon {
  private final String id;
  private final List<Polygon> owner;
  private List<LatLng> points;
  private int fillColor;
  private int strokeColor;
  private float strokeWidth;
  private int zIndex;
  private boolean visible;

  public Polygon(String id, PolygonOptions options, List<Polygon> owner) {
    this.id = id;
    this.owner = owner;
    points = new ArrayList<>(options.points);
    fillColor = options.fillColor;
    strokeColor = options.strokeColor;
    strokeWidth = options.strokeWidth;
    zIndex = options.zIndex;
    visible = options.visible;
  }

  public String getId() {
    return id;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public void setPoints(List<LatLng> points) {
    this.points = new ArrayList<>(points);
  }

  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public int getZIndex() {
    return zIndex;
  }

  public void setZIndex(int zIndex) {
    this.zIndex = zIndex;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void remove() {
    owner.remove(this);
  }
}
