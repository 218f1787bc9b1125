/*
 * Keeps a sorted, filtered and paged list of group channels for one GroupChannelListQuery and
 * reports each change to a listener as INSERT, UPDATE, REMOVE or MOVE events. The constructor
 * registers with SyncController, SubscriptionHub and ChannelChangeLogSync, and dispose undoes
 * these and shuts down the executor. fetchChannels pages in channels from the syncer's cache after
 * the last managed one, while change logs reach upsertChannels and removeChannelUrls through
 * syncCallback. All changes to channels, channelTokens and cursor run as tasks on the
 * single-thread executor, one after another, and listener calls go through SyncManager2.dispatch.
 * cursor holds the sort value of the last loaded channel; incoming channels that sort after it
 * stay out until a later page brings them in.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.Member;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelSyncManager {

    private static final String LOG_TAG = "d";

    /**
     * Read when each dispatched event runs; while it is null, events are dropped.
     */
    private com.sendbird.syncmanager.handler.ChannelChangeListener listener;
    private GroupChannelListQuery query;                                // querying conditions
    /**
     * After dispose, postToExecutor drops new tasks instead of handing them to this executor.
     */
    private ExecutorService executor;                                   // process all diffs inside one thread

    /**
     * Plain ArrayList with no lock, so it is read and changed only inside executor tasks;
     * applyChanges re-sorts it with channelOrder.
     */
    private List<GroupChannel> channels = new ArrayList<>();            // managed channels
    /**
     * Holds the sort value each managed channel had when last added or moved, keyed by getUrl(); a
     * different value later means a move rather than an update.
     */
    private Map<String, String> channelTokens = new ConcurrentHashMap<>();
    /**
     * Empty until a channel is loaded; isOlderThanCursor treats an empty cursor as older for every
     * channel, so applyChanges inserts nothing before the first page.
     */
    private String cursor = "";                                        // cursor for next loading
    /**
     * Set under fetchChannels' lock and cleared at the end of the loadChannels task, so a second
     * fetch between the two gets an error instead of loading.
     */
    private boolean loading = false;
    private boolean disposed = false;

    /**
     * Follows query.getOrder(), which is read on every comparison.
     */
    private Comparator<GroupChannel> channelOrder = new Comparator<GroupChannel>() {
        @Override
        public int compare(final GroupChannel lhs, final GroupChannel rhs) {
            return compareChannels(lhs, rhs, query.getOrder());
        }
    };


    /**
     * Kept in a field so dispose can remove the same listener object it added. Incoming channels
     * are passed to upsertChannels before the removed urls are passed on.
     */
    private ChannelChangeLogSync.ChangeLogListener syncCallback = new ChannelChangeLogSync.ChangeLogListener() {
        @Override
        public void onChangeLogs(List<GroupChannel> channels, List<String> removedList) {
            upsertChannels(channels);
            removeChannelUrls(removedList);
        }
    };

    private String logPrefix = "";
    String getLogPrefix() { return logPrefix; }

    /**
     * Registers with SyncController and SubscriptionHub and starts change-log sync; no listener is
     * set yet, so events that run before setListener are dropped.
     */
    public ChannelSyncManager(GroupChannelListQuery query) {
        this.query = query;
        this.executor = Executors.newSingleThreadExecutor();
        SyncController.getInstance().addListener(this);

        SubscriptionHub.getInstance().startChannel(query);
        ChannelChangeLogSync.getInstance().addListener(syncCallback);
        ChannelChangeLogSync.getInstance().start(false);
    }

    public void setListener(com.sendbird.syncmanager.handler.ChannelChangeListener listener) {
        this.listener = listener;
    }

    public GroupChannelListQuery getQuery() { return this.query; }

    /**
     * disposed is set before the executor stops, so callbacks still coming back from queryChannels
     * find the flag and post nothing. shutdownNow also discards tasks still queued.
     */
    public void dispose() {
        Logger.log(LOG_TAG, "remove()");
        this.disposed = true;
        SyncController.getInstance().removeListener(this);
        ChannelChangeLogSync.getInstance().removeListener(syncCallback);
        this.executor.shutdownNow();
        SubscriptionHub.getInstance().stopChannel(query);
    }

    /**
     * Synchronized so two callers cannot both see loading as false. A call made while loading is
     * true gets the error from SyncErrors.createError(810200) through SyncManager2.dispatch and
     * leaves the running load alone.
     */
    public synchronized void fetchChannels(final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.log(LOG_TAG, "fetch()");

        if (this.loading) {
            Logger.log(LOG_TAG, "Loading is already in progress. Finish fetch");

            SyncManager2.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810200));
                    }
                }
            });

            return;
        }

        this.loading = true;
        // Asks for one full page of query.getLimit() channels.
        loadChannels(query.getLimit(), callback);
    }

    void onStart() {

    }

    void onStop() {

    }


    /**
     * Handles one channel: it is filtered against the query, then either merged through
     * applyChanges or, in one case, added directly and made the cursor. A null channel is ignored.
     */
    void upsertChannel(final GroupChannel channel) {
        Logger.log(LOG_TAG, "upsertChannel.");

        if (channel == null) {
            return;
        }

        SyncController.getInstance().getSyncer().queryChannels(query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder(), new ChannelCache.QueryCallback() {
            @Override
            public void onComplete(final GroupChannelListQuery channelListQuery, final String token, SendBirdException e) {
                postToExecutor(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupChannel> changedChannels = filterChannels(Collections.singletonList(channel));

                        if (changedChannels.size() == 0) {
                            // filtered out.
                            return;
                        }

                        // Direct insert happens only for an empty list with a query present, hasNext()
                        // false and no token. In that case an empty cursor would make applyChanges
                        // count the channel as older and ignore it.
                        if (channelListQuery == null || channelListQuery.hasNext() || (token != null && !token.isEmpty()) || channels.size() != 0) {
                            applyChanges(changedChannels);
                            return;
                        }

                        // empty list without a query token: insert the channel directly and move the cursor to it.
                        channels.add(channel);

                        // The new channel is the only managed one, so the cursor takes its sort
                        // value and later channels that sort after it count as older.
                        // channelTokens records the same value so a later change can be told apart
                        // as a move or an update.
                        cursor = SyncUtils.getSortValue(channel, query);
                        channelTokens.put(channel.getUrl(), cursor);

                        notifyChannelEvent(changedChannels, ChannelEventAction.INSERT);
                    }
                });
            }
        });
    }

    /**
     * Runs after SubscriptionHub completes a subscription made when a page came up short, and
     * loads only the missing count. It passes no callback and does not touch loading.
     */
    private class InsufficientCountListener implements SubscriptionHub.CompletionCallback {
        private int insufficientCount = 0;

        InsufficientCountListener(int insufficientCount) {
            this.insufficientCount = insufficientCount;
        }

        @Override
        public void onComplete(final SendBirdException e) {
            Logger.log(LOG_TAG, getLogPrefix() + " onSynced. insufficientChannelCount = " + insufficientCount);
            loadChannels(insufficientCount, null);
        }
    }

    // method for RES comming from Incremental Chagne logs
    void upsertChannels(final List<GroupChannel> channels) {
        // Nothing is queried or posted for a null or empty list.
        if (channels == null || channels.size() == 0) {
            return;
        }

        Logger.log(LOG_TAG, "upsertChannels. size = " + channels.size());

        SyncController.getInstance().getSyncer().queryChannels(query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder(), new ChannelCache.QueryCallback() {
            @Override
            public void onComplete(final GroupChannelListQuery channelListQuery, final String token, SendBirdException e) {
                postToExecutor(new Runnable() {
                    @Override
                    public void run() {
                        // Channels that fail the query's filters are dropped before applyChanges,
                        // so they never enter the list.
                        List<GroupChannel> changedChannels = filterChannels(channels);

                        if (changedChannels.size() == 0) {
                            // filtered out.
                            return;
                        }

                        applyChanges(changedChannels);
                    }
                });
            }
        });
    }

    /**
     * Removes each managed channel whose getUrl() equals any given value, at most once per channel, and
     * sends one REMOVE event for all of them.
     */
    void removeChannelUrls(final List<String> channelUrls) {
        // Logs before posting; the removal itself runs on the executor against the managed list.
        Logger.log(LOG_TAG, "removeChannelUrls. size = " + channelUrls.size());

        postToExecutor(new Runnable() {
            @Override
            public void run() {
                List<GroupChannel> deletedChannels = new ArrayList<>();

                // Removing through the iterator keeps the walk over channels valid while entries
                // are dropped.
                Iterator<GroupChannel> it = channels.iterator();
                while (it.hasNext()) {
                    GroupChannel channel = it.next();

                    for (String channelUrl : channelUrls) {
                        if (channel.getUrl().equals(channelUrl)) {
                            deletedChannels.add(channel);
                            // channelTokens loses the url too, so a later upsert of the same url
                            // counts as new and is checked against the cursor.
                            channelTokens.remove(channelUrl);
                            it.remove();
                            break;
                        }
                    }
                }

                // Urls that match no managed channel add nothing; if none match, no event is sent.
                notifyChannelEvent(deletedChannels, ChannelEventAction.REMOVE);
            }
        });
    }

    /**
     * Appends the next page from the syncer's cached channels, after the last managed channel.
     * Example: managed [A, B], sorted filtered [A, B, C, D] and getLimit() = 1 add C. If the last managed
     * channel is not among the filtered channels, nothing is added.
     */
    private void loadChannels(final int limit, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.log(LOG_TAG, getLogPrefix() + " fetch() limit = " + limit);

        SyncController.getInstance().getSyncer().queryChannels(this.query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder(), new ChannelCache.QueryCallback() {
            @Override
            public void onComplete(final GroupChannelListQuery channelListQuery, final String token, SendBirdException e) {
                postToExecutor(new Runnable() {
                    @Override
                    public void run() {
                        long now = System.currentTimeMillis();

                        // Pages from the syncer's whole cached list each time, filtered and sorted
                        // the same way applyChanges keeps the managed list, so positions line up
                        // with channels.
                        List<GroupChannel> syncerChannels = SyncController.getInstance().getSyncer().getChannels();
                        List<GroupChannel> filteredChannels = filterChannels(syncerChannels);

                        Collections.sort(filteredChannels, channelOrder);

                        List<GroupChannel> tobeAdded = new ArrayList<>();

                        // lastChannel is where the previous page ended; every filtered channel up
                        // to and including it is skipped.
                        GroupChannel lastChannel = (channels.size() == 0) ? null : channels.get(channels.size() - 1);
                        boolean isNextMatchPossible = (lastChannel == null);    // 기준이 될 cursor channel이 없으면 무조건 다 add.
                        for (int i = 0; i < filteredChannels.size(); i++) {
                            GroupChannel channel = filteredChannels.get(i);

                            if (!isNextMatchPossible) {
                                if (channel.getUrl().equals(lastChannel.getUrl())) {
                                    isNextMatchPossible = true;
                                }

                                // cursor에 일치하는 채널을 찾아 next부터 처리한다.
                                continue;
                            }

                            // channel은 cursor channel 다음 위치. 따라서 query의 TOKEN과 비교해서 token보다 새롭다면 skip한다.
                            if (channelListQuery != null && channelListQuery.hasNext() && isNewerThanToken(channel, token)) {
                                // While hasNext() is true, channels newer than the stored query token
                                // are skipped; an empty token skips none.
                                continue;
                            }

                            tobeAdded.add(channel);
                            // Each pass takes at most getLimit() channels; limit only sets the shortfall
                            // below.
                            if (tobeAdded.size() >= query.getLimit()) {
                                break;
                            }
                        }

                        // Recording each added channel's sort value lets applyChanges later tell
                        // an update (same value) from a move (new value).
                        for (GroupChannel addingChannel : tobeAdded) {
                            String sortValue = SyncUtils.getSortValue(addingChannel, query);
                            channelTokens.put(addingChannel.getUrl(), sortValue);
                        }

                        channels.addAll(tobeAdded);

                        // The cursor moves to the last managed channel's sort value; with nothing
                        // managed it keeps its old value.
                        if (channels.size() > 0) {
                            cursor = SyncUtils.getSortValue(channels.get(channels.size() - 1), query);
                        }

                        notifyChannelEvent(tobeAdded, ChannelEventAction.INSERT);

                        // Example: limit 20 and 15 added give a shortfall of 5, so a
                        // SubscriptionHub subscription is made and InsufficientCountListener later
                        // calls loadChannels(5, null). A full page makes no subscription.
                        if (tobeAdded.size() < limit) {
                            int insufficientChannelCount = limit - tobeAdded.size();
                            SubscriptionHub.getInstance().subscribe(ChannelSyncManager.this,
                                    new InsufficientCountListener(insufficientChannelCount));
                        }

                        // Cleared after the events are queued and any subscription is made; the
                        // callback is then called on the executor thread, not through dispatch.
                        loading = false;

                        if (callback != null) {
                            callback.onCompleted(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sorts each incoming channel into one of four groups by whether channelTokens knows its url
     * and where it falls against the cursor. A known channel that now sorts after the cursor is
     * removed; one whose sort value equals its token is updated; otherwise it is moved and its
     * token renewed. An unknown channel is inserted unless it sorts after the cursor. Example:
     * with token "500" stored for X and getSortValue giving "700", X is moved and its token
     * becomes "700".
     */
    private void applyChanges(List<GroupChannel> incomingList) {
        List<GroupChannel> tobeInserted = new ArrayList<>();
        List<GroupChannel> tobeUpdated = new ArrayList<>();
        List<GroupChannel> tobeRemoved = new ArrayList<>();
        List<GroupChannel> tobeMoved = new ArrayList<>();

        // Replacing first makes the list hold the incoming objects, so updated and moved entries
        // carry the new data before the list is sorted.
        replaceChannels(incomingList);

        for (GroupChannel incomingChannel : incomingList) {
            String sortValue = SyncUtils.getSortValue(incomingChannel, query);

            if (channelTokens.containsKey(incomingChannel.getUrl())) {
                if (isOlderThanCursor(incomingChannel)) {
                    // remove. cursor 밖이므로 cache에서도 삭제한다.
                    tobeRemoved.add(incomingChannel);
                    channelTokens.remove(incomingChannel.getUrl());
                    removeChannel(incomingChannel);
                } else if (sortValue.equals(channelTokens.get(incomingChannel.getUrl()))) {
                    // update
                    tobeUpdated.add(incomingChannel);
                } else {
                    tobeMoved.add(incomingChannel);
                    channelTokens.put(incomingChannel.getUrl(), sortValue);
                }
            } else {
                // Example under CHRONOLOGICAL with cursor "1000": a new channel with
                // getCreatedAt() 1100 compares as -1 and is inserted; one with 900 compares as 1
                // and is ignored.
                if (!isOlderThanCursor(incomingChannel)) {
                    tobeInserted.add(incomingChannel);
                    channelTokens.put(incomingChannel.getUrl(), sortValue);
                    channels.add(incomingChannel);
                } else {
                    // ignore. cursor 아래에 속한 채널이므로 cache에도 넣지 않는다.
                }
            }
        }

        // Inserted channels were appended and moved ones kept their old index, so this sort puts
        // both where channelOrder wants them.
        Collections.sort(channels, channelOrder);

        // Events go out in a fixed order: inserts, removals, moves, then updates; empty groups
        // send nothing.
        notifyChannelEvent(tobeInserted, ChannelEventAction.INSERT);
        notifyChannelEvent(tobeRemoved, ChannelEventAction.REMOVE);
        notifyChannelEvent(tobeMoved, ChannelEventAction.MOVE);
        notifyChannelEvent(tobeUpdated, ChannelEventAction.UPDATE);
    }

    /**
     * Replaces only the first list entry whose getUrl() matches; null entries on either side are
     * skipped.
     */
    private void replaceChannels(List<GroupChannel> changedChannels) {
        if (changedChannels == null) {
            return;
        }

        for (GroupChannel changedChannel : changedChannels) {
            if (changedChannel == null) {
                continue;
            }

            for (int i = 0; i < channels.size(); i++) {
                GroupChannel cachedChannel = channels.get(i);
                if (cachedChannel != null) {
                    if (changedChannel.getUrl().equals(cachedChannel.getUrl())) {
                        channels.set(i, changedChannel);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Checking first avoids calling execute on a shut-down executor, which would throw
     * RejectedExecutionException; such tasks are dropped without notice.
     */
    private void postToExecutor(Runnable runnable) {
        if (executor.isShutdown() || this.disposed) {
            return;
        }

        executor.execute(runnable);
    }

    /**
     * True when the channel sorts after the token under the query order. Example under
     * CHRONOLOGICAL: token "1000" and getCreatedAt() 900 give 1, so the result is true.
     */
    private boolean isNewerThanToken(GroupChannel channel, String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }

        return compareToToken(channel, token, query.getOrder()) > 0;
    }

    /**
     * Same test against cursor, but an empty or null cursor counts every channel as older. A
     * channel whose sort value equals the cursor compares as 0 and is not older.
     */
    private boolean isOlderThanCursor(GroupChannel channel) {
        if (cursor == null || cursor.isEmpty()) {
            return true;
        }

        return compareToToken(channel, cursor, query.getOrder()) > 0;
    }

    /**
     * Removes only the first entry with the same getUrl().
     */
    private void removeChannel(GroupChannel channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channel.getUrl().equals(channels.get(i).getUrl())) {
                channels.remove(i);
                break;
            }
        }
    }

    /**
     * Negative means a sorts first. CHRONOLOGICAL puts larger getCreatedAt() first. LATEST_LAST_MESSAGE uses
     * getLastMessage().getCreatedAt(), or getCreatedAt() when getLastMessage() is null. CHANNEL_NAME_ALPHABETICAL sorts ascending by getName(). Any
     * other order compares equal.
     */
    private int compareChannels(GroupChannel a, GroupChannel b, GroupChannelListQuery.Order order) {
        switch (order) {
            case CHRONOLOGICAL:
                if (a.getCreatedAt() > b.getCreatedAt()) {
                    return -1;
                } else if (a.getCreatedAt() < b.getCreatedAt()) {
                    return 1;
                }

                return 0;
            case LATEST_LAST_MESSAGE:
                BaseMessage lastMessageA = a.getLastMessage();
                BaseMessage lastMessageB = b.getLastMessage();

                long lastTs1 = (lastMessageA != null) ? lastMessageA.getCreatedAt() : a.getCreatedAt();
                long lastTs2 = (lastMessageB != null) ? lastMessageB.getCreatedAt() : b.getCreatedAt();

                if (lastTs1 > lastTs2) {
                    return -1;
                } else if (lastTs1 < lastTs2) {
                    return 1;
                }

                return 0;
            case CHANNEL_NAME_ALPHABETICAL:
                return a.getName().compareTo(b.getName());
        }

        return 0;
    }

    /**
     * Same ordering as compareChannels, against a stored sort value: positive means the channel
     * sorts after the token. Example: token "1000" and getCreatedAt() 1500 under CHRONOLOGICAL give -1.
     * Numeric orders need a token Long.valueOf can parse, or NumberFormatException is thrown.
     */
    private int compareToToken(GroupChannel channel, String token, GroupChannelListQuery.Order order) {
        switch (order) {
            case CHRONOLOGICAL:
                long oldTs = (long)Long.valueOf(token);
                if (channel.getCreatedAt() > oldTs) {
                    return -1;
                } else if (channel.getCreatedAt() < oldTs) {
                    return 1;
                }

                return 0;
            case LATEST_LAST_MESSAGE:
                long lastTs = channel.getLastMessage() == null ? channel.getCreatedAt() : channel.getLastMessage().getCreatedAt();
                long lastTsOld = (long)Long.valueOf(token);

                if (lastTs > lastTsOld) {
                    return -1;
                } else if (lastTs < lastTsOld) {
                    return 1;
                }

                return 0;
            case CHANNEL_NAME_ALPHABETICAL:
                return channel.getName().compareTo(token);
        }

        return 0;
    }

    /**
     * Each list passed in is built fresh by its caller and not changed later, so the listener gets
     * it as it was. listener is read only when the dispatched runnable runs.
     */
    private void notifyChannelEvent(List<GroupChannel> list, ChannelEventAction action) {
        if (list == null || list.size() == 0) {
            return;
        }

        Logger.log(LOG_TAG, "onChannelEvent. list size = " + list.size() + ", action = " + action);

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChannelEvent(ChannelSyncManager.this, list, action);
                }
            }
        });
    }


    /**
     * A channel is kept only if it passes every filter the query sets; list and string filters
     * left null are skipped. The result is a new list in input order.
     */
    private List<GroupChannel> filterChannels(List<GroupChannel> channels) {
        List<GroupChannel> filteredChannels = new ArrayList<>();

        for (GroupChannel channel : channels) {

            // When isIncludeEmpty() is false, channels with null getLastMessage() are dropped.
            if (!query.isIncludeEmpty() && channel.getLastMessage() == null) {
                continue;
            }

            if (query.getSuperChannelFilter() == GroupChannelListQuery.SuperChannelFilter.SUPER_CHANNEL_ONLY && !channel.isSuper()) {
                continue;
            }

            if (query.getSuperChannelFilter() == GroupChannelListQuery.SuperChannelFilter.NONSUPER_CHANNEL_ONLY && channel.isSuper()) {
                continue;
            }

            if (query.getPublicChannelFilter() == GroupChannelListQuery.PublicChannelFilter.PUBLIC && !channel.isPublic()) {
                continue;
            }

            if (query.getPublicChannelFilter() == GroupChannelListQuery.PublicChannelFilter.PRIVATE && channel.isPublic()) {
                continue;
            }

            // Matches on a substring of getUrl(), not on equality.
            List<String> channelUrlsContains = query.getChannelUrlsFilter();
            if (channelUrlsContains != null) {
                boolean matched = false;
                for (String channelUrl : channelUrlsContains) {
                    if (channel.getUrl().contains(channelUrl)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    continue;
                }
            }

            String customTypeStartWith = query.getCustomTypeStartsWithFilter();
            if (customTypeStartWith != null) {
                if (!channel.getCustomType().startsWith(customTypeStartWith)) {
                    continue;
                }
            }

            List<String> customTypeOneOf = query.getCustomTypesFilter();
            if (customTypeOneOf != null) {
                boolean matched = false;
                for (String customType : customTypeOneOf) {
                    // The custom type must equal one of the listed values exactly.
                    if (channel.getCustomType().equals(customType)) {
                        matched = true;
                        break;
                    }
                }

                if (!matched) {
                    continue;
                }
            }

            // Sizes must match and every member's getUserId() must be in the list, so with distinct ids
            // the two sets are equal.
            List<String> userIdEquals = query.getUserIdsExactFilter();
            if (userIdEquals != null) {
                if (channel.getMembers().size() != userIdEquals.size()) {
                    continue;
                }

                boolean matched = true;
                for (Member member : channel.getMembers()) {
                    boolean memberMatched = false;
                    for (String userId : userIdEquals) {
                        if (userId.equals(member.getUserId())) {
                            memberMatched = true;
                            break;
                        }
                    }

                    if (!memberMatched) {
                        matched = false;
                        break;
                    }
                }

                if (!matched) {
                    continue;
                }
            }

            List<String> userIdsIncludeIn = query.getUserIdsIncludeFilter();
            if (userIdsIncludeIn != null) {
                int count = 0;
                // count is the number of listed user ids found among the members. Example with
                // [u1, u2] and a channel whose members include only u1: count is 1, so AND drops
                // the channel and OR keeps it.
                for (String userId : userIdsIncludeIn) {
                    for (Member member : channel.getMembers()) {
                        if (member.getUserId().equals(userId)) {
                            count++;
                            break;
                        }
                    }
                }

                if ((query.getUserIdsIncludeFilterQueryType() == GroupChannelListQuery.QueryType.AND &&
                        count < userIdsIncludeIn.size()) ||
                    (query.getUserIdsIncludeFilterQueryType() == GroupChannelListQuery.QueryType.OR &&
                        count == 0)) {
                    continue;
                }
            }

            String nicknameContains = query.getNicknameContainsFilter();
            if (nicknameContains != null) {
                boolean memberMatched = false;
                for (Member member : channel.getMembers()) {
                    // The channel is kept when any member's nickname contains the text.
                    if (member.getNickname().contains(nicknameContains)) {
                        memberMatched = true;
                        break;
                    }
                }

                if (!memberMatched) {
                    continue;
                }
            }

            String channelNameContains = query.getChannelNameContainsFilter();
            if (channelNameContains != null) {
                if (!channel.getName().contains(channelNameContains)) {
                    continue;
                }
            }

            // ALL keeps every state, JOINED needs JOINED, and any other filter value needs
            // INVITED.
            if (query.getMemberStateFilter() != GroupChannelListQuery.MemberStateFilter.ALL) {
                if (query.getMemberStateFilter() == GroupChannelListQuery.MemberStateFilter.JOINED) {
                    if (!channel.getMyMemberState().equals(Member.MemberState.JOINED)) {
                        continue;
                    }
                } else {
                    if (channel.getMyMemberState() != Member.MemberState.INVITED) {
                        continue;
                    }
                }
            }

            filteredChannels.add(channel);
        }

        return filteredChannels;
    }
}
