/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a message from
   the service itself, without a sender. */
package com.sendbird.android;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminMessage extends BaseMessage {
    String message = "";

    AdminMessage() {
    }

    public String getMessage() {
        return message;
    }

    @Override
    void writeFields(JSONObject json) throws JSONException {
        json.put("message", message);
    }

    @Override
    void readFields(JSONObject json) {
        message = json.optString("message", "");
    }
}
