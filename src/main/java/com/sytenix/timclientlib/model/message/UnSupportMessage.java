/*
 * Carries a message's text body and an optional extra string, and converts them to and from two
 * forms: UTF-8 JSON bytes with the keys "content" and "extra", and an Android Parcel. The byte
 * constructor parses the JSON, and encode() writes it back. On the way out, encode() turns each
 * [/uHEX] token in the content into the character with that code point. The Parcel constructor and
 * writeToParcel must use the same field order, extra first and then content.
 */
package com.sytenix.timclientlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sytenix.timclientlib.model.bean.TIMMesageContent;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TParcelUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UnSupportMessage extends TIMMesageContent {
    /**
     * Matches tokens such as "[/u41]" and captures the hex digits between "[/u" and "]" as group
     * 1.
     */
    private static Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
    public static final Parcelable.Creator<UnSupportMessage> CREATOR = new Parcelable.Creator<UnSupportMessage>() {
        @Override
        public UnSupportMessage createFromParcel(Parcel source) {
            return new UnSupportMessage(source);
        }

        @Override
        public UnSupportMessage[] newArray(int size) {
            return new UnSupportMessage[size];
        }
    };
    private String content;
    protected String extra;

    public UnSupportMessage() {
    }

    /**
     * Payloads of 40 KB (40960 bytes) or more are only logged, not rejected. If parsing fails, the
     * error is logged and the fields keep whatever they held, which is null for a new object.
     */
    public UnSupportMessage(byte[] data) {
        String jsonStr;
        jsonStr = null;
        try {
            if (data != null && data.length >= (1024 * 40)) {
                TLogUtils.e("TextMessage", "TextMessage length is larger than 40KB, length :" + data.length);
            }
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TLogUtils.e("TextMessage", "UnsupportedEncodingException ", e);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each field is set only when its key is present, so a missing key leaves that field
            // null rather than empty.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            TLogUtils.e("TextMessage", "JSONException " + e.getMessage());
        }
    }

    public UnSupportMessage(String content2) {
        setContent(content2);
    }

    /**
     * Reads in the same order that writeToParcel writes, extra then content; swapping either side
     * would put each value in the other field.
     */
    public UnSupportMessage(Parcel in) {
        setExtra(TParcelUtils.readFromParcel(in));
        setContent(TParcelUtils.readFromParcel(in));
    }

    /**
     * Copies the text and replaces each match with the character for its hex value. For example,
     * "hi[/u41]" parses 0x41 = 65, giving "hiA". Text with no tokens comes back unchanged, and a
     * value above 0x10FFFF makes Character.toChars throw.
     */
    private String getEmotion(String str) {
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static UnSupportMessage obtain(String content2) {
        UnSupportMessage message = new UnSupportMessage();
        message.setContent(content2);
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null content puts a null value, which org.json treats as removing the key, so "content" is
     * left out. Extra is written only when it is non-empty. The method returns null only if UTF-8
     * encoding is unavailable.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.getContent() == null ? null : getEmotion(this.getContent()));
            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }
        } catch (JSONException e) {
            TLogUtils.e("TextMessage", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            TLogUtils.e("TextMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content2) {
        this.content = content2;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra2) {
        this.extra = extra2;
    }

    /**
     * The list always holds exactly one entry, the raw content, which may be null.
     */
    public List<String> getSearchableWord() {
        List<String> list = new ArrayList<>();
        list.add(this.content);
        return list;
    }

    @Override
    public String toString() {
        return "TextMessage{content='" + content + '\'' + ", extra='" + extra + '\'' + '}';
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TParcelUtils.writeToParcel(dest, this.getExtra());
        TParcelUtils.writeToParcel(dest, this.content);
    }
}
