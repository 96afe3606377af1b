// Stand-in for the Tencent Map SDK's Polyline: a line on the map, with its points, colours and
// how far it has been erased (eraseTo); it leaves the map's line list on remove().
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
  private final String id;
  private final PolylineOptions options;
  private final List<Polyline> owner;
  private final List<LatLng> points;
  private boolean eraseable;
  private int erasedIndex = -1;

  public Polyline(String id, PolylineOptions options, List<Polyline> owner) {
    this.id = id;
    this.options = options;
    this.owner = owner;
    points = new ArrayList<>(options.points);
  }

  public String getId() {
    return id;
  }

  public PolylineOptions getPolylineOptions() {
    return options;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public void appendPoints(List<LatLng> added) {
    points.addAll(added);
  }

  public void setColors(int[] colors, int[] indexes) {
    options.colors(colors, indexes);
  }

  public int[] getColors() {
    return options.colors;
  }

  public void setWidth(float width) {
    options.width(width);
  }

  public float getWidth() {
    return options.width;
  }

  public int getZIndex() {
    return options.zIndex;
  }

  public void setZIndex(int zIndex) {
    options.zIndex(zIndex);
  }

  public boolean isVisible() {
    return options.visible;
  }

  public void setVisible(boolean visible) {
    options.visible(visible);
  }

  public void setEraseable(boolean eraseable) {
    this.eraseable = eraseable;
  }

  /** Erases the line up to the point at index, then to position; only on an eraseable line. */
  public void eraseTo(int index, LatLng position) {
    if (eraseable) {
      erasedIndex = index;
    }
  }

  public int getErasedIndex() {
    return erasedIndex;
  }

  public void remove() {
    owner.remove(this);
  }
}
