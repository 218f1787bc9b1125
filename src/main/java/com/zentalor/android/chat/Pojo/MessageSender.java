package com.zentalor.android.chat.Pojo;

/**
 * Nothing here assigns name, so it is null unless filled reflectively.
 */
public class MessageSender {

    @com.google.c.a.c_2(a = "name")
    private String name;

    public String getName() {
        return name;
    }

}
