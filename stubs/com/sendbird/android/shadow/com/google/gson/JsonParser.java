/* Stand-in for SendBird's shaded Gson (com.sendbird.android.shadow.com.google.gson, shipped inside
   the SendBird SDK, which is not served here): hands on to the served Gson's JsonParser. */
package com.sendbird.android.shadow.com.google.gson;

public final class JsonParser {
    public JsonParser() {
    }

    public JsonElement parse(String json) throws JsonParseException {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }
}
