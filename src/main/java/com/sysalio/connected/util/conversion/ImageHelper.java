package com.sysalio.connected.util.conversion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.sysalio.connected.internal.util.Preconditions;

import java.io.ByteArrayOutputStream;

/**
 * Provides helper methods for image conversion.
 */
public class ImageHelper {

    /**
     * Converts the given image into a byte array. The image is compressed
     * utilising the {@link Bitmap.CompressFormat#JPEG} format with a quality of
     * 90.
     * 
     * @param image
     *            The image to convert.
     * @return A byte array containing this image.
     */
    public static byte[] bitmapToByteArray(Bitmap image) {
        Preconditions.checkNotNull(image, "image must not be null.");
        int quality = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels, such as the padding from
        // resizeImageSameRatio, are not kept in the bytes.
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    /**
     * Resizes the given image and converts it into a byte array.
     * 
     * @param image
     *            The Bitmap image wrapper.
     * @param targetWidth
     *            The resulting image will have this width.
     * @param targetHeight
     *            The resulting image will have this height.
     * @return a byte array representation of this image.
     */
    public static byte[] bitmapToByteArray(Bitmap image, int targetWidth, int targetHeight) {
        Preconditions.checkNotNull(image, "image must not be null.");
        // resizeImage takes height before width, which is why the arguments are swapped relative
        // to this method.
        final Bitmap bm = resizeImage(image, targetHeight, targetWidth);

        final byte[] resultImageData = bitmapToByteArray(bm);
        // Frees the scaled bitmap once its JPEG bytes have been taken.
        if (bm != image) {
            bm.recycle();
        }

        return resultImageData;
    }

    private ImageHelper() {
        // Instances should not be created.
    }

    /**
     * Creates a new bitmap with given dimension and put given bitmap into it.
     * 
     * @param image
     *            Bitmap to be converted.
     * @param targetHeight
     *            Final height of the image.
     * @param targetWidth
     *            Final width of the image.
     * @return Converted bitmap.
     * 
     */
    private static Bitmap overlay(Bitmap image, int targetHeight, int targetWidth) {
        // ARGB_8888 keeps an alpha channel, so the area not covered by the image stays
        // transparent.
        Bitmap resultImage = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultImage);
        canvas.drawColor(Color.TRANSPARENT);

        int top = 0;
        int left = 0;
        // find out the over dimension
        if (image.getHeight() < targetHeight) {
            // Only one axis is ever offset. Height is checked first, so a shorter image is centred
            // vertically and kept at x = 0. Example: a height of 50 in a target of 100 gives top =
            // 25.
            top = (targetHeight - image.getHeight()) / 2;
        } else if (image.getWidth() < targetWidth) {
            left = (targetWidth - image.getWidth()) / 2;
        }

        canvas.drawBitmap(image, left, top, null);
        return resultImage;
    }

    /**
     * Resizes the given image to the given targetHeight and targetWidth. If
     * resizing fails with a RuntimeException, the original image is returned.
     * 
     * @param image
     *            The Bitmap image wrapper.
     * @param targetHeight
     *            The resulting image will have this height.
     * @param targetWidth
     *            The resulting image will have this width.
     * @return a scaled Bitmap instance.
     */
    public static Bitmap resizeImage(Bitmap image, int targetHeight, int targetWidth) {
        Preconditions.checkNotNull(image, "image must not be null.");

        Bitmap bm;
        try {
            Matrix matrix = new Matrix();

            // Each axis is scaled on its own, so the aspect ratio is not kept. Example: 200x100
            // into 100x100 gives scaleWidth 0.5 and scaleHeight 1.0.
            float scaleHeight = (float) targetHeight / (float) image.getHeight();
            float scaleWidth = (float) targetWidth / (float) image.getWidth();
            matrix.postScale(scaleWidth, scaleHeight);

            // "recreate" the new Bitmap
            bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
        } catch (RuntimeException e) {
            // leave the image as it is
            bm = image;
        }
        // On a RuntimeException the caller gets back the same, unscaled instance it passed in.
        return bm;
    }

    /**
     * Resizes the image to the size passed in the parameters while keeping the
     * ratio. Rest is filled with transparent color.
     * 
     * @param image
     *            Image to be sized.
     * @param targetHeight
     *            Final image height.
     * @param targetWidth
     *            Final image width.
     * @return Sized bitmap.
     */
    public static Bitmap resizeImageSameRatio(Bitmap image, int targetHeight, int targetWidth) {
        Preconditions.checkNotNull(image, "image must not be null.");
        float scaleWidth, scaleHeight;
        boolean needsOverlay = false;
        Bitmap bm;
        try {
            Matrix matrix = new Matrix();
            scaleHeight = (float) targetHeight / (float) image.getHeight();
            scaleWidth = (float) targetWidth / (float) image.getWidth();
            float floatDiff = scaleHeight - scaleWidth;
            // check if we need to scale or overlay
            if (Math.abs(floatDiff) < 0.0000001) {
                scaleWidth = (float) targetHeight / (float) image.getHeight();
                needsOverlay = true;
            }
            // use the smaller scale so the image fits into the target size
            if (!(scaleHeight < scaleWidth)) {
                // Both axes use the smaller scale. Example: 200x100 into 100x100 gives 0.5, a
                // 100x50 image, which the overlay centres with top = 25.
                scaleHeight = scaleWidth;
            }
            matrix.postScale(scaleHeight, scaleHeight);
            // "recreate" the new Bitmap
            bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
            if (!needsOverlay) {
                // Pads the scaled image onto a transparent bitmap of exactly the target size.
                bm = overlay(bm, targetHeight, targetWidth);
            }
        } catch (RuntimeException e) {
            // leave the image as it is
            bm = image;
        }
        // If anything failed, this is the original unscaled instance, just as in resizeImage.
        return bm;
    }

}
