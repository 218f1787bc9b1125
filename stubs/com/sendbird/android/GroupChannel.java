/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): a group channel
   of the in-memory service (see SendBird). The per-user values (unread count, typing members, own
   member state, inviter, history reset, push preference) are those of the user connected now. */
package com.sendbird.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelRefreshHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelResetMyHistoryHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelAcceptInvitationHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelDeclineInvitationHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelSetPushPreferenceHandler {
        void onResult(SendBirdException e);
    }

    boolean isDistinct;
    final Map<String, Member.MemberState> memberStates = new LinkedHashMap<>();
    final Map<String, String> inviters = new HashMap<>();
    final Set<String> typing = new LinkedHashSet<>();
    final Map<String, Long> readAt = new HashMap<>();
    final Map<String, Long> offsets = new HashMap<>();
    final Set<String> pushOff = new HashSet<>();
    long updatedAt;

    GroupChannel() {
    }

    public static void createChannelWithUserIds(List<String> userIds, boolean isDistinct, String name, String coverUrl,
                                                String data, String customType, final GroupChannelCreateHandler handler) {
        final SendBirdException error = SendBird.checkConnected();
        if (error != null) {
            SendBird.post(() -> handler.onResult(null, error));
            return;
        }
        final User me = SendBird.getCurrentUser();
        Set<String> ids = new LinkedHashSet<>();
        ids.add(me.userId);
        if (userIds != null) {
            ids.addAll(userIds);
        }

        final GroupChannel channel;
        final List<User> invited = new ArrayList<>();
        final List<User> joined = new ArrayList<>();
        synchronized (SendBird.LOCK) {
            GroupChannel existing = null;
            if (isDistinct) {
                for (GroupChannel c : SendBird.channels.values()) {
                    if (c.isDistinct && c.memberStates.keySet().equals(ids)) {
                        existing = c;
                        break;
                    }
                }
            }
            if (existing != null) {
                channel = existing;
            } else {
                channel = new GroupChannel();
                channel.url = "sendbird_group_channel_" + SendBird.nextChannelId();
                channel.name = name == null ? "" : name;
                channel.coverUrl = coverUrl == null ? "" : coverUrl;
                channel.data = data == null ? "" : data;
                channel.customType = customType == null ? "" : customType;
                channel.isDistinct = isDistinct;
                channel.createdAt = SendBird.now();
                channel.updatedAt = channel.createdAt;
                for (String id : ids) {
                    User user = SendBird.userFor(id);
                    if (id.equals(me.userId) || SendBird.autoAccepts(id)) {
                        channel.memberStates.put(id, Member.MemberState.JOINED);
                        if (!id.equals(me.userId)) {
                            joined.add(user);
                        }
                    } else {
                        channel.memberStates.put(id, Member.MemberState.INVITED);
                        channel.inviters.put(id, me.userId);
                        invited.add(user);
                    }
                }
                SendBird.channels.put(channel.url, channel);
            }
        }
        SendBird.post(() -> handler.onResult(channel, null));
        for (User user : joined) {
            SendBird.notifyMembers(channel, me.userId, h -> h.onUserJoined(channel, user));
        }
        if (!invited.isEmpty()) {
            SendBird.notifyMembers(channel, me.userId, h -> h.onUserReceivedInvitation(channel, me, invited));
        }
    }

    public static void getChannel(String channelUrl, final GroupChannelGetHandler handler) {
        SendBirdException error = SendBird.checkConnected();
        final GroupChannel channel = SendBird.findChannel(channelUrl);
        if (error == null && channel == null) {
            error = new SendBirdException("Channel not found.", 400201);
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e == null ? channel : null, e));
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    private static String me() {
        User user = SendBird.getCurrentUser();
        return user == null ? null : user.userId;
    }

    @Override
    List<BaseMessage> visibleMessages() {
        Long offset = offsets.get(me());
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage message : messages) {
            if (offset == null || message.createdAt > offset) {
                list.add(message);
            }
        }
        return list;
    }

    public BaseMessage getLastMessage() {
        synchronized (SendBird.LOCK) {
            List<BaseMessage> visible = visibleMessages();
            return visible.isEmpty() ? null : visible.get(visible.size() - 1);
        }
    }

    public List<Member> getMembers() {
        List<Member> members = new ArrayList<>();
        synchronized (SendBird.LOCK) {
            for (Map.Entry<String, Member.MemberState> entry : memberStates.entrySet()) {
                members.add(new Member(SendBird.userFor(entry.getKey()), entry.getValue()));
            }
        }
        return members;
    }

    public int getMemberCount() {
        synchronized (SendBird.LOCK) {
            return memberStates.size();
        }
    }

    public int getJoinedMemberCount() {
        int count = 0;
        synchronized (SendBird.LOCK) {
            for (Member.MemberState state : memberStates.values()) {
                if (state == Member.MemberState.JOINED) {
                    count++;
                }
            }
        }
        return count;
    }

    public Member.MemberState getMyMemberState() {
        synchronized (SendBird.LOCK) {
            Member.MemberState state = memberStates.get(me());
            return state == null ? Member.MemberState.NONE : state;
        }
    }

    public User getInviter() {
        synchronized (SendBird.LOCK) {
            String inviter = inviters.get(me());
            return inviter == null ? null : SendBird.userFor(inviter);
        }
    }

    public int getUnreadMessageCount() {
        String me = me();
        int count = 0;
        synchronized (SendBird.LOCK) {
            Long read = readAt.get(me);
            for (BaseMessage message : visibleMessages()) {
                Sender sender = message instanceof UserMessage ? ((UserMessage) message).sender : null;
                boolean mine = sender != null && sender.userId.equals(me);
                if (!mine && (read == null || message.createdAt > read)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Members other than the current user, who have read the message; the sender is left out. */
    public List<Member> getReadMembers(BaseMessage message, boolean includeAllMembers) {
        String me = me();
        Sender sender = message instanceof UserMessage ? ((UserMessage) message).sender
                : message instanceof FileMessage ? ((FileMessage) message).sender : null;
        List<Member> members = new ArrayList<>();
        for (Member member : getMembers()) {
            if (sender != null && member.userId.equals(sender.userId) || !includeAllMembers && member.userId.equals(me)) {
                continue;
            }
            Long read;
            synchronized (SendBird.LOCK) {
                read = readAt.get(member.userId);
            }
            if (read != null && read >= message.createdAt) {
                members.add(member);
            }
        }
        return members;
    }

    public List<Member> getTypingMembers() {
        String me = me();
        List<Member> members = new ArrayList<>();
        for (Member member : getMembers()) {
            synchronized (SendBird.LOCK) {
                if (typing.contains(member.userId) && !member.userId.equals(me)) {
                    members.add(member);
                }
            }
        }
        return members;
    }

    public boolean isTyping() {
        return !getTypingMembers().isEmpty();
    }

    /**
     * A fixed false in this stub; in the SendBird SDK it tells whether the channel was created as
     * a public group channel.
     */
    public boolean isPublic() {
        return false;
    }

    /**
     * A fixed false in this stub; in the SendBird SDK it tells whether the channel is a Supergroup
     * channel.
     */
    public boolean isSuper() {
        return false;
    }

    public boolean isPushEnabled() {
        synchronized (SendBird.LOCK) {
            return !pushOff.contains(me());
        }
    }

    /** Turns the current user's push notifications of this channel on or off. */
    public void setPushPreference(boolean pushOn, final GroupChannelSetPushPreferenceHandler handler) {
        SendBirdException error = SendBird.checkConnected();
        if (error == null && SendBird.findChannel(url) != this) {
            error = new SendBirdException("Channel not found.", 400201);
        }
        if (error == null) {
            synchronized (SendBird.LOCK) {
                if (pushOn) {
                    pushOff.remove(me());
                } else {
                    pushOff.add(me());
                }
            }
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e));
    }

    public long getMessageOffsetTimestamp() {
        synchronized (SendBird.LOCK) {
            Long offset = offsets.get(me());
            return offset == null ? 0 : offset;
        }
    }

    boolean isBlockedByOtherMember(String userId) {
        for (String member : memberStates.keySet()) {
            if (!member.equals(userId) && SendBird.hasBlocked(member, userId)) {
                return true;
            }
        }
        return false;
    }

    public void markAsRead() {
        final String me = me();
        if (me == null || SendBird.findChannel(url) != this) {
            return;
        }
        synchronized (SendBird.LOCK) {
            readAt.put(me, SendBird.now());
        }
        SendBird.notifyMembers(this, me, h -> h.onReadReceiptUpdated(this));
    }

    public void startTyping() {
        setTyping(true);
    }

    public void endTyping() {
        setTyping(false);
    }

    private void setTyping(boolean on) {
        final String me = me();
        if (me == null || SendBird.findChannel(url) != this) {
            return;
        }
        boolean changed;
        synchronized (SendBird.LOCK) {
            changed = on ? typing.add(me) : typing.remove(me);
        }
        if (changed) {
            SendBird.notifyMembers(this, me, h -> h.onTypingStatusUpdated(this));
        }
    }

    /**
     * Reloads nothing in this stub, because the object already reads the shared in-memory state;
     * it only checks the connection and that the channel exists. The SendBird SDK fetches the
     * channel's latest data from the server.
     */
    public void refresh(final GroupChannelRefreshHandler handler) {
        SendBirdException error = SendBird.checkConnected();
        if (error == null && SendBird.findChannel(url) != this) {
            error = new SendBirdException("Channel not found.", 400201);
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e));
    }

    /** Hides the messages so far from the current user; the user's own devices hear onChannelChanged. */
    public void resetMyHistory(final GroupChannelResetMyHistoryHandler handler) {
        SendBirdException error = SendBird.checkConnected();
        if (error == null && SendBird.findChannel(url) != this) {
            error = new SendBirdException("Channel not found.", 400201);
        }
        if (error == null) {
            final String me = me();
            synchronized (SendBird.LOCK) {
                offsets.put(me, SendBird.now());
                updatedAt = SendBird.lastTime();
            }
            SendBird.post(() -> handler.onResult(null));
            SendBird.notifyOwnHandlers(me, h -> h.onChannelChanged(this));
            return;
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e));
    }

    public void acceptInvitation(final GroupChannelAcceptInvitationHandler handler) {
        final String me = me();
        SendBirdException error = SendBird.checkConnected();
        if (error == null) {
            synchronized (SendBird.LOCK) {
                if (SendBird.findChannel(url) != this || memberStates.get(me) != Member.MemberState.INVITED) {
                    error = new SendBirdException("Not invited to the channel.", 400108);
                } else {
                    memberStates.put(me, Member.MemberState.JOINED);
                    inviters.remove(me);
                    updatedAt = SendBird.now();
                }
            }
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e));
        if (e == null) {
            final User user = SendBird.userFor(me);
            SendBird.notifyMembers(this, null, h -> h.onUserJoined(this, user));
        }
    }

    public void declineInvitation(final GroupChannelDeclineInvitationHandler handler) {
        final String me = me();
        SendBirdException error = SendBird.checkConnected();
        Set<String> recipients = null;
        String inviter = null;
        if (error == null) {
            synchronized (SendBird.LOCK) {
                if (SendBird.findChannel(url) != this || memberStates.get(me) != Member.MemberState.INVITED) {
                    error = new SendBirdException("Not invited to the channel.", 400108);
                } else {
                    recipients = SendBird.recipients(this, null);
                    inviter = inviters.remove(me);
                    memberStates.remove(me);
                    updatedAt = SendBird.now();
                    SendBird.recordLeft(me, url, updatedAt);
                }
            }
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e));
        if (e == null) {
            final User invitee = SendBird.userFor(me);
            final User by = inviter == null ? null : SendBird.userFor(inviter);
            SendBird.deliver(recipients, h -> h.onUserDeclinedInvitation(this, by, invitee));
        }
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("channel_url", url);
        json.put("name", name);
        json.put("cover_url", coverUrl);
        json.put("data", data);
        json.put("custom_type", customType);
        json.put("created_at", createdAt);
        json.put("is_distinct", isDistinct);
        JSONArray members = new JSONArray();
        synchronized (SendBird.LOCK) {
            for (Map.Entry<String, Member.MemberState> entry : memberStates.entrySet()) {
                JSONObject member = new JSONObject();
                member.put("user_id", entry.getKey());
                member.put("state", entry.getValue().name());
                members.put(member);
            }
        }
        json.put("members", members);
        return json;
    }

    /**
     * A channel the service knows comes back as that channel; any other (from an earlier run) as a
     * copy of what was written, with no messages.
     */
    public static GroupChannel buildFromSerializedData(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            GroupChannel known = SendBird.findChannel(json.getString("channel_url"));
            if (known != null) {
                return known;
            }
            GroupChannel channel = new GroupChannel();
            channel.url = json.getString("channel_url");
            channel.name = json.optString("name", "");
            channel.coverUrl = json.optString("cover_url", "");
            channel.data = json.optString("data", "");
            channel.customType = json.optString("custom_type", "");
            channel.createdAt = json.optLong("created_at");
            channel.isDistinct = json.optBoolean("is_distinct");
            JSONArray members = json.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                channel.memberStates.put(member.getString("user_id"), Member.MemberState.valueOf(member.getString("state")));
            }
            return channel;
        } catch (JSONException e) {
            return null;
        }
    }
}
