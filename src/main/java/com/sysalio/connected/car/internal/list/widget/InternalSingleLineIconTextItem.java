/*
 * A single-line text list item with an icon, whose icon bytes live in an ItemImage. Each setIcon
 * variant turns its source (content URI, resource id or raw bytes) into a byte array that getIcon
 * later returns. Loading from a URI logs and swallows missing-file, I/O and non-local URI errors,
 * so a bad URI leaves the earlier icon in place instead of throwing.
 */
package com.sysalio.connected.car.internal.list.widget;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.list.widget.SingleLineIconTextItem;
import com.sysalio.connected.car.util.ImageHelper;

import java.io.FileNotFoundException;
import java.io.IOException;

public class InternalSingleLineIconTextItem extends InternalSingleLineTextItem
        implements SingleLineIconTextItem {

    /** An image representing the icon. */
    private final ItemImage mImage = new ItemImage();

    @Override
    public void setIcon(Uri uri, Context context) {
        try {
            // Decodes the bitmap through MediaStore and stores its bytes via setIcon(byte[]); on
            // any caught error mImage keeps its previous value.
            setIcon(ImageHelper.bitmapToByteArray(MediaStore.Images.Media.getBitmap(context
                    .getContentResolver(), uri)));
        } catch (FileNotFoundException e) {
            InternalWidget.sLogger.e("Failed to load URI - File not found! %s ", uri.toString());
            e.printStackTrace();
        } catch (IOException e) {
            InternalWidget.sLogger.e("Failed to load URI - IO Exception! %s ", uri.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            InternalWidget.sLogger.e("Failed to load URI - file is has to be local. %s ", uri.toString());
            ex.printStackTrace();
        }

        try {
            // Hands the same URI to ItemImage, which decodes it again and overwrites the bytes on
            // success; IllegalArgumentException from there is caught separately so it is logged
            // rather than thrown.
            mImage.setImage(uri, context);
        } catch (IllegalArgumentException ex) {
            InternalWidget.sLogger.e("Failed to load URI - file is has to be local. %s ", uri.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public void setIcon(int imageResourceId, Context context) {
        mImage.setImage(imageResourceId, context);
    }

    @Override
    public void setIcon(byte[] icon) {
        mImage.setImage(icon);
    }

    /**
     * The list and position go to the text-item parent, which places this item in its list.
     */
    public InternalSingleLineIconTextItem(InternalBaseList list, int position) {
        super(list, position);
    }

    @Override
    public byte[] getIcon() {
        // Null until some setIcon call stores bytes.
        return mImage.getImage();
    }

}
