/*
 * Gson model of a message payload. It nests a ChannelInfo and a MessageSender beside the text and
 * unread count, and exposes each one read-only through getters.
 */
package com.zentalor.android.chat.Pojo;

public class ChannelMessage {

    @com.google.gson.annotations.SerializedName("channel")
    private ChannelInfo channel;

    @com.google.gson.annotations.SerializedName("message")
    private String message;

    @com.google.gson.annotations.SerializedName("sender")
    private MessageSender sender;

    /**
     * This is a boxed Long, so it can be null, and unboxing it without a check throws.
     */
    @com.google.gson.annotations.SerializedName("unread_message_count")
    private Long unreadMessageCount;

    public ChannelInfo getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public MessageSender getSender() {
        return sender;
    }

    public Long getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
