/*
 * Provides one shared transcoder that returns its source resource unchanged; TranscoderRegistry
 * hands it out when no conversion is needed.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public class IdentityTranscoder implements ResourceTranscoder {
    public static final IdentityTranscoder instance = new IdentityTranscoder();

    public static  ResourceTranscoder get() {
        return instance;
    }

    @Override
    public Resource transcode(Resource source, Options options) {
        return source;
    }
}
