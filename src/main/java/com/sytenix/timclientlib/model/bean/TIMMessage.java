/*
 * Holds one parsed chat message and moves it across Android Parcels. The content body is
 * polymorphic, so writeToParcel records the content's class name first, and the Parcel constructor
 * resolves that name with Class.forName before reading the body. The two methods must keep the
 * same field order. obgain builds an outgoing message and derives its type string from the content
 * class. getMsgStatus turns an encoded status string into a display code using the decode map held
 * by the connect option.
 */
package com.sytenix.timclientlib.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.model.message.CustomizeMessage;
import com.sytenix.timclientlib.model.message.ImageMessage;
import com.sytenix.timclientlib.model.message.PrivateMessage;
import com.sytenix.timclientlib.model.message.TextMessage;
import com.sytenix.timclientlib.model.message.VideoMessage;
import com.sytenix.timclientlib.model.message.VoiceMessage;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TParcelUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TIM消息实体类
 * 已解析的消息结构
 */

public class TIMMessage implements Parcelable {

    private int status;// 消息的接收状态
    private Long sendTime; //消息发送时间
    private int messageDirection;
    private String senderId;
    private String receiverId;
    private String msgId;//消息Id
    private String messageUUID;//消息UUID
    private String type;//消息类型
    private TIMMesageContent content;//消息体
    private int msgFrom;//消息发送者：客户、客服、机器人
    private String specialType;
    private String serialNumber;
    /**
     * Defaults to an empty string rather than null, so a freshly built message reports "" for
     * msgState.
     */
    private String msgState = ""; // 消息状态

    public TIMMessage() {
    }

    /**
     * Sets every field, including the three that parceling does not carry.
     */
    public TIMMessage(String messageUUID, String msgId, String type, TIMMesageContent content, String senderId, String receiverId, int msgFrom, int status, Long sendTime, int messageDirection, String msgState, String specialType, String serialNumber) {
        this.messageUUID = messageUUID;
        this.msgId = msgId;
        this.type = type;
        this.content = content;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.msgFrom = msgFrom;
        this.status = status;
        this.sendTime = sendTime;
        this.messageDirection = messageDirection;
        this.msgState = msgState;
        this.specialType = specialType;
        this.serialNumber = serialNumber;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. msgState, specialType and
     * serialNumber are not in the parcel, so after a round trip they hold their field defaults.
     */
    public TIMMessage(Parcel in) {
        Class<?> messageClazz = null;
        String className = TParcelUtils.readFromParcel(in);
        // If the name is null or the class cannot be loaded, the error is logged and messageClazz
        // stays null when the content is read.
        if (className != null) {
            try {
                messageClazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                TLogUtils.e("TIMMessage", "Message class catch exception :" + e);
            }
        } else {
            TLogUtils.e("TIMMessage", "ClassName is null! Illegal TIMMesageContent");
        }
        setMessageUUID(TParcelUtils.readFromParcel(in));
        setMsgId(TParcelUtils.readFromParcel(in));
        setType(TParcelUtils.readFromParcel(in));
        setContent(TParcelUtils.readFromParcel(in, (Class<TIMMesageContent>) messageClazz));
        setSenderId(TParcelUtils.readFromParcel(in));
        setReceiverId(TParcelUtils.readFromParcel(in));
        setMsgFrom(TParcelUtils.readIntFromParcel(in));
        setStatus(TParcelUtils.readIntFromParcel(in));
        setSendTime(TParcelUtils.readLongFromParcel(in));
        setMessageDirection(TParcelUtils.readIntFromParcel(in));
    }


    /**
     * The type is set from the first matching content class; content of any other class, or null
     * content, leaves type null.
     */
    public static TIMMessage obgain(int msgFrom, TIMMesageContent messageContent) {
        TLogUtils.i("obgain:" + msgFrom);
        TIMMessage timMessage = new TIMMessage();
        timMessage.setMsgFrom(msgFrom);
        timMessage.setContent(messageContent);
        if (messageContent instanceof TextMessage) {
            timMessage.setType("text");
        } else if (messageContent instanceof ImageMessage) {
            timMessage.setType("image");
        } else if (messageContent instanceof VideoMessage) {
            timMessage.setType("video");
        } else if (messageContent instanceof VoiceMessage) {
            timMessage.setType("voice");
        } else if (messageContent instanceof PrivateMessage) {
            timMessage.setType("private");
        } else if (messageContent instanceof CustomizeMessage) {
            timMessage.setType("customize");
        }
        return timMessage;
    }


    /**
     * msgStatus and type must be non-null. Each character of msgStatus is mapped through the
     * decode map, and unmapped characters are dropped. For image or video, a decoded string longer
     * than one character that starts with '1' yields "2". Otherwise only the decoded characters
     * after the first count: any '1' yields "1", else "0". Example: decoded "101" gives "2" for
     * image and "1" for text (tail "01"); decoded "1" gives "0" because the tail is empty.
     */
    public static String getMsgStatus(String msgStatus, String type) {
        StringBuffer sbf;
        String str = "";
        // Splitting on the empty string yields one element per character, which lets each
        // character be looked up as a map key.
        String[] stringArray = msgStatus.split("");
        sbf = new StringBuffer();
        HashMap<String, String> codeMap = new HashMap<>();
        try {
            TIMMessage.getMsgStatusByDecodeMap(TIMBaseManager.getInstance().getConnectOption().getDecodeMap(), codeMap, stringArray, sbf);
        } catch (JSONException e) {
            Log.e("TAG", e.toString());
        }
        char[] charArray = sbf.toString().toCharArray();
        if (type.equals("image") || type.equals("video")) {
            if (charArray.length > 1 && charArray[0] == '1') {
                return "2";
            }
        }

        if (sbf.toString().length() > 1) {
            str = sbf.toString().substring(1, sbf.toString().length());
        }

        if (str.contains("1")) {
            return "1";
        } else {
            return "0";
        }
    }

    //按解码表将状态字符逐个转换后拼接
    private static void getMsgStatusByDecodeMap(JSONObject jsonObject, HashMap<String, String> codeMap, String[] keyStrings, StringBuffer stringBuffer) throws JSONException {
        // A null decode map appends nothing, which makes getMsgStatus return "0".
        if (jsonObject != null) {
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                // Every value in the decode map must be a string; any other JSON type fails this
                // cast with ClassCastException.
                String value = (String) jsonObject.get(key);
                codeMap.put(key, value);
            }

            // Output follows the order of the input characters. Since map keys are unique, each
            // character appends at most one value, which may itself be several characters long.
            for (String keyString : keyStrings) {
                for (String s : codeMap.keySet()) {
                    if (keyString.equals(s)) {
                        stringBuffer.append(codeMap.get(s));
                    }
                }

            }
        }
    }

