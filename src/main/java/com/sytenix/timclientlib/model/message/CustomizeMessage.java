/*
 * Carries a custom message as a template name, a key-value body and an extra string, and moves it
 * across Android Parcels. writeToParcel writes the three fields through TParcelUtils, and the
 * Parcel constructor, called by CREATOR, reads them back in the same order, so the two must change
 * together.
 */
package com.sytenix.timclientlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TParcelUtils;

import java.util.Map;

/**
 * 自定义消息：模板名和消息体
 */
public class CustomizeMessage extends TIMMesageContent {

    /**
     * Android looks up this public static CREATOR field by name to rebuild the message from a
     * Parcel; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    private String template;
    private Map<String, Object> body;
    private String extra;

    public CustomizeMessage() {
    }

    /**
     * Read order must match writeToParcel.
     */
    public CustomizeMessage(Parcel in) {
        setTemplate(TParcelUtils.readFromParcel(in));
        setBody(TParcelUtils.readMapFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    /**
     * obtain only bundles its arguments. The map is stored by reference, so later changes to it
     * show up in the message.
     */
    public static CustomizeMessage obtain(String template, Map<String, Object> body, String extra) {
        CustomizeMessage message = new CustomizeMessage();
        message.setTemplate(template);
        message.setBody(body);
        message.setExtra(extra);
        return message;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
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
        // Template, body, extra: this order must match the reads in the Parcel constructor, or
        // every later value lands in the wrong field.
        TParcelUtils.writeToParcel(dest, template);
        TParcelUtils.writeToParcel(dest, body);
        TParcelUtils.writeToParcel(dest, extra);
    }
}
