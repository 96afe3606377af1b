// Stand-in for the Tencent Map SDK's BitmapDescriptorFactory: makes icons from bitmaps, assets and
// views, or the default marker.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
  private BitmapDescriptorFactory() {}

  public static BitmapDescriptor defaultMarker() {
    return new BitmapDescriptor(null, null, null);
  }

  public static BitmapDescriptor defaultMarker(float hue) {
    return new BitmapDescriptor(null, null, null);
  }

  public static BitmapDescriptor fromAsset(String assetName) {
    return new BitmapDescriptor(null, assetName, null);
  }

  public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
    return new BitmapDescriptor(bitmap, null, null);
  }

  public static BitmapDescriptor fromView(View view) {
    return new BitmapDescriptor(null, null, view);
  }
}