    /**
     * 获取消息Id
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 获取消息UUID
     */
    public String getMessageUUID() {
        return messageUUID;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    /**
     * 获取消息类型
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * 获取消息体
     */
    public TIMMesageContent getContent() {
        return content;
    }

    public void setContent(TIMMesageContent content) {
        this.content = content;
    }


    /**
     * 获取消息接收ID
     */
    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * 获取消息发送ID
     */
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }


    /**
     * 获取消息来源
     */
    public int getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    /**
     * 获取消息状态
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取消息发送时间
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * 获取消息方向，发送还是接收
     */
    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }


    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    @Override
    public String toString() {
        return "TIMMessage{" +
                ", msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", status=" + status +
                ", msgState=" + msgState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //类名
        TParcelUtils.writeToParcel(dest, getContent() != null ? getContent().getClass().getName() : null);
        TParcelUtils.writeToParcel(dest, getMessageUUID());
        TParcelUtils.writeToParcel(dest, getMsgId());
        TParcelUtils.writeToParcel(dest, getType());
        TParcelUtils.writeToParcel(dest, getContent());
        TParcelUtils.writeToParcel(dest, getSenderId());
        TParcelUtils.writeToParcel(dest, getReceiverId());
        TParcelUtils.writeToParcel(dest, getMsgFrom());
        TParcelUtils.writeToParcel(dest, getStatus());
        TParcelUtils.writeToParcel(dest, getSendTime());
        TParcelUtils.writeToParcel(dest, getMessageDirection());
    }

    /**
     * Android uses this creator to rebuild messages and arrays of messages from a Parcel,
     * delegating single messages to the Parcel constructor.
     */
    public static final Creator<TIMMessage> CREATOR = new Creator<TIMMessage>() {
        public TIMMessage createFromParcel(Parcel in) {
            return new TIMMessage(in);
        }

        public TIMMessage[] newArray(int size) {
            return new TIMMessage[size];
        }
    };
}
