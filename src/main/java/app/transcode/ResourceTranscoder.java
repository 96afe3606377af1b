package app.transcode;

import engine.Resource;

import load.BitmapManager;

/**
 * Converts one resource into another.
 */
public interface ResourceTranscoder {
    /**
     * Implementations may return the source itself, as IdentityTranscoder does.
     */
    Resource transcode(Resource source,
                                BitmapManager options);
}
