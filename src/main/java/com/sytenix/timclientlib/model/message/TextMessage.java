/*
 * Carries a text message, its content plus an extra string, and moves it across Android Parcels.
 * It writes content then extra and reads them back in the same order through TParcelUtils.
 */
package com.sytenix.timclientlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

/**
 * 文本消息
 */
public class TextMessage extends TIMMesageContent {

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    private String content;
    private String extra;

    public TextMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public TextMessage(Parcel in) {
        setContent(TParcelUtils.readFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    /**
     * obtain sets only the content; extra stays null.
     */
    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.setContent(content);
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        // Content must be written before extra because the Parcel constructor reads them in that
        // order. Swapping one side only would swap the two values.
        TParcelUtils.writeToParcel(dest, content);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
