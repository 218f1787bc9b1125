/*
 * Gson model of a message sender that holds only its name.
 */
package com.zentalor.android.chat.Pojo;

public class MessageSender {

    @com.google.gson.annotations.SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
