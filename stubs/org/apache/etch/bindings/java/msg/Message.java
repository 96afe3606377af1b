// Stand-in for Apache Etch's org.apache.etch.bindings.java.msg.Message: a typed set of field values
// with the message id and the id of the message it answers.
package org.apache.etch.bindings.java.msg;

import java.util.HashMap;
import java.util.Map;

public class Message {
    private final Type type;
    private final ValueFactory vf;
    private final Map<Field, Object> values = new HashMap<>();
    private Long messageId;
    private Long inReplyTo;

    public Message(Type type, ValueFactory vf) {
        this.type = type;
        this.vf = vf;
    }

    public Type type() {
        return type;
    }

    public ValueFactory vf() {
        return vf;
    }

    public Object get(Field field) {
        return values.get(field);
    }

    public void put(Field field, Object value) {
        if (value == null) {
            values.remove(field);
        } else {
            values.put(field, value);
        }
    }

    /** A reply of the type's result type. */
    public Message reply() {
        return reply(type.getResult());
    }

    public Message reply(Type replyType) {
        Message reply = new Message(replyType, vf);
        reply.inReplyTo = messageId;
        return reply;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getInReplyTo() {
        return inReplyTo;
    }

    @Override
    public String toString() {
        return type + values.toString();
    }
}
