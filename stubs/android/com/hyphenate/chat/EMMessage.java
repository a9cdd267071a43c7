// Stand-in for the Hyphenate chat SDK (hyphenate-chat): one chat message, as kept in memory and as sent to / read
// from the chat service as JSON.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one chat message in memory and converts it to and from the chat service's JSON: toJson
 * builds what is sent, and fromJson builds the messages the service returns, giving null for a
 * type it does not know. Unlike the Hyphenate SDK, whose messages can also be video, location or
 * file messages and group or chat-room messages, this stub knows only four message types, and
 * getChatType always gives Chat.
 */
public class EMMessage {

    public enum Type { TXT, IMAGE, VOICE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    public enum ChatType { Chat }

    private final String msgId;
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private String from;
    private String to;
    private long msgTime;
    private volatile Status status;
    private volatile boolean unread;
    private volatile EMCallBack messageStatusCallback;

    private EMMessage(String msgId, Type type, Direct direct, EMMessageBody body) {
        this.msgId = msgId;
        this.type = type;
        this.direct = direct;
        this.body = body;
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String username) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), type, Direct.SEND, body);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.msgTime = System.currentTimeMillis();
        message.status = Status.CREATE;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /** timeLength: duration in seconds. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), username);
    }

    /** The image file is sent as it is, whatever sendOriginalImage says. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(new File(filePath)), username);
    }

    /**
     * Only string, boolean and JSON object attributes can be set in this stub, while the SDK's
     * EMMessage also takes int and long values.
     */
    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    /** The string attribute; HyphenateException when the message has none of that name. */
    public synchronized String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof String) {
            return (String) value;
        }
        throw new HyphenateException("no string attribute " + name);
    }

    /** The JSON object attribute; HyphenateException when the message has none of that name. */
    public synchronized JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException("attribute " + name + " is not a JSON object");
            }
        }
        throw new HyphenateException("no JSON object attribute " + name);
    }

    /** Called on the main thread when sending this message has succeeded or failed. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    /** The peer: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public boolean isUnread() {
        return unread;
    }

    void setFrom(String from) {
        this.from = from;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Message JSON for /chat/send (the server adds seq). */
    synchronized JSONObject toJson() throws JSONException {
        JSONObject attrs = new JSONObject();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            attrs.put(e.getKey(), e.getValue());
        }
        return new JSONObject()
                .put("msg_id", msgId)
                .put("from", from)
                .put("to", to)
                .put("time", msgTime)
                .put("type", type.name().toLowerCase())
                .put("body", body.toJson())
                .put("attrs", attrs);
    }

    /**
     * A message from the chat service's JSON (sent by me: SEND, else RECEIVE and unread); null for a type this
     * stand-in does not know.
     */
    static EMMessage fromJson(JSONObject json, String me) {
        JSONObject b = json.optJSONObject("body");
        if (b == null) {
            b = new JSONObject();
        }
        String typeName = json.optString("type");
        Type type;
        EMMessageBody body;
        if ("txt".equals(typeName)) {
            type = Type.TXT;
            body = new EMTextMessageBody(b.optString("message"));
        } else if ("voice".equals(typeName)) {
            type = Type.VOICE;
            body = new EMVoiceMessageBody(b.optString("remote_url"), b.optString("file_name"), b.optInt("length"));
        } else if ("image".equals(typeName)) {
            type = Type.IMAGE;
            body = new EMImageMessageBody(b.optString("remote_url"), b.optString("file_name"));
        } else if ("cmd".equals(typeName)) {
            type = Type.CMD;
            body = new EMCmdMessageBody(b.optString("action"));
        } else {
            return null;
        }
        String id = json.optString("msg_id");
        String from = json.optString("from");
        Direct direct = from.equals(me) ? Direct.SEND : Direct.RECEIVE;
        EMMessage message = new EMMessage(id.isEmpty() ? "seq-" + json.optLong("seq") : id, type, direct, body);
        message.from = from;
        message.to = json.optString("to");
        message.msgTime = json.optLong("time", System.currentTimeMillis());
        message.status = Status.SUCCESS;
        message.unread = direct == Direct.RECEIVE;
        JSONObject attrs = json.optJSONObject("attrs");
        if (attrs != null) {
            Iterator<String> names = attrs.keys();
            while (names.hasNext()) {
                String name = names.next();
                message.attributes.put(name, attrs.opt(name));
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "EMMessage{id=" + msgId + ", type=" + type + ", from=" + from + ", to=" + to + ", time=" + msgTime
                + ", status=" + status + "}";
    }
}
