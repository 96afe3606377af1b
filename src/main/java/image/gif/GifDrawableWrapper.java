/*
 * Presents a GifDrawable as a Glide resource so the cache can size, warm and free it. Every
 * override casts the stored drawable back to GifDrawable.
 */
package image.gif;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableWrapper extends com.bumptech.glide.load.resource.drawable.DrawableResource implements com.bumptech.glide.load.engine.Initializable {
   public GifDrawableWrapper(GifDrawable drawable) {
      super(drawable);
   }

   @Override
   public Class getResourceClass() {
      return GifDrawable.class;
   }

   @Override
   public int getSize() {
      return ((GifDrawable)this.drawable).getSize();
   }

   /**
    * Preparing the first frame's bitmap ahead of time lets its first draw skip that work.
    */
   @Override
   public void initialize() {
      ((GifDrawable)this.drawable).getFirstFrame().prepareToDraw();
   }

   /**
    * Stops playback first, then frees the drawable's frame data.
    */
   @Override
   public void recycle() {
      ((GifDrawable)this.drawable).stop();
      ((GifDrawable)this.drawable).recycle();
   }
}
