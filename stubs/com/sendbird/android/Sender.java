/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): the sender of a
   message, a copy of the user as it was when the message was sent. */
package com.sendbird.android;

public class Sender extends User {
    Sender(String userId, String nickname, String profileUrl) {
        super(userId, nickname, profileUrl);
    }
}
