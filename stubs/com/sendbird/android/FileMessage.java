/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a file message.
   The app sends none itself; it only reads them, e.g. from the SyncManager's cache. */
package com.sendbird.android;

import org.json.JSONException;
import org.json.JSONObject;

public class FileMessage extends BaseMessage {
    public enum RequestState {
        NONE, PENDING, FAILED
    }

    Sender sender;
    String requestId = "";
    RequestState requestState = RequestState.NONE;

    FileMessage() {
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
        json.put("request_id", requestId);
        json.put("request_state", requestState.name());
        writeSender(json, sender);
    }

    @Override
    void readFields(JSONObject json) {
        requestId = json.optString("request_id", "");
        requestState = RequestState.valueOf(json.optString("request_state", RequestState.NONE.name()));
        sender = readSender(json);
    }
}
