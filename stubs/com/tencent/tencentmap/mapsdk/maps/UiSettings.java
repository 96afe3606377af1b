// Stand-in for the Tencent Map SDK's UiSettings: the map's gesture and control switches.
package com.tencent.tencentmap.mapsdk.maps;

/**
 * setLogoPosition ignores its arguments, where the SDK moves the logo. The switches are only
 * stored and nothing reads them, so turning scrolling off does not stop TencentMap.performDrag
 * from moving the camera.
 */
public final class UiSettings {
  private boolean compassEnabled;
  private boolean myLocationButtonEnabled;
  private boolean rotateGesturesEnabled = true;
  private boolean scrollGesturesEnabled = true;
  private boolean tiltGesturesEnabled = true;
  private boolean zoomGesturesEnabled = true;
  private boolean scaleViewEnabled = true;

  public void setScaleViewEnabled(boolean enabled) {
    scaleViewEnabled = enabled;
  }

  public void setLogoPosition(int position, int[] margins) {}

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setCompassEnabled(boolean enabled) {
    compassEnabled = enabled;
  }

  public boolean isMyLocationButtonEnabled() {
    return myLocationButtonEnabled;
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }

  public boolean isRotateGesturesEnabled() {
    return rotateGesturesEnabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    rotateGesturesEnabled = enabled;
  }

  public boolean isScrollGesturesEnabled() {
    return scrollGesturesEnabled;
  }

  public void setScrollGesturesEnabled(boolean enabled) {
    scrollGesturesEnabled = enabled;
  }

  public boolean isTiltGesturesEnabled() {
    return tiltGesturesEnabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    tiltGesturesEnabled = enabled;
  }

  public boolean isZoomGesturesEnabled() {
    return zoomGesturesEnabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    zoomGesturesEnabled = enabled;
  }
}
