/*
 * Reads an image's orientation or type by trying a list of ImageHeaderParser objects in order over
 * one shared source: a file descriptor, an input stream or a byte buffer. Each public entry wraps
 * its source in a callback (g for orientation, h for type), and d or h walks the list, returning
 * the first result other than -1 or UNKNOWN. Every callback returns the source to its start after
 * each parser, so the next parser sees the same bytes. A null stream or buffer short-circuits to
 * -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

    /**
     * Each parser gets a fresh buffered stream over the descriptor, opened after a rewind, so no
     * parser depends on how far the previous one read.
     */
    public static int a(List list, ParcelFileDescriptorRewinder parcelfiledescriptorrewinder, ArrayPool arrayPool) throws IOException {
        return d(list, new g() {

            @Override
            public int a(ImageHeaderParser imageheaderparser) throws IOException {
                // Starts null so the catch path releases the wrapper only if it was built.
                RecyclableBufferedInputStream recyclablebufferedinputstream = null;
                int i;
                try {
                    recyclablebufferedinputstream = new RecyclableBufferedInputStream(new FileInputStream(parcelfiledescriptorrewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    i = imageheaderparser.getOrientation(recyclablebufferedinputstream, arrayPool);
                } catch (Throwable throwable) {
                    if (recyclablebufferedinputstream != null) {
                        recyclablebufferedinputstream.release();
                    }
                    // Rewinds even on failure, so the descriptor is left at its start before the
                    // exception propagates.
                    parcelfiledescriptorrewinder.rewindAndGet();
                    throw throwable;
                }
                // On success the same cleanup runs: the wrapper is released, then the descriptor
                // is rewound before the orientation is returned.
                recyclablebufferedinputstream.release();
                parcelfiledescriptorrewinder.rewindAndGet();
                return i;
            }


        });
    }

    public static int b(List list, InputStream inputstream, ArrayPool arrayPool) throws IOException {
        if (inputstream == null) {
            return -1;
        }
        InputStream inputstream1 = inputstream;
        // Streams without mark support are wrapped in a RecyclableBufferedInputStream backed by
        // the ArrayPool, so the mark and reset below work for any input.
        if (!inputstream.markSupported()) {
            inputstream1 = new RecyclableBufferedInputStream(inputstream, arrayPool);
        }
        // Lets every parser reset the stream back to the start of the header.
        inputstream1.mark(0x500000);
        InputStream markedStream = inputstream1;
        return d(list, new g() {

            @Override
            public int a(ImageHeaderParser imageheaderparser) throws IOException {
                try {
                    return imageheaderparser.getOrientation(markedStream, arrayPool);
                } finally {
                    // Reset runs in finally, so the next parser starts at the mark even if this
                    // one throws. Under InputStream's contract it may fail if a parser read past
                    // the 0x500000-byte (5,242,880) mark limit.
                    markedStream.reset();
                }
            }


        });
    }

    public static int c(List list, ByteBuffer bytebuffer, ArrayPool arrayPool) throws IOException {
        if (bytebuffer == null) {
            return -1;
        } else {
            return d(list, new g() {

                @Override
                public int a(ImageHeaderParser imageheaderparser) throws IOException {
                    try {
                        return imageheaderparser.getOrientation(bytebuffer, arrayPool);
                    } finally {
                        // Rewinding in finally resets the buffer's position for the next parser,
                        // whether this one returned or threw.
                        ByteBufferUtil.rewind(bytebuffer);
                    }
                }


            });
        }
    }

    /**
     * Returns the first orientation that is not -1. For parsers returning -1 and then 6, the
     * result is 6 and later parsers are skipped. An empty list, or one where every parser returns
     * -1, gives -1. An IOException from any parser ends the search at once.
     */
    public static int d(List list, g intparsercallback) throws IOException {
        int l = list.size();
        for (int i = 0; i < l; i++) {
            int j = intparsercallback.a((ImageHeaderParser) list.get(i));
            if (j != -1) {
                return j;
            }
        }

        return -1;
    }

    public static ImageHeaderParser.ImageType e(List list, ParcelFileDescriptorRewinder parcelfiledescriptorrewinder, ArrayPool arrayPool) throws IOException {
        return h(list, new h() {

            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageheaderparser) throws IOException {
                RecyclableBufferedInputStream recyclablebufferedinputstream = null;
                ImageHeaderParser.ImageType imagetype;
                try {
                    // Uses the same fresh-stream pattern as a, but calls getType, which takes no
                    // ArrayPool.
                    recyclablebufferedinputstream = new RecyclableBufferedInputStream(new FileInputStream(parcelfiledescriptorrewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    imagetype = imageheaderparser.getType(recyclablebufferedinputstream);
                } catch (Throwable throwable) {
                    if (recyclablebufferedinputstream != null) {
                        recyclablebufferedinputstream.release();
                    }
                    parcelfiledescriptorrewinder.rewindAndGet();
                    throw throwable;
                }
                recyclablebufferedinputstream.release();
                parcelfiledescriptorrewinder.rewindAndGet();
                return imagetype;
            }

        });
    }

    public static ImageHeaderParser.ImageType f(List list, InputStream inputstream, ArrayPool arrayPool) throws IOException {
        if (inputstream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream inputstream1 = inputstream;
        if (!inputstream.markSupported()) {
            inputstream1 = new RecyclableBufferedInputStream(inputstream, arrayPool);
        }
        // Lets every parser reset the stream back to the start of the header.
        inputstream1.mark(0x500000);
        InputStream markedStream = inputstream1;
        return h(list, new h() {

            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageheaderparser) throws IOException {
                try {
                    return imageheaderparser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }


        });
    }

    /**
     * Unlike c, it takes no ArrayPool, since getType on a buffer needs none. A null buffer gives
     * UNKNOWN.
     */
    public static ImageHeaderParser.ImageType g(List list, ByteBuffer bytebuffer) throws IOException {
        if (bytebuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            return h(list, new h() {

                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser imageheaderparser) throws IOException {
                     try {
                         return imageheaderparser.getType(bytebuffer);
                     } finally {
                        ByteBufferUtil.rewind(bytebuffer);
                     }
                }


            });
        }
    }

    /**
     * Mirrors d, with UNKNOWN as the no-answer value: the first type that is not UNKNOWN wins, and
     * an empty list returns UNKNOWN.
     */
    public static ImageHeaderParser.ImageType h(List list, h imagetypeparsercallback) throws IOException {
        int l = list.size();
        for (int i = 0; i < l; i++) {
            ImageHeaderParser.ImageType imagetype = imagetypeparsercallback.a((ImageHeaderParser) list.get(i));
            if (imagetype != ImageHeaderParser.ImageType.UNKNOWN) {
                return imagetype;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback that applies one parser to the captured source and returns its image type, with
     * UNKNOWN meaning no answer.
     */
    public interface h {

        ImageHeaderParser.ImageType a(ImageHeaderParser imageheaderparser) throws IOException;
    }

    /**
     * Callback that returns one parser's orientation, with -1 meaning no answer.
     */
    public interface g {

        int a(ImageHeaderParser imageheaderparser) throws IOException;
    }

}
