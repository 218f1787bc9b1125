package com.zentalor.android.chat.Pojo;

/**
 * Nothing here assigns channelUrl, so it stays null unless it is filled reflectively.
 */
public class ChannelInfo {

    @com.google.c.a.c_2(a = "channel_url")
    private String channelUrl;

    public String getChannelUrl() {
        return channelUrl;
    }
}
