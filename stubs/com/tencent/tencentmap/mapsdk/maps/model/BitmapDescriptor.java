// Stand-in for the Tencent Map SDK's BitmapDescriptor: an icon for markers and the location dot.
// It keeps what it was made from; getBitmap gives that bitmap (an asset is decoded, a view is
// measured and laid out into a blank bitmap of its size: nothing is drawn here).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
  private final Bitmap bitmap;
  private final String asset;
  private final View view;

  BitmapDescriptor(Bitmap bitmap, String asset, View view) {
    this.bitmap = bitmap;
    this.asset = asset;
    this.view = view;
  }

  public Bitmap getBitmap(Context context) {
    if (bitmap != null) {
      return bitmap;
    }
    if (asset != null) {
      try (InputStream in = context.getAssets().open(asset)) {
        Bitmap decoded = BitmapFactory.decodeStream(in);
        if (decoded != null) {
          return decoded;
        }
      } catch (IOException ignored) {
        // an asset that is not there gives the blank icon below
      }
    }
    int width = 1;
    int height = 1;
    if (view != null) {
      view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      width = Math.max(1, view.getMeasuredWidth());
      height = Math.max(1, view.getMeasuredHeight());
    }
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }
}
