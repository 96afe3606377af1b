/*
 * Declares two Glide options keyed by string. Being memory options, they do not enter disk cache
 * keys. Their defaults are the default decode format and animation enabled. StreamGifDecoder reads
 * DISABLE_ANIMATION before accepting a stream.
 */
package image.gif;

import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {
   public static final com.bumptech.glide.load.Option DECODE_FORMAT;
   public static final com.bumptech.glide.load.Option DISABLE_ANIMATION;

   static {
      DECODE_FORMAT = com.bumptech.glide.load.Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
      DISABLE_ANIMATION = com.bumptech.glide.load.Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
   }
}
