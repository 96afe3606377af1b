package com.sytenix.timclientlib.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

/**
 * 视频消息：视频、缩略图、宽高、时长（秒）
 */
public class VideoMessage extends TIMMesageContent {

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    private Uri video;
    private Uri thumbnailImage;
    private int width;
    private int height;
    private int duration;
    private int size;
    private String extra;

    public VideoMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public VideoMessage(Parcel in) {
        setVideo(TParcelUtils.readFromParcel(in, Uri.class));
        setThumbnailImage(TParcelUtils.readFromParcel(in, Uri.class));
        setWidth(TParcelUtils.readIntFromParcel(in));
        setHeight(TParcelUtils.readIntFromParcel(in));
        setDuration(TParcelUtils.readIntFromParcel(in));
        setSize(TParcelUtils.readIntFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    public static VideoMessage obtain(Uri video) {
        VideoMessage message = new VideoMessage();
        message.setVideo(video);
        return message;
    }

    public Uri getVideo() {
        return video;
    }

    public void setVideo(Uri video) {
        this.video = video;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TParcelUtils.writeToParcel(dest, video);
        TParcelUtils.writeToParcel(dest, thumbnailImage);
        TParcelUtils.writeToParcel(dest, width);
        TParcelUtils.writeToParcel(dest, height);
        TParcelUtils.writeToParcel(dest, duration);
        TParcelUtils.writeToParcel(dest, size);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
