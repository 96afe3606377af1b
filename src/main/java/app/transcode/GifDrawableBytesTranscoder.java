/*
 * Turns a GIF drawable resource into a byte-array resource by copying out the GIF's underlying
 * buffer with ByteBufferUtil.toBytes.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

public class GifDrawableBytesTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource source,
                              Options options) {
        GifDrawable gifData = (GifDrawable) source.get();
        return new BytesResource(ByteBufferUtil.toBytes(gifData.getBuffer()));
    }
}
