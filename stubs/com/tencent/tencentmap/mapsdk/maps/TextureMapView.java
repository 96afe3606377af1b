// Stand-in for the Tencent Map SDK's TextureMapView: the MapView that renders into a texture, so
// that it can sit in a Flutter platform view.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public class TextureMapView extends MapView {
  public TextureMapView(Context context) {
    super(context);
  }
}
