package image.gif;

import android.graphics.Bitmap;

/**
 * Bitmaps always go through the bitmap pool. Arrays fall back to plain allocation when no array
 * pool was given.
 */
public final class BitmapPoolAdapter implements xc.a_2.a_3 {
   public final bd.b_2 arrayPool;
   public final bd.d_2 bitmapPool;

   public BitmapPoolAdapter(bd.d_2 bitmapPool, bd.b_2 arrayPool) {
      this.bitmapPool = bitmapPool;
      this.arrayPool = arrayPool;
   }

   @Override
   public byte[] a(int size) {
      bd.b_2 pool = this.arrayPool;
      byte[] bytes;
      // Without an array pool, a fresh array of the requested size is allocated, filled with
      // zeros.
      if (pool == null) {
         bytes = new byte[size];
      } else {
         bytes = (byte[])pool.c(size, byte[].class);
      }

      return bytes;
   }

   @Override
   public Bitmap b(int width, int height, Bitmap.Config config) {
      return this.bitmapPool.e(width, height, config);
   }

   @Override
   public void c(Bitmap bitmap) {
      this.bitmapPool.c(bitmap);
   }

   @Override
   public int[] d(int size) {
      bd.b_2 pool = this.arrayPool;
      int[] ints;
      if (pool == null) {
         ints = new int[size];
      } else {
         ints = (int[])pool.c(size, int[].class);
      }

      return ints;
   }

   @Override
   public void e(byte[] bytes) {
      bd.b_2 pool = this.arrayPool;
      // Without an array pool, returned arrays are simply dropped and left for garbage collection.
      if (pool == null) {
         return;
      }

      pool.put(bytes);
   }

   @Override
   public void f(int[] ints) {
      bd.b_2 pool = this.arrayPool;
      if (pool == null) {
         return;
      }

      pool.put(ints);
   }
}
