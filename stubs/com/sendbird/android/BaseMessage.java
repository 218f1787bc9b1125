/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a message of a
   channel. serialize() writes it as JSON bytes and buildFromSerializedData reads them back, as the
   SyncManager's cache stores messages. */
package com.sendbird.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class BaseMessage {
    long messageId;
    String channelUrl;
    long createdAt;
    long updatedAt;
    String customType = "";
    String data = "";

    public long getMessageId() {
        return messageId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getCustomType() {
        return customType;
    }

    public String getData() {
        return data;
    }

    public byte[] serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", this instanceof UserMessage ? "user" : this instanceof FileMessage ? "file" : "admin");
            json.put("message_id", messageId);
            json.put("channel_url", channelUrl);
            json.put("created_at", createdAt);
            json.put("updated_at", updatedAt);
            json.put("custom_type", customType);
            json.put("data", data);
            writeFields(json);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    void writeFields(JSONObject json) throws JSONException {
    }

    void readFields(JSONObject json) {
    }

    public static BaseMessage buildFromSerializedData(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String type = json.getString("type");
            BaseMessage message = type.equals("user") ? new UserMessage() : type.equals("file") ? new FileMessage() : new AdminMessage();
            message.messageId = json.getLong("message_id");
            message.channelUrl = json.optString("channel_url", null);
            message.createdAt = json.getLong("created_at");
            message.updatedAt = json.optLong("updated_at");
            message.customType = json.optString("custom_type", "");
            message.data = json.optString("data", "");
            message.readFields(json);
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    static void writeSender(JSONObject json, Sender sender) throws JSONException {
        if (sender != null) {
            JSONObject s = new JSONObject();
            s.put("user_id", sender.userId);
            s.put("nickname", sender.nickname);
            s.put("profile_url", sender.profileUrl);
            json.put("sender", s);
        }
    }

    static Sender readSender(JSONObject json) {
        JSONObject s = json.optJSONObject("sender");
        return s == null ? null : new Sender(s.optString("user_id", null), s.optString("nickname", ""), s.optString("profile_url", ""));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseMessage)) {
            return false;
        }
        BaseMessage other = (BaseMessage) o;
        return messageId == other.messageId && createdAt == other.createdAt && updatedAt == other.updatedAt
                && (messageId != 0 || requestKey(this).equals(requestKey(other)));
    }

    @Override
    public int hashCode() {
        return Long.hashCode(messageId) * 31 + Long.hashCode(createdAt);
    }

    private static String requestKey(BaseMessage m) {
        String id = m instanceof UserMessage ? ((UserMessage) m).getRequestId() : m instanceof FileMessage ? ((FileMessage) m).getRequestId() : "";
        return id == null ? "" : id;
    }
}
