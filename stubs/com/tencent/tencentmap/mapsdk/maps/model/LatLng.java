// Stand-in for the Tencent Map SDK's LatLng: a latitude/longitude pair in degrees.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.Objects;

public final class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LatLng
        && ((LatLng) o).latitude == latitude
        && ((LatLng) o).longitude == longitude;
  }

  @Override
  public int hashCode() {
    return Objects.hash(latitude, longitude);
  }

  @Override
  public String toString() {
    return "lat/lng: (" + latitude + "," + longitude + ")";
  }
}
