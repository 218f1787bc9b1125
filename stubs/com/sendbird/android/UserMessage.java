/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a text message.
   A message being sent has id 0 and state PENDING, a failed one FAILED, a sent one NONE. */
package com.sendbird.android;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessage extends BaseMessage {
    public enum RequestState {
        NONE, PENDING, FAILED
    }

    String message = "";
    Sender sender;
    String requestId = "";
    RequestState requestState = RequestState.NONE;

    UserMessage() {
    }

    public String getMessage() {
        return message;
    }

    public Sender getSender() {
        return sender;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestState getRequestState() {
        return requestState;
    }

    @Override
    void writeFields(JSONObject json) throws JSONException {
        json.put("message", message);
        json.put("request_id", requestId);
        json.put("request_state", requestState.name());
        writeSender(json, sender);
    }

    @Override
    void readFields(JSONObject json) {
        message = json.optString("message", "");
        requestId = json.optString("request_id", "");
        requestState = RequestState.valueOf(json.optString("request_state", RequestState.NONE.name()));
        sender = readSender(json);
    }
}
