// Stand-in for the Tencent Map SDK's Marker: a marker on the map. It keeps the settings the app
// gives it, whether its info window is shown, and leaves the map's marker list on remove().
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * setAnchor ignores its arguments, where the SDK moves the icon's anchor point. showInfoWindow
 * only sets a flag and never asks the map's InfoWindowAdapter for a view, unlike the SDK, which
 * builds and shows the window. The other setters only store their values; nothing is redrawn.
 */
public final class Marker {
  private final String id;
  private final List<Marker> owner;
  private LatLng position;
  private BitmapDescriptor icon;
  private String title;
  private String snippet;
  private Object tag;
  private String contentDescription;
  private float alpha;
  private float rotation;
  private int zIndex;
  private boolean draggable;
  private boolean visible;
  private boolean infoWindowShown;

  public Marker(String id, MarkerOptions options, List<Marker> owner) {
    this.id = id;
    this.owner = owner;
    position = options.position;
    icon = options.icon;
    title = options.title;
    snippet = options.snippet;
    tag = options.tag;
    alpha = options.alpha;
    rotation = options.rotation;
    zIndex = (int) options.zIndex;
    draggable = options.draggable;
    visible = options.visible;
  }

  public String getId() {
    return id;
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng position) {
    this.position = position;
  }

  public void setIcon(BitmapDescriptor icon) {
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSnippet() {
    return snippet;
  }

  public void setSnippet(String snippet) {
    this.snippet = snippet;
  }

  public Object getTag() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public String getContentDescription() {
    return contentDescription;
  }

  public void setContentDescription(String contentDescription) {
    this.contentDescription = contentDescription;
  }

  public float getAlpha() {
    return alpha;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void setAnchor(float u, float v) {}

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public int getZIndex() {
    return zIndex;
  }

  public void setZIndex(int zIndex) {
    this.zIndex = zIndex;
  }

  public boolean isDraggable() {
    return draggable;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void showInfoWindow() {
    infoWindowShown = true;
  }

  public void hideInfoWindow() {
    infoWindowShown = false;
  }

  public boolean isInfoWindowShown() {
    return infoWindowShown;
  }

  public void remove() {
    owner.remove(this);
  }
}
