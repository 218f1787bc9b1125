/* Stand-in for SendBird's shaded Gson (com.sendbird.android.shadow.com.google.gson, shipped inside
   the SendBird SDK, which is not served here): hands on to the served Gson's JsonArray. */
package com.sendbird.android.shadow.com.google.gson;

public final class JsonArray extends JsonElement {
    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    private com.google.gson.JsonArray array() {
        return (com.google.gson.JsonArray) element;
    }

    public void add(String string) {
        array().add(string);
    }

    public JsonElement get(int i) {
        return wrap(array().get(i));
    }

    public int size() {
        return array().size();
    }
}
