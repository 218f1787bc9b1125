package com.zentalor.android.chat.Pojo;

/**
 * No setters, so every getter can return null. unreadMessageCount is boxed and needs a null check
 * before unboxing.
 */
public class ChannelMessage {

    @com.google.c.a.c_2(a = "channel")
    private ChannelInfo channel;

    @com.google.c.a.c_2(a = "message")
    private String message;

    @com.google.c.a.c_2(a = "sender")
    private MessageSender sender;

    @com.google.c.a.c_2(a = "unread_message_count")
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
