/*
 * Wraps a resource in a lazily created bitmap drawable resource tied to the given Resources.
 */
package app.transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

public class ResourcesDrawableTranscoder implements ResourceTranscoder {
    public final Resources resources;

    public ResourcesDrawableTranscoder(Resources resources) {
        // checkNotNull throws on null, so a missing Resources fails at construction instead of at
        // the first transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
