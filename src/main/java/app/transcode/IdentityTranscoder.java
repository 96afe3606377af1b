package app.transcode;

import engine.Resource;

import load.BitmapManager;

public class IdentityTranscoder implements ResourceTranscoder {
    /**
     * A single shared instance, because it holds no state.
     */
    public static final IdentityTranscoder instance = new IdentityTranscoder();

    public static  ResourceTranscoder get() {
        return instance;
    }

    @Override
    public Resource transcode(Resource source, BitmapManager options) {
        return source;
    }
}
