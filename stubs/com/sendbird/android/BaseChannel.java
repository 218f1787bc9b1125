/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): the channel base
   class. Channels live in the in-memory service of this stand-in (see SendBird); a channel object
   reads that shared state, so every user of one run sees the same messages. Callbacks come on the
   main thread. */
package com.sendbird.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseChannel {
    public enum ChannelType {
        OPEN, GROUP
    }

    public enum MessageTypeFilter {
        ALL, USER, FILE, ADMIN
    }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    public interface GetMessageChangeLogsHandler {
        void onResult(List<BaseMessage> updatedMessages, List<Long> deletedMessageIds, boolean hasMore, String token, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    String url;
    String name = "";
    String coverUrl = "";
    String data = "";
    String customType = "";
    long createdAt;
    final List<BaseMessage> messages = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCustomType() {
        return customType;
    }

    public String getData() {
        return data;
    }

    public boolean isGroupChannel() {
        return this instanceof GroupChannel;
    }

    public byte[] serialize() {
        try {
            return toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    abstract JSONObject toJson() throws JSONException;

    /**
     * Always builds a GroupChannel in this stub, since it has no other channel type; the SendBird
     * SDK also restores open channels from their serialized data.
     */
    public static BaseChannel buildFromSerializedData(byte[] data) {
        return GroupChannel.buildFromSerializedData(data);
    }

    /** The messages this channel shows the current user: those after the user's history reset. */
    abstract List<BaseMessage> visibleMessages();

    /**
     * The includeMetaArray argument is ignored here; in the SendBird SDK it asks for each
     * message's meta arrays to be loaded with the message.
     */
    public void getPreviousAndNextMessagesByTimestamp(long ts, int prevLimit, int nextLimit, boolean reverse,
                                                      MessageTypeFilter messageType, String customType,
                                                      List<String> senderUserIds, boolean includeMetaArray,
                                                      final GetMessagesHandler handler) {
        final List<BaseMessage> result = new ArrayList<>();
        SendBirdException error = SendBird.checkConnected();
        if (error == null) {
            synchronized (SendBird.LOCK) {
                List<BaseMessage> before = new ArrayList<>();
                List<BaseMessage> after = new ArrayList<>();
                for (BaseMessage message : visibleMessages()) {
                    if (!matches(message, messageType, customType, senderUserIds)) {
                        continue;
                    }
                    if (message.createdAt <= ts) {
                        before.add(message);
                    } else if (after.size() < nextLimit) {
                        after.add(message);
                    }
                }
                result.addAll(before.subList(Math.max(0, before.size() - prevLimit), before.size()));
                result.addAll(after);
            }
            if (reverse) {
                java.util.Collections.reverse(result);
            }
        }
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(e == null ? result : null, e));
    }

    private static boolean matches(BaseMessage message, MessageTypeFilter type, String customType, List<String> senderUserIds) {
        if (type == MessageTypeFilter.USER && !(message instanceof UserMessage)
                || type == MessageTypeFilter.FILE && !(message instanceof FileMessage)
                || type == MessageTypeFilter.ADMIN && !(message instanceof AdminMessage)) {
            return false;
        }
        if (customType != null && !customType.isEmpty() && !customType.equals(message.customType)) {
            return false;
        }
        if (senderUserIds != null && !senderUserIds.isEmpty()) {
            Sender sender = message instanceof UserMessage ? ((UserMessage) message).sender
                    : message instanceof FileMessage ? ((FileMessage) message).sender : null;
            return sender != null && senderUserIds.contains(sender.userId);
        }
        return true;
    }

    public void getMessageChangeLogsByTimestamp(long ts, GetMessageChangeLogsHandler handler) {
        changeLogsSince(ts, handler);
    }

    public void getMessageChangeLogsByToken(String token, GetMessageChangeLogsHandler handler) {
        long since;
        try {
            since = token == null ? 0 : Long.parseLong(token);
        } catch (NumberFormatException ex) {
            since = 0;
        }
        changeLogsSince(since, handler);
    }

    /** No message is ever edited or deleted in this stand-in, so the logs hold only edits after ts. */
    private void changeLogsSince(long since, final GetMessageChangeLogsHandler handler) {
        final List<BaseMessage> updated = new ArrayList<>();
        final SendBirdException e = SendBird.checkConnected();
        final String token;
        synchronized (SendBird.LOCK) {
            if (e == null) {
                for (BaseMessage message : visibleMessages()) {
                    if (message.updatedAt > message.createdAt && message.updatedAt >= since) {
                        updated.add(message);
                    }
                }
            }
            token = String.valueOf(SendBird.lastTime());
        }
        SendBird.post(() -> handler.onResult(e == null ? updated : null, new ArrayList<Long>(), false, token, e));
    }

    /**
     * Returns the pending message at once; the handler then gets the sent message (id set, state
     * NONE) or the failed one (state FAILED) with the error. Other members' channel handlers get
     * onMessageReceived, every member's handlers onChannelChanged.
     */
    public UserMessage sendUserMessage(UserMessageParams params, final SendUserMessageHandler handler) {
        final UserMessage pending = new UserMessage();
        User me = SendBird.getCurrentUser();
        pending.channelUrl = url;
        pending.createdAt = SendBird.now();
        pending.requestId = UUID.randomUUID().toString();
        pending.requestState = UserMessage.RequestState.PENDING;
        pending.message = params.message == null ? "" : params.message;
        pending.data = params.data == null ? "" : params.data;
        pending.customType = params.customType == null ? "" : params.customType;
        if (me != null) {
            pending.sender = new Sender(me.userId, me.nickname, me.profileUrl);
        }

        SendBirdException error = SendBird.checkConnected();
        UserMessage sent = null;
        GroupChannel channel = SendBird.findChannel(url);
        if (error == null && channel == null) {
            error = new SendBirdException("Channel not found.", 400201);
        }
        if (error == null) {
            synchronized (SendBird.LOCK) {
                if (channel.memberStates.get(me.userId) != Member.MemberState.JOINED) {
                    error = new SendBirdException("Not a member of the channel.", 900020);
                } else if (channel.isBlockedByOtherMember(me.userId)) {
                    error = new SendBirdException("Blocked user send not allowed.", 900080);
                } else {
                    sent = copy(pending);
                    sent.messageId = SendBird.nextMessageId();
                    sent.createdAt = SendBird.now();
                    sent.requestState = UserMessage.RequestState.NONE;
                    channel.messages.add(sent);
                    channel.readAt.put(me.userId, sent.createdAt);
                    channel.typing.remove(me.userId);
                    channel.updatedAt = sent.createdAt;
                }
            }
        }

        if (error != null) {
            final UserMessage failed = copy(pending);
            failed.requestState = UserMessage.RequestState.FAILED;
            final SendBirdException e = error;
            SendBird.post(() -> handler.onSent(failed, e));
        } else {
            final UserMessage message = sent;
            SendBird.post(() -> handler.onSent(message, null));
            final GroupChannel target = channel;
            SendBird.notifyMembers(channel, me.userId, h -> h.onMessageReceived(target, message));
            SendBird.notifyMembers(channel, null, h -> h.onChannelChanged(target));
        }
        return pending;
    }

    private static UserMessage copy(UserMessage m) {
        UserMessage c = new UserMessage();
        c.messageId = m.messageId;
        c.channelUrl = m.channelUrl;
        c.createdAt = m.createdAt;
        c.updatedAt = m.updatedAt;
        c.customType = m.customType;
        c.data = m.data;
        c.message = m.message;
        c.sender = m.sender;
        c.requestId = m.requestId;
        c.requestState = m.requestState;
        return c;
    }
}
