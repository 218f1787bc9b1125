/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a user as a
   member of one group channel, with the member state and the current user's block list. */
package com.sendbird.android;

public class Member extends User {
    public enum MemberState {
        NONE, INVITED, JOINED
    }

    private final MemberState state;

    Member(User user, MemberState state) {
        super(user.userId, user.nickname, user.profileUrl);
        this.lastSeenAt = user.lastSeenAt;
        this.state = state;
    }

    public MemberState getState() {
        return state;
    }

    public boolean isBlockedByMe() {
        return SendBird.isBlockedByCurrentUser(userId);
    }
}
