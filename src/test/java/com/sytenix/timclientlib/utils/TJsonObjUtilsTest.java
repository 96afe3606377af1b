/*
 * Turns server JSON into TIMMessage objects and into session preview text with TJsonObjUtils. The
 * message helper builds one server message with fixed ids and time; only type, the content string
 * and status vary. Content is itself a JSON string, read again according to the type. The status
 * decides whether the message keeps its type or becomes an unsupported message.
 */
package com.sytenix.timclientlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.message.TextMessage;
import com.sytenix.timclientlib.model.message.UnSupportMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TJsonObjUtilsTest {

    /**
     * serialNumber is put as a string and sendTime as a long, matching what the getters return.
     */
    private static JSONObject message(String type, String content, int status) throws JSONException {
        return new JSONObject()
                .put("msgId", "s1-7").put("messageUUID", "uuid1").put("type", type)
                .put("senderId", "u2").put("serialNumber", "12").put("msgFrom", 2)
                .put("sendTime", 1700000000000L).put("status", status).put("content", content);
    }

    @Test
    public void serverMessagesBecomeTypedMessages() throws JSONException {
        TIMMessage text = TJsonObjUtils.parseJsonObjToTIMMessage(
                message("text", "{\"content\":\"hi\",\"extra\":\"x\"}", 1));
        assertEquals("text", text.getType());
        assertEquals("s1-7", text.getMsgId());
        assertEquals("u2", text.getSenderId());
        assertEquals("12", text.getSerialNumber());
        assertEquals(2, text.getMsgFrom());
        assertEquals(Long.valueOf(1700000000000L), text.getSendTime());
        assertEquals("hi", ((TextMessage) text.getContent()).getContent());
        assertEquals("x", ((TextMessage) text.getContent()).getExtra());

        // A status the client doesn't show becomes an unsupported message, its content unread.
        TIMMessage operation = TJsonObjUtils.parseJsonObjToTIMMessage(
                message("text", "{\"content\":\"hi\",\"extra\":\"x\"}", 9));
        // With status 9 the type is replaced, even though the message's type field says text.
        assertEquals("unSupport", operation.getType());
        assertTrue(operation.getContent() instanceof UnSupportMessage);
        // The unsupported message gets an empty extra, not the extra found in the content.
        assertEquals("", ((UnSupportMessage) operation.getContent()).getExtra());
    }

    @Test
    public void aTextMessageWithoutExtraKeepsItsContent() throws JSONException {
        // A content without extra must still yield its text.
        TIMMessage text = TJsonObjUtils.parseJsonObjToTIMMessage(message("text", "{\"content\":\"hi\"}", 1));
        assertEquals("hi", ((TextMessage) text.getContent()).getContent());
    }

    @Test
    public void sessionDescriptionsFollowTheMessageType() throws JSONException {
        assertEquals("hi", TJsonObjUtils.getLastMessageDescBySessionJsonObj(message("text", "{\"content\":\"hi\"}", 1)));
        // Other types give a fixed bracketed label. Customize messages are told apart by the
        // template in their content and, for the call label, by body fields such as onlyAudio.
        assertEquals("[图片]", TJsonObjUtils.getLastMessageDescBySessionJsonObj(message("image", "{}", 1)));
        assertEquals("[语音通话]", TJsonObjUtils.getLastMessageDescBySessionJsonObj(
                message("customize", "{\"template\":\"tim-rtcMedia\",\"body\":{\"onlyAudio\":true}}", 1)));
        assertEquals("[文件]", TJsonObjUtils.getLastMessageDescBySessionJsonObj(
                message("customize", "{\"template\":\"tim-bmwReportFile\",\"body\":{}}", 1)));
        // Text content that is not JSON gives the unknown-type label rather than throwing.
        assertEquals("[未知的消息类型]", TJsonObjUtils.getLastMessageDescBySessionJsonObj(message("text", "not json", 1)));
    }
}
