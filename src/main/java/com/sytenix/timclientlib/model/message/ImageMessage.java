/*
 * Carries an image message: the original and thumbnail image Uris, width, height, size, whether to
 * send the original, and an extra string. writeToParcel writes seven values through TParcelUtils,
 * and the Parcel constructor, reached through CREATOR, reads them in the same order; the boolean
 * travels as an int.
 */
package com.sytenix.timclientlib.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

/**
 * 图片消息：原图和缩略图；上传后宽高和大小由服务端给出
 */
public class ImageMessage extends TIMMesageContent {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    private Uri originImage;
    private Uri thumbnailImage;
    /**
     * width, height and size are plain ints set from outside. This class neither measures the
     * image nor checks the values.
     */
    private int width;
    private int height;
    private int size;
    private boolean sendOrigin;
    private String extra;

    public ImageMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public ImageMessage(Parcel in) {
        setOriginImage(TParcelUtils.readFromParcel(in, Uri.class));
        setThumbnailImage(TParcelUtils.readFromParcel(in, Uri.class));
        setWidth(TParcelUtils.readIntFromParcel(in));
        setHeight(TParcelUtils.readIntFromParcel(in));
        setSize(TParcelUtils.readIntFromParcel(in));
        // Only 1 reads as true. Any other int, such as 0, gives false, which matches the 1 or 0
        // that writeToParcel writes.
        setSendOrigin(TParcelUtils.readIntFromParcel(in) == 1);
        setExtra(TParcelUtils.readFromParcel(in));
    }

    /**
     * @param isSendOrigin 是否发送原图
     */
    public static ImageMessage obtain(Uri originImage, boolean isSendOrigin) {
        // obtain sets only the original image and the flag. The thumbnail and extra stay null, and
        // width, height and size stay 0 until set.
        ImageMessage message = new ImageMessage();
        message.setOriginImage(originImage);
        message.setSendOrigin(isSendOrigin);
        return message;
    }

    public Uri getOriginImage() {
        return originImage;
    }

    public void setOriginImage(Uri originImage) {
        this.originImage = originImage;
    }

    public Uri getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(Uri thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSendOrigin() {
        return sendOrigin;
    }

    public void setSendOrigin(boolean sendOrigin) {
        this.sendOrigin = sendOrigin;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order origin, thumbnail, width, height, size, flag, extra is the read order in the
        // Parcel constructor. Adding a field on one side only shifts every later value.
        TParcelUtils.writeToParcel(dest, originImage);
        TParcelUtils.writeToParcel(dest, thumbnailImage);
        TParcelUtils.writeToParcel(dest, width);
        TParcelUtils.writeToParcel(dest, height);
        TParcelUtils.writeToParcel(dest, size);
        // The boolean is written as 1 or 0 so it goes through the same int path as width, height
        // and size.
        TParcelUtils.writeToParcel(dest, sendOrigin ? 1 : 0);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
