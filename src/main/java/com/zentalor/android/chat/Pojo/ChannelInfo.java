/*
 * Gson model that holds a channel's channel_url, read through getChannelUrl().
 */
package com.zentalor.android.chat.Pojo;

public class ChannelInfo {

    @com.google.gson.annotations.SerializedName("channel_url")
    private String channelUrl;

    public String getChannelUrl() {
        return channelUrl;
    }
}
