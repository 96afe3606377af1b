// Stand-in for the Tencent Map SDK's CameraUpdateFactory: the camera changes the app asks for.
// Each works out the new position the way the SDK does (zoom steps, pixel scrolls and bounds
// fitted through the map's projection), with no animation.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import java.util.Arrays;

/**
 * Each update is computed only when a map applies it, against the camera at that moment. zoomBy
 * ignores its focus point and always zooms about the camera target, unlike the SDK, which keeps
 * the focus pixel in place.
 */
public final class CameraUpdateFactory {
  private CameraUpdateFactory() {}

  public static CameraUpdate newCameraPosition(CameraPosition position) {
    return new CameraUpdate((map, current) -> position);
  }

  public static CameraUpdate newLatLng(LatLng target) {
    return new CameraUpdate(
        (map, current) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
  }

  public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
    return new CameraUpdate(
        (map, current) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
  }

  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return new CameraUpdate(
        (map, current) ->
            map.calculateZoomToSpanLevel(
                null,
                Arrays.asList(bounds.southwest, bounds.northeast),
                padding,
                padding,
                padding,
                padding));
  }

  public static CameraUpdate scrollBy(float x, float y) {
    return new CameraUpdate(
        (map, current) -> {
          Projection projection = map.getProjection();
          Point center = projection.toScreenLocation(current.target);
          LatLng target =
              projection.fromScreenLocation(
                  new Point(Math.round(center.x + x), Math.round(center.y + y)));
          return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        });
  }

  public static CameraUpdate zoomTo(float zoom) {
    return new CameraUpdate(
        (map, current) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
  }

  public static CameraUpdate zoomBy(float amount) {
    return zoomBy(amount, null);
  }

  public static CameraUpdate zoomBy(float amount, Point focus) {
    return new CameraUpdate(
        (map, current) ->
            new CameraPosition(
                current.target, current.zoom + amount, current.tilt, current.bearing));
  }

  public static CameraUpdate zoomIn() {
    return zoomBy(1f);
  }

  public static CameraUpdate zoomOut() {
    return zoomBy(-1f);
  }

  public static CameraUpdate rotateTo(float bearing, float tilt) {
    return new CameraUpdate(
        (map, current) -> new CameraPosition(current.target, current.zoom, tilt, bearing));
  }
}
