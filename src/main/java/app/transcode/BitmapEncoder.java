/*
 * Compresses a Bitmap resource into a byte-array resource, using JPEG at quality 100 unless a
 * format and quality are given.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

public class BitmapEncoder implements ResourceTranscoder {

    public final Bitmap.CompressFormat format;

    public final int quality;

    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource source, Options options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        ((Bitmap) source.get()).compress(format, quality, os);
        // Recycling waits until compress has written the encoded bytes to the stream; the returned
        // resource then holds only that byte array.
        source.recycle();
        return new BytesResource(os.toByteArray());
    }
}
