package app.transcode;

import engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import bytes.BytesResource;

import util.ByteBuffers;

import load.BitmapManager;

public class GifDrawableBytesTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource source,
                              BitmapManager options) {
        GifDrawable gifData = (GifDrawable) source.get();
        // The result is a new BytesResource. The source resource is not recycled here.
        return new BytesResource(ByteBuffers.toByteArray(gifData.c()));
    }
}
