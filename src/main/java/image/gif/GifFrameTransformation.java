package image.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

import ud.j;

/**
 * Runs a bitmap transformation on a GIF frame and stores the result back on the same drawable.
 */
public class GifFrameTransformation implements yc.g {
   public final yc.g transformation;

   public GifFrameTransformation(yc.g transformation) {
      this.transformation = (yc.g)j.d(transformation);
   }

   /**
    * Only the wrapped transformation feeds the digest.
    */
   @Override
   public void a(MessageDigest digest) {
      this.transformation.a(digest);
   }

   @Override
   public ad.j b(Context context, ad.j resource, int width, int height) {
      GifDrawable drawable = (GifDrawable)resource.get();
      bd.d_2 bitmapPool = com.bumptech.glide.b_2.d(context).g();
      Bitmap frame = drawable.e();
      ad.j frameResource = new hd.e_2(frame, bitmapPool);
      ad.j transformed = this.transformation.b(context, frameResource, width, height);
      // The temporary frame wrapper is recycled only when the transformation returned a different
      // resource. If it returned the same one, that resource is still read below.
      if (!frameResource.equals(transformed)) {
         frameResource.recycle();
      }

      Bitmap transformedFrame = (Bitmap)transformed.get();
      drawable.m(this.transformation, transformedFrame);
      // The original resource is returned unchanged, because the transformed frame now lives on
      // the drawable.
      return resource;
   }

   /**
    * Equality and hash depend only on the wrapped transformation.
    */
   @Override
   public boolean equals(Object other) {
      boolean isEqual;
      if (other instanceof GifFrameTransformation) {
         if (this.transformation.equals(((GifFrameTransformation)other).transformation)) {
            isEqual = true;
         } else {
            isEqual = false;
         }
      } else {
         isEqual = false;
      }

      return isEqual;
   }

   @Override
   public int hashCode() {
      return this.transformation.hashCode();
   }
}
