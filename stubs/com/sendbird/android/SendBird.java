/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here; its service
   cannot be reached): a small chat service held in memory and shared by everyone in one run, so
   that two users of one test can talk. Connecting makes a user the current one. Each user of the
   app has a chat user, with the name that the app's server (its stand-in, com.zentalor.backend,
   in this process) gives the user of that chat id. A channel handler hears the events of the
   channels of whoever is connected when an event comes; the user who caused an event hears no
   onMessageReceived, onTypingStatusUpdated or onReadReceiptUpdated of it. Callbacks come on the
   main thread. Reconnect events never occur. */
package com.sendbird.android;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;
import com.zentalor.backend.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendBird {
    public enum ConnectionState {
        OPEN, CLOSED
    }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface UserBlockHandler {
        void onBlocked(User user, SendBirdException e);
    }

    public interface UserUnblockHandler {
        void onUnblocked(SendBirdException e);
    }

    public interface SetChannelInvitationPreferenceHandler {
        void onResult(SendBirdException e);
    }

    /** Passed through only: the app hands none that it reads back. */
    public interface RegisterPushTokenWithStatusHandler {
    }

    public interface GetMyGroupChannelChangeLogsHandler {
        void onResult(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls, boolean hasMore, String token, SendBirdException e);
    }

    /** Every event is a no-op unless overridden; only onMessageReceived must be written. */
    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        }

        public void onMessageDeleted(BaseChannel channel, long msgId) {
        }

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onTypingStatusUpdated(GroupChannel channel) {
        }

        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {
        }

        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {
        }

        public void onUserJoined(GroupChannel channel, User user) {
        }

        public void onUserLeft(GroupChannel channel, User user) {
        }

        public void onUserMuted(BaseChannel channel, User user) {
        }

        public void onUserUnmuted(BaseChannel channel, User user) {
        }

        public void onUserBanned(BaseChannel channel, User user) {
        }

        public void onUserUnbanned(BaseChannel channel, User user) {
        }

        public void onChannelFrozen(BaseChannel channel) {
        }

        public void onChannelUnfrozen(BaseChannel channel) {
        }

        public void onChannelChanged(BaseChannel channel) {
        }

        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
        }

        public void onChannelHidden(GroupChannel channel) {
        }

        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaDataMap) {
        }

        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaDataMap) {
        }

        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {
        }

        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounterMap) {
        }

        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounterMap) {
        }

        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {
        }
    }

    interface ChannelEvent {
        void fire(ChannelHandler handler);
    }

    static final Object LOCK = new Object();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Set<String>> blocked = new HashMap<>();
    private static final Map<String, Boolean> autoAccept = new HashMap<>();
    private static final Map<String, String> pushTokens = new HashMap<>();
    private static final Map<String, Map<String, Long>> leftChannels = new HashMap<>();
    private static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    private static final Map<String, ConnectionHandler> connectionHandlers = new LinkedHashMap<>();
    private static User currentUser;
    private static long lastTime;
    private static long messageIds;
    private static long channelIds;

    public static void connect(String userId, final ConnectHandler handler) {
        if (userId == null || userId.isEmpty()) {
            post(() -> handler.onConnected(null, new SendBirdException("Invalid user id.", 800110)));
            return;
        }
        final User user;
        synchronized (LOCK) {
            if (currentUser != null && !currentUser.userId.equals(userId)) {
                currentUser.lastSeenAt = now();
            }
            user = userFor(userId);
            currentUser = user;
        }
        post(() -> handler.onConnected(user, null));
    }

    public static ConnectionState getConnectionState() {
        return currentUser == null ? ConnectionState.CLOSED : ConnectionState.OPEN;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler handler) {
        final SendBirdException error = checkConnected();
        if (error == null) {
            synchronized (LOCK) {
                currentUser.nickname = nickname == null ? "" : nickname;
                currentUser.profileUrl = profileUrl == null ? "" : profileUrl;
            }
        }
        post(() -> handler.onUpdated(error));
    }

    /**
     * The handler is never called, unlike the SDK, which reports the registration's status to it;
     * the token is stored only while someone is connected, and with no current user the call has
     * no effect and reports no error.
     */
    public static void registerPushTokenForCurrentUser(String token, RegisterPushTokenWithStatusHandler handler) {
        synchronized (LOCK) {
            if (currentUser != null) {
                pushTokens.put(currentUser.userId, token);
            }
        }
    }

    /**
     * An empty body: here the connection never drops when the app goes to the background, while
     * the SDK with this on disconnects in the background and reconnects in the foreground.
     */
    public static void setAutoBackgroundDetection(boolean autoBackgroundDetection) {
    }

    public static void setChannelInvitationPreference(boolean autoAcceptInvitation, final SetChannelInvitationPreferenceHandler handler) {
        final SendBirdException error = checkConnected();
        if (error == null) {
            synchronized (LOCK) {
                autoAccept.put(currentUser.userId, autoAcceptInvitation);
            }
        }
        post(() -> handler.onResult(error));
    }

    public static void blockUser(final User user, final UserBlockHandler handler) {
        final SendBirdException error = checkConnected();
        if (error == null) {
            synchronized (LOCK) {
                blocked.computeIfAbsent(currentUser.userId, k -> new HashSet<>()).add(user.getUserId());
            }
        }
        post(() -> handler.onBlocked(error == null ? user : null, error));
    }

    public static void unblockUser(User user, final UserUnblockHandler handler) {
        final SendBirdException error = checkConnected();
        if (error == null) {
            synchronized (LOCK) {
                Set<String> set = blocked.get(currentUser.userId);
                if (set != null) {
                    set.remove(user.getUserId());
                }
            }
        }
        post(() -> handler.onUnblocked(error));
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        synchronized (LOCK) {
            channelHandlers.put(identifier, handler);
        }
    }

    public static void removeChannelHandler(String identifier) {
        synchronized (LOCK) {
            channelHandlers.remove(identifier);
        }
    }

    public static void addConnectionHandler(String identifier, ConnectionHandler handler) {
        synchronized (LOCK) {
            connectionHandlers.put(identifier, handler);
        }
    }

    public static void removeConnectionHandler(String identifier) {
        synchronized (LOCK) {
            connectionHandlers.remove(identifier);
        }
    }

    public static void getMyGroupChannelChangeLogsByTimestamp(long ts, List<String> customTypes, boolean includeEmpty,
                                                              GetMyGroupChannelChangeLogsHandler handler) {
        channelChangeLogsSince(ts, customTypes, includeEmpty, handler);
    }

    public static void getMyGroupChannelChangeLogsByToken(String token, List<String> customTypes, boolean includeEmpty,
                                                          GetMyGroupChannelChangeLogsHandler handler) {
        long since;
        try {
            // A token is the service clock's last value as a decimal string, so a token of "42"
            // lists changes from 43 on; a null or unparseable token starts from 0 and so lists
            // every channel of the user.
            since = token == null ? 0 : Long.parseLong(token) + 1;
        } catch (NumberFormatException e) {
            since = 0;
        }
        channelChangeLogsSince(since, customTypes, includeEmpty, handler);
    }

    /** The current user's channels changed at or after since, and those the user left since then. */
    private static void channelChangeLogsSince(long since, List<String> customTypes, boolean includeEmpty,
                                               final GetMyGroupChannelChangeLogsHandler handler) {
        final SendBirdException error = checkConnected();
        final List<GroupChannel> updated = new ArrayList<>();
        final List<String> deleted = new ArrayList<>();
        final String token;
        synchronized (LOCK) {
            if (error == null) {
                String me = currentUser.userId;
                for (GroupChannel channel : channels.values()) {
                    if (channel.memberStates.containsKey(me) && channel.updatedAt >= since
                            && (customTypes == null || customTypes.contains(channel.customType))
                            && (includeEmpty || !channel.visibleMessages().isEmpty())) {
                        updated.add(channel);
                    }
                }
                Map<String, Long> left = leftChannels.get(me);
                if (left != null) {
                    for (Map.Entry<String, Long> entry : left.entrySet()) {
                        if (entry.getValue() >= since) {
                            deleted.add(entry.getKey());
                        }
                    }
                }
            }
            token = String.valueOf(lastTime);
        }
        // hasMore is always false and every match comes in this one reply, where the SDK pages
        // change logs and sets hasMore while more remain.
        post(() -> handler.onResult(error == null ? updated : null, error == null ? deleted : null, false, token, error));
    }

    // ---- the in-memory service ----

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static SendBirdException checkConnected() {
        return currentUser == null ? new SendBirdException("Connection must be made before you send any request.", 800101) : null;
    }

    /** A clock that never gives the same value twice, so messages keep their order. */
    static long now() {
        synchronized (LOCK) {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }
    }

    static long lastTime() {
        synchronized (LOCK) {
            return lastTime;
        }
    }

    static long nextMessageId() {
        synchronized (LOCK) {
            return ++messageIds;
        }
    }

    static long nextChannelId() {
        synchronized (LOCK) {
            return ++channelIds;
        }
    }

    static GroupChannel findChannel(String url) {
        synchronized (LOCK) {
            return url == null ? null : channels.get(url);
        }
    }

    static User findUser(String userId) {
        synchronized (LOCK) {
            return users.get(userId);
        }
    }

    static User userFor(String userId) {
        synchronized (LOCK) {
            User user = users.get(userId);
            if (user == null) {
                user = new User(userId, appUserName(userId), "");
                users.put(userId, user);
            }
            return user;
        }
    }

    /**
     * The name the app's server has for the user of this chat id ("prod_<user id>", the one form
     * the app connects with; see com.zentalor.backend.ChatEndpoints), or "" for any other id.
     */
    private static String appUserName(String userId) {
        State state = Backend.state();
        if (state == null || !userId.matches("prod_\\d+")) {
            return "";
        }
        synchronized (state) {
            JsonObject user = state.find("users", Integer.parseInt(userId.substring("prod_".length())));
            return user == null ? "" : (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim();
        }
    }

    static boolean autoAccepts(String userId) {
        synchronized (LOCK) {
            Boolean value = autoAccept.get(userId);
            return value == null || value;
        }
    }

    static boolean hasBlocked(String blocker, String userId) {
        synchronized (LOCK) {
            Set<String> set = blocked.get(blocker);
            return set != null && set.contains(userId);
        }
    }

    static boolean isBlockedByCurrentUser(String userId) {
        synchronized (LOCK) {
            return currentUser != null && hasBlocked(currentUser.userId, userId);
        }
    }

    static void recordLeft(String userId, String channelUrl, long time) {
        synchronized (LOCK) {
            leftChannels.computeIfAbsent(userId, k -> new HashMap<>()).put(channelUrl, time);
        }
    }

    /** The users who hear an event of the channel: its members now, less exceptUserId. */
    static Set<String> recipients(GroupChannel channel, String exceptUserId) {
        synchronized (LOCK) {
            Set<String> set = new HashSet<>(channel.memberStates.keySet());
            set.remove(exceptUserId);
            return set;
        }
    }

    /** When the event comes, every handler hears it if the user connected then is one of the recipients. */
    static void deliver(final Set<String> recipients, final ChannelEvent event) {
        post(() -> {
            List<ChannelHandler> list;
            synchronized (LOCK) {
                if (currentUser == null || !recipients.contains(currentUser.userId)) {
                    return;
                }
                list = new ArrayList<>(channelHandlers.values());
            }
            for (ChannelHandler handler : list) {
                event.fire(handler);
            }
        });
    }

    static void notifyMembers(GroupChannel channel, String exceptUserId, ChannelEvent event) {
        deliver(recipients(channel, exceptUserId), event);
    }

    static void notifyOwnHandlers(String userId, ChannelEvent event) {
        deliver(Collections.singleton(userId), event);
    }
}
