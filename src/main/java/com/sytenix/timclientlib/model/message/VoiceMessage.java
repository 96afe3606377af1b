package com.sytenix.timclientlib.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

/**
 * 语音消息：音频、时长（秒）、大小；localPath 是发送方本地的音频文件
 */
public class VoiceMessage extends TIMMesageContent {

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private Uri audio;
    private int duration;
    private int size;
    private String localPath;
    private String extra;

    public VoiceMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public VoiceMessage(Parcel in) {
        setAudio(TParcelUtils.readFromParcel(in, Uri.class));
        setDuration(TParcelUtils.readIntFromParcel(in));
        setSize(TParcelUtils.readIntFromParcel(in));
        setLocalPath(TParcelUtils.readFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    public static VoiceMessage obtain(Uri audio) {
        VoiceMessage message = new VoiceMessage();
        message.setAudio(audio);
        message.setLocalPath(audio == null ? null : audio.getPath());
        return message;
    }

    public Uri getAudio() {
        return audio;
    }

    public void setAudio(Uri audio) {
        this.audio = audio;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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
        TParcelUtils.writeToParcel(dest, audio);
        TParcelUtils.writeToParcel(dest, duration);
        TParcelUtils.writeToParcel(dest, size);
        TParcelUtils.writeToParcel(dest, localPath);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
