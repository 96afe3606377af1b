/*
 * Carries a private message as a type string, a content string and an extra string, and moves it
 * across Android Parcels. writeToParcel writes type, content and extra through TParcelUtils, and
 * the Parcel constructor reads them back in that order.
 */
package com.sytenix.timclientlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

/**
 * 私有消息：type 说明 content（JSON 字符串）的种类
 */
public class PrivateMessage extends TIMMesageContent {

    public static final Parcelable.Creator<PrivateMessage> CREATOR = new Parcelable.Creator<PrivateMessage>() {
        @Override
        public PrivateMessage createFromParcel(Parcel source) {
            return new PrivateMessage(source);
        }

        @Override
        public PrivateMessage[] newArray(int size) {
            return new PrivateMessage[size];
        }
    };

    private String type;
    /**
     * content is kept as a plain string; nothing here parses it or checks it against type.
     */
    private String content;
    private String extra;

    public PrivateMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public PrivateMessage(Parcel in) {
        setType(TParcelUtils.readFromParcel(in));
        setContent(TParcelUtils.readFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    /**
     * obtain leaves extra null, so it has to be set afterwards if needed.
     */
    public static PrivateMessage obtain(String type, String content) {
        PrivateMessage message = new PrivateMessage();
        message.setType(type);
        message.setContent(content);
        return message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        // Type, content, extra: this must match the read order in the Parcel constructor, or the
        // strings would come back in the wrong fields.
        TParcelUtils.writeToParcel(dest, type);
        TParcelUtils.writeToParcel(dest, content);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
