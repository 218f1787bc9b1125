/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a chat user as
   the in-memory service of this stand-in (see SendBird) holds it. Only the user connected last is
   online. */
package com.sendbird.android;

public class User {
    public enum ConnectionStatus {
        ONLINE, OFFLINE
    }

    String userId;
    String nickname;
    String profileUrl;
    long lastSeenAt;

    User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public ConnectionStatus getConnectionStatus() {
        User current = SendBird.getCurrentUser();
        return current != null && current.userId.equals(userId) ? ConnectionStatus.ONLINE : ConnectionStatus.OFFLINE;
    }

    public long getLastSeenAt() {
        User stored = SendBird.findUser(userId);
        return stored == null ? lastSeenAt : stored.lastSeenAt;
    }
}
