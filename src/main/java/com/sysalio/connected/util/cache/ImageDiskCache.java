/*
 * One process-wide file-backed cache of bitmaps under the name images. It writes each value as a
 * PNG file and decodes the file back into a Bitmap on read.
 */
package com.sysalio.connected.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The downloaded images by URL, kept as PNG files.
 */
public class ImageDiskCache extends FileBackedCache<Bitmap> {

    private static ImageDiskCache sInstance;

    private ImageDiskCache(Context context) {
        super(context, "images");
    }

    public static synchronized ImageDiskCache getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to an activity.
            sInstance = new ImageDiskCache(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public Bitmap read(File file) throws IOException {
        // decodeFile gives null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Override
    public void write(File file, Bitmap value) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
