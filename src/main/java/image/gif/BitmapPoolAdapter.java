/*
 * Supplies the bitmaps and scratch arrays a Glide GIF decoder requests. Bitmaps come from a
 * required bitmap pool, and arrays come from an array pool that may be null. Without an array
 * pool, arrays are freshly allocated and released arrays are dropped for the garbage collector.
 * Bitmaps are always taken from and returned to the bitmap pool.
 */
package image.gif;

import android.graphics.Bitmap;

public final class BitmapPoolAdapter implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
   public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool;
   public final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

   public BitmapPoolAdapter(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
      this.bitmapPool = bitmapPool;
      this.arrayPool = arrayPool;
   }

   @Override
   public byte[] obtainByteArray(int size) {
      com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool = this.arrayPool;
      byte[] bytes;
      if (pool == null) {
         bytes = new byte[size];
      } else {
         // Takes an array from the pool, reusing a pooled one where possible instead of allocating
         // a new one.
         bytes = pool.get(size, byte[].class);
      }

      return bytes;
   }

   @Override
   public Bitmap obtain(int width, int height, Bitmap.Config config) {
      // getDirty may hand back a reused bitmap whose pixels are not erased, so the caller must
      // overwrite every pixel it reads.
      return this.bitmapPool.getDirty(width, height, config);
   }

   @Override
   public void release(Bitmap bitmap) {
      this.bitmapPool.put(bitmap);
   }

   @Override
   public int[] obtainIntArray(int size) {
      com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool = this.arrayPool;
      int[] ints;
      if (pool == null) {
         ints = new int[size];
      } else {
         ints = pool.get(size, int[].class);
      }

      return ints;
   }

   @Override
   public void release(byte[] bytes) {
      com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool = this.arrayPool;
      // Without a pool there is nowhere to return the array, so it is left to be garbage
      // collected.
      if (pool == null) {
         return;
      }

      pool.put(bytes);
   }

   @Override
   public void release(int[] ints) {
      com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool = this.arrayPool;
      if (pool == null) {
         return;
      }

      pool.put(ints);
   }
}
