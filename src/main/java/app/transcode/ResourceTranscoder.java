/*
 * Declares the single transcode operation that every transcoder here implements, taking a resource
 * and load options.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * Converts one resource into another.
 */
public interface ResourceTranscoder {
    Resource transcode(Resource source,
                                Options options);
}
