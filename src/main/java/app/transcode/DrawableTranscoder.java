/*
 * Dispatches a Drawable resource to one of two delegate transcoders by its runtime type. For a
 * bitmap drawable, the Bitmap is wrapped in a BitmapResource backed by the pool and passed to
 * bitmapTranscoder. A GIF drawable's original resource goes unchanged to gifTranscoder.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Options;

public final class DrawableTranscoder implements ResourceTranscoder {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder,
                              ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Resource transcode(
            Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        // Any other Drawable type yields null rather than a resource, so callers must handle a
        // null result.
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(passThrough(toTranscode), options);
        }
        return null;
    }

    /**
     * Returns the very same resource object, so the GIF branch hands the original resource through
     * without wrapping.
     */
    public static Resource passThrough(Resource resource) {
        return resource;
    }
}
