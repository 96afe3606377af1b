/*
 * Applies a bitmap transformation to an animated GIF. It runs the transformation on the first
 * frame and stores both the transformation and the result in the drawable. Equality, hashing and
 * the disk cache key all come from the wrapped transformation, so wrappers around equal
 * transformations match the same cache entries.
 */
package image.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public class GifFrameTransformation implements com.bumptech.glide.load.Transformation {
   public final com.bumptech.glide.load.Transformation transformation;

   public GifFrameTransformation(com.bumptech.glide.load.Transformation transformation) {
      this.transformation = Preconditions.checkNotNull(transformation);
   }

   @Override
   public void updateDiskCacheKey(MessageDigest digest) {
      this.transformation.updateDiskCacheKey(digest);
   }

   @Override
   public com.bumptech.glide.load.engine.Resource transform(Context context, com.bumptech.glide.load.engine.Resource resource, int width, int height) {
      GifDrawable drawable = (GifDrawable)resource.get();
      com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
      Bitmap frame = drawable.getFirstFrame();
      // The first frame is wrapped in a pooled resource because the wrapped transformation accepts
      // and returns resources, not bare bitmaps.
      com.bumptech.glide.load.engine.Resource frameResource = new com.bumptech.glide.load.resource.bitmap.BitmapResource(frame, bitmapPool);
      com.bumptech.glide.load.engine.Resource transformed = this.transformation.transform(context, frameResource, width, height);
      // A transformation that changes nothing returns its input object. That wrapper is then still
      // referenced by transformed, so recycling happens only when a different resource came back.
      if (!frameResource.equals(transformed)) {
         frameResource.recycle();
      }

      Bitmap transformedFrame = (Bitmap)transformed.get();
      drawable.setFrameTransformation(this.transformation, transformedFrame);
      // The incoming resource is returned unchanged; the effect of this transformation lives in
      // the drawable's frame transformation set just above.
      return resource;
   }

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
