/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): what a user
   message to send carries. */
package com.sendbird.android;

public class UserMessageParams {
    String message;
    String data;
    String customType;

    public UserMessageParams() {
    }

    public UserMessageParams setMessage(String message) {
        this.message = message;
        return this;
    }

    public UserMessageParams setData(String data) {
        this.data = data;
        return this;
    }

    public UserMessageParams setCustomType(String customType) {
        this.customType = customType;
        return this;
    }
}
