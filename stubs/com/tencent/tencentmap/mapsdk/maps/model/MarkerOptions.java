// Stand-in for the Tencent Map SDK's MarkerOptions: the settings a marker is added with.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
  LatLng position;
  BitmapDescriptor icon;
  String title;
  String snippet;
  Object tag;
  float anchorU = 0.5f;
  float anchorV = 1f;
  float alpha = 1f;
  float rotation;
  float zIndex;
  boolean flat;
  boolean clockwise = true;
  boolean draggable;
  boolean visible = true;

  public MarkerOptions() {}

  public MarkerOptions(LatLng position) {
    this.position = position;
  }

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions snippet(String snippet) {
    this.snippet = snippet;
    return this;
  }

  public MarkerOptions tag(Object tag) {
    this.tag = tag;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    anchorU = u;
    anchorV = v;
    return this;
  }

  public MarkerOptions alpha(float alpha) {
    this.alpha = alpha;
    return this;
  }

  public MarkerOptions rotation(float rotation) {
    this.rotation = rotation;
    return this;
  }

  public MarkerOptions zIndex(float zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public MarkerOptions flat(boolean flat) {
    this.flat = flat;
    return this;
  }

  public MarkerOptions clockwise(boolean clockwise) {
    this.clockwise = clockwise;
    return this;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public MarkerOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public Object getTag() {
    return tag;
  }
}
