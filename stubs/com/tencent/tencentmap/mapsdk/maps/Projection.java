// Stand-in for the Tencent Map SDK's Projection: converts between map coordinates and pixels of
// the map view, in Web Mercator at the camera's zoom (256 px world at zoom 0) with the camera
// target at the view's centre; bearing and tilt are not taken into account.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public final class Projection {
  private final CameraPosition camera;
  private final int width;
  private final int height;

  Projection(CameraPosition camera, int width, int height) {
    this.camera = camera;
    this.width = width;
    this.height = height;
  }

  /** World pixels of latLng at zoom 0: x, y in [0, 256). */
  static double[] world(LatLng latLng) {
    double sin = Math.sin(Math.toRadians(latLng.latitude));
    double x = (latLng.longitude + 180) / 360 * 256;
    double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    return new double[] {x, y};
  }

  static LatLng fromWorld(double x, double y) {
    double longitude = x / 256 * 360 - 180;
    double n = Math.PI - 2 * Math.PI * y / 256;
    double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
    return new LatLng(latitude, longitude);
  }

  private double scale() {
    return Math.pow(2, camera.zoom);
  }

  public Point toScreenLocation(LatLng latLng) {
    double[] point = world(latLng);
    double[] center = world(camera.target);
    return new Point(
        (int) Math.round((point[0] - center[0]) * scale() + width / 2.0),
        (int) Math.round((point[1] - center[1]) * scale() + height / 2.0));
  }

  public LatLng fromScreenLocation(Point point) {
    double[] center = world(camera.target);
    return fromWorld(
        center[0] + (point.x - width / 2.0) / scale(), center[1] + (point.y - height / 2.0) / scale());
  }

  public VisibleRegion getVisibleRegion() {
    return new VisibleRegion(
        new LatLngBounds(
            fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
  }
}
