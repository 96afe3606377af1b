/*
 * Turns a GIF decoder into a bitmap resource by advancing it one frame. The frame is wrapped so
 * that recycling the resource returns its bitmap to the shared pool.
 */
package image.gif;

import com.bumptech.glide.load.engine.Resource;

public final class GifFrameBitmapDecoder implements com.bumptech.glide.load.ResourceDecoder {
   public final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

   public GifFrameBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
      this.bitmapPool = bitmapPool;
   }

   @Override
   public boolean handles(Object source, com.bumptech.glide.load.Options options) {
      // canDecode accepts every source, so this decoder never declines one.
      return canDecode((com.bumptech.glide.gifdecoder.GifDecoder)source, options);
   }

   @Override
   public Resource decode(Object source, int width, int height, com.bumptech.glide.load.Options options) {
      return decodeFrame((com.bumptech.glide.gifdecoder.GifDecoder)source, width, height, options);
   }

   public Resource decodeFrame(com.bumptech.glide.gifdecoder.GifDecoder source, int width, int height, com.bumptech.glide.load.Options options) {
      // Each call consumes the decoder's next frame, and the width, height and options are
      // ignored. BitmapResource.obtain yields null when getNextFrame returns no bitmap.
      return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(source.getNextFrame(), this.bitmapPool);
   }

   public boolean canDecode(com.bumptech.glide.gifdecoder.GifDecoder source, com.bumptech.glide.load.Options options) {
      return true;
   }
}
