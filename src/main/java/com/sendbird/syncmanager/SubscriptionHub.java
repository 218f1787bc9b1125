/*
 * Groups channel-list background syncs and their waiting subscribers under a key built from the
 * query's custom-type filter, include-empty flag and order. startChannel creates one
 * ChannelBackgroundSync per key and acquires it. When that sync completes, its callback publishes
 * the result to every ChannelSyncManager subscribed under the same key and then forgets those
 * subscriptions. stopAll and startAll release and re-acquire every sync without dropping it, while
 * stopChannel and reset discard syncs.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SubscriptionHub {
    private static final String TAG = "h";

    private static SubscriptionHub instance;
    /**
     * Syncs per query key. Entries stay until stopChannel or reset removes them.
     */
    private final Map<String, ChannelBackgroundSync> channelSyncs = new ConcurrentHashMap<>();
    /**
     * One-shot subscriptions per query key. Each publish takes a key's whole list out of the map.
     */
    private final Map<String, List<Subscription>> subscribers = new ConcurrentHashMap<>();

    private SubscriptionHub() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    static SubscriptionHub getInstance() {
        if (instance == null) {
            instance = new SubscriptionHub();
        }

        return instance;
    }

    void reset() {
        // Each sync is released before both maps are cleared, so subscribers still waiting are
        // dropped without being called.
        for (ChannelBackgroundSync channelSync : channelSyncs.values()) {
            channelSync.release();
        }

        channelSyncs.clear();
        subscribers.clear();
    }

    void stopAll() {
        for (ChannelBackgroundSync channelSync : channelSyncs.values()) {
            channelSync.release();
        }
    }

    void startAll() {
        // While SyncManager2 reports paused, nothing is acquired, so syncs stay released until a
        // later startAll.
        if (SyncManager2.getInstance().isPaused()) {
            return;
        }

        for (ChannelBackgroundSync channelSync : channelSyncs.values()) {
            channelSync.acquire();
        }
    }

    void startChannel(GroupChannelListQuery query) {
        final String identifier = identifierOf(query);
        // Only the first start for a key builds a sync. Later calls with an equal query reuse it
        // and only call acquire() again.
        if (channelSyncs.containsKey(identifier) == false) {
            channelSyncs.put(identifier, new ChannelBackgroundSync(query, new CompletionCallback() {
                @Override
                public void onComplete(SendBirdException e) {
                    publish(identifier, e);
                }
            }));
        }

        ChannelBackgroundSync channelSync = channelSyncs.get(identifier);
        if (channelSync != null) {
            channelSync.acquire();
        }
    }

    void stopChannel(GroupChannelListQuery query) {
        final String identifier = identifierOf(query);

        // The sync is removed before release, so a later startChannel for the same key builds a
        // new one. Subscribers for the key are kept.
        ChannelBackgroundSync channelSync = channelSyncs.remove(identifier);
        if (channelSync != null) {
            channelSync.release();
        }
    }

    void subscribe(ChannelSyncManager manager, CompletionCallback callback) {
        synchronized (this) {
            String identifier = identifierOf(manager.getQuery());
            Logger.log(TAG, "subscribe. identifier = " + identifier);

            // Listeners are matched by identity. Subscribing the same manager again replaces its
            // callback instead of adding a second entry, so it is called once per publish.
            List<Subscription> list = subscribers.get(identifier);
            if (list != null) {
                boolean found = false;
                for (Subscription subscription : list) {
                    if (subscription.listener == manager) {
                        subscription.callback = callback;
                        found = true;
                        break;
                    }
                }

                if (found == false) {
                    list.add(new Subscription(manager, callback));
                }
            } else {
                list = new ArrayList<>();
                list.add(new Subscription(manager, callback));
                subscribers.put(identifier, list);
            }
        }
    }

    private void publish(String identifier, SendBirdException e) {
        Logger.log(TAG, "publish. identifier = " + identifier);

        List<Subscription> list;
        synchronized (this) {
            // The list is taken out of the map under the lock, so each subscription fires at most
            // once. A subscribe arriving while callbacks run starts a new list for the next
            // publish, and the callbacks themselves run outside the lock.
            list = subscribers.remove(identifier);
            if (list != null) {
                list = new ArrayList<>(list);
            }
        }
        if (list != null && list.size() > 0) {
            for (Subscription subscription: list) {
                if (subscription.callback != null) {
                    subscription.callback.onComplete(e);
                }
            }
        }
    }

    /**
     * Joins three parts with "_", so queries that agree on getCustomTypesFilter(), isIncludeEmpty() and getOrder() share one sync and one
     * subscriber list.
     */
    private String identifierOf(GroupChannelListQuery query) {
        return SyncUtils.joinKeys(query.getCustomTypesFilter())
                + "_" + query.isIncludeEmpty()
                + "_" + SyncUtils.getOrderIndex(query.getOrder());
    }

    interface CompletionCallback {
        void onComplete(SendBirdException e);
    }

    class Subscription {
        ChannelSyncManager listener;
        CompletionCallback callback;

        /**
         * Subscriptions are only built inside subscribe; callback may later be replaced there for
         * the same listener.
         */
        Subscription(ChannelSyncManager listener, CompletionCallback callback) {
            this.listener = listener;
            this.callback = callback;
        }
    }
}
