/* Stand-in for SendBird's shaded Gson (com.sendbird.android.shadow.com.google.gson, shipped inside
   the SendBird SDK, which is not served here): the parse error, carrying the served Gson's one. */
package com.sendbird.android.shadow.com.google.gson;

public class JsonParseException extends RuntimeException {
    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
