package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import engine.Resource;

import pool.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import bitmap.BitmapResources;

import load.BitmapManager;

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
            Resource toTranscode, BitmapManager options) {
        // Bitmaps go through bitmapTranscoder, GIFs through gifTranscoder, and any other drawable
        // type yields null.
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped with the pool before being handed to bitmapTranscoder.
            return bitmapTranscoder.transcode(
                    BitmapResources.wrap(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(passThrough(toTranscode), options);
        }
        return null;
    }

    /**
     * Returns the same reference unchanged.
     */
    public static Resource passThrough(Resource resource) {
        return resource;
    }
}
