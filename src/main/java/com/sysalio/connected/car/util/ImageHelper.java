package com.sysalio.connected.car.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Helper functions for bitmap manipulation.
 *
 */
public class ImageHelper {

    /**
     * Resize image but keep the proportions.
     *
     * @param sourceImage
     * @param imageMaxWidth
     * @param imageMaxHeight
     * @return resized byte array or null.
     */
    public static byte[] resizeImageSameRatio(Bitmap sourceImage, int imageMaxWidth,
            int imageMaxHeight) {
        // A null source yields null here, unlike bitmapToByteArray, which returns an empty array
        // for null.
        if (sourceImage == null) {
            return null;
        }

        try {
            // Resizing image
            Matrix resizeMatrix = new Matrix();
            float scale1 = (float) imageMaxWidth / sourceImage.getWidth();
            float scale2 = (float) imageMaxHeight / sourceImage.getHeight();

            boolean filled = false;
            // Scales within a tiny tolerance count as equal, so the scaled image already fills the
            // target and skips the centering canvas.
            if (Math.abs(scale1 - scale2) < 0.0000001) { // if == then fill
                scale2 = (float) imageMaxWidth / sourceImage.getWidth();
                filled = true;
            }

            // The smaller factor is applied to both axes so the image keeps its aspect ratio and
            // fits inside the bounds.
            resizeMatrix.postScale(Math.min(scale1, scale2), Math.min(scale1, scale2));

            Bitmap resizedImage = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(),
                    sourceImage.getHeight(), resizeMatrix, false);

            if (filled) {
                return bitmapToByteArray(resizedImage);
            } else {
                return bitmapToByteArray(overlay(resizedImage, imageMaxWidth, imageMaxHeight));
            }
        } catch (RuntimeException e) {
            // Any runtime failure while scaling or drawing falls back to encoding the unscaled
            // source, so callers still get image bytes.
            return bitmapToByteArray(sourceImage);
        }
    }

    /**
     * Overlay the center of the bitmap.
     * @param bmp
     * @param width
     * @param height
     * @return the new bitmap with the source drawn centered on it.
     */
    private static Bitmap overlay(Bitmap bmp, int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        c.drawColor(Color.TRANSPARENT);

        int left = 0, top = 0;
        // Only one axis is ever padded; the other offset stays 0.
        if (bmp.getHeight() < height) {
            top = (height - bmp.getHeight()) / 2;
        } else if (bmp.getWidth() < width) {
            left = (width - bmp.getWidth()) / 2;
        }
        c.drawBitmap(bmp, left, top, null);
        return newBitmap;
    }

    /**
     * Converts a bitmap to a byte array.
     *
     * @param bitmap
     * @return the converted bytearray.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Output is always JPEG at quality 90, whatever the source format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Converts a bitmap to a byte array and resizes the image.
     *
     * @param bitmap
     * @param imageMaxWidth
     * @param imageMaxHeight
     * @return the converted and/or resized bytearray.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, int imageMaxWidth, int imageMaxHeight) {
        if (bitmap == null) {
            return new byte[0];
        }
        // resizeImage takes height before width, so the arguments are passed in that order.
        return resizeImage(bitmap, imageMaxHeight, imageMaxWidth);
    }

    private ImageHelper() {
        // empty constructor to make class non instantiable.
    }

    /**
     * Resize a image and set it to fill.
     * @param sourceImage
     * @param imageMaxHeight
     * @param imageMaxWidth
     * @return byte array of the image
     */
    public static byte[] resizeImage(Bitmap sourceImage, int imageMaxHeight, int imageMaxWidth) {
        byte[] imageByteArray = null;
        if (sourceImage == null) {
            return null;
        }

        try {
            // Resizing image
            Matrix resizeMatrix = new Matrix();
            float scale1 = (float) imageMaxHeight / sourceImage.getHeight();
            float scale2 = (float) imageMaxWidth / sourceImage.getWidth();

            // Each axis gets its own factor, so the result matches the requested size exactly and
            // may be stretched; e.g. 200x100 to 100x100 scales x by 0.5 and y by 1.
            resizeMatrix.postScale(scale2, scale1);

            Bitmap resizedImage = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(),
                    sourceImage.getHeight(), resizeMatrix, false);

            imageByteArray = bitmapToByteArray(resizedImage);
        } catch (RuntimeException e) {
            // On a runtime failure the unscaled source is encoded instead.
            imageByteArray = bitmapToByteArray(sourceImage);
        }

        return imageByteArray;
    }

}
