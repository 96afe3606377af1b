package image.gif;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Wraps a GifDrawable as a resource, and the class it reports is always GifDrawable.
 */
public class GifDrawableWrapper extends jd.c_2 implements ad.g {
   public GifDrawableWrapper(GifDrawable drawable) {
      super(drawable);
   }

   @Override
   public Class a() {
      return GifDrawable.class;
   }

   @Override
   public int getSize() {
      return ((GifDrawable)this.d).i();
   }

   @Override
   public void initialize() {
      ((GifDrawable)this.d).e().prepareToDraw();
   }

   /**
    * Stops the animation before the drawable's further release call.
    */
   @Override
   public void recycle() {
      ((GifDrawable)this.d).stop();
      ((GifDrawable)this.d).k();
   }
}
