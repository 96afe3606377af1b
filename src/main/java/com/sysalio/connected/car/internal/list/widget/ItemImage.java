/*
 * Holds one image as a byte array, filled from a content URI, an app icon resource id or raw
 * bytes. Each setter replaces the stored array, and getImage returns it, or null before any setter
 * succeeds.
 */
package com.sysalio.connected.car.internal.list.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sysalio.connected.car.app.ApplicationManager;
import com.sysalio.connected.car.util.ImageHelper;
import com.sysalio.connected.car.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ItemImage {

    private static final Logger sLogger = Logger.getLogger("connected.car.sdk");

    private byte[] mImage;

    public ItemImage() {
    }

    public void setImage(Uri uri, Context context) {
        try {
            // Missing-file and I/O errors are logged and leave the earlier bytes;
            // IllegalArgumentException is not caught here and reaches the caller.
            Bitmap image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            setImage(ImageHelper.bitmapToByteArray(image));
        } catch (FileNotFoundException e) {
            sLogger.e("Failed to load URI - File not found! %s ", uri.toString());
            e.printStackTrace();
        } catch (IOException e) {
            sLogger.e("Failed to load URI - IO Exception! %s ", uri.toString());
            e.printStackTrace();
        }
    }

    public void setImage(int image, Context context) {
        // Replaces the bytes with what ApplicationManager.getRawIcon returns for the resource id.
        mImage = ApplicationManager.getRawIcon(context, image);
    }

    public void setImage(byte[] image) {
        // Keeps the caller's array itself, so later changes to it show through getImage.
        mImage = image;
    }

    public byte[] getImage() {
        return mImage;
    }
}
