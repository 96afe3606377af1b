package image.gif;

import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {
   public static final yc.c_2 DECODE_FORMAT;
   public static final yc.c_2 DISABLE_ANIMATION;

   static {
      // Both keys reuse Glide's own option names. By default the decode format is DEFAULT and
      // animation is left enabled.
      yc.c_2 decodeFormat = yc.c_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
      DECODE_FORMAT = decodeFormat;
      yc.c_2 disableAnimation = yc.c_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
      DISABLE_ANIMATION = disableAnimation;
   }
}
