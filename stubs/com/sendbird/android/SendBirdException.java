/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): the SDK's
   exception, with its error code. */
package com.sendbird.android;

public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message) {
        this(message, 0);
    }

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
