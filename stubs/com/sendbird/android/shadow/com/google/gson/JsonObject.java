/* Stand-in for SendBird's shaded Gson (com.sendbird.android.shadow.com.google.gson, shipped inside
   the SendBird SDK, which is not served here): hands on to the served Gson's JsonObject. */
package com.sendbird.android.shadow.com.google.gson;

public final class JsonObject extends JsonElement {
    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    private com.google.gson.JsonObject object() {
        return (com.google.gson.JsonObject) element;
    }

    public void add(String property, JsonElement value) {
        object().add(property, value == null ? null : value.element);
    }

    public void addProperty(String property, String value) {
        object().addProperty(property, value);
    }

    public JsonElement get(String memberName) {
        return wrap(object().get(memberName));
    }
}
