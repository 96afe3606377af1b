package image.gif;

import ad.j;

public final class GifFrameBitmapDecoder implements yc.e_2 {
   public final bd.d_2 bitmapPool;

   public GifFrameBitmapDecoder(bd.d_2 bitmapPool) {
      this.bitmapPool = bitmapPool;
   }

   @Override
   public boolean a(Object source, yc.d_2 options) {
      return canDecode((xc.a_2)source, options);
   }

   @Override
   public j b(Object source, int width, int height, yc.d_2 options) {
      return decodeFrame((xc.a_2)source, width, height, options);
   }

   /**
    * Width, height and options are ignored; the result depends only on the source and the bitmap
    * pool.
    */
   public j decodeFrame(xc.a_2 source, int width, int height, yc.d_2 options) {
      return hd.e_2.c(source.e(), this.bitmapPool);
   }

   /**
    * Every source is accepted.
    */
   public boolean canDecode(xc.a_2 source, yc.d_2 options) {
      return true;
   }
}
