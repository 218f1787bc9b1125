/*
 * Keeps an in-memory map of group channels in step with the database reached through
 * SyncDatabaseHelper, with every database call keyed by SyncManager2's getAppId(). Each operation
 * reads the app id first; when it is null the database is never called and the callback gets the
 * error from SyncErrors.createError at once. Otherwise the database call runs and, inside its
 * callback, the map is updated under lock before the result is forwarded. queryChannels and
 * queryChannelsPage go straight to the database helper and leave the map alone, and getChannels
 * hands out a copy of the map's values.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory copy of stored channels keyed by getUrl(), kept in insertion order. lock guards every
 * change made from database callbacks.
 */
class ChannelCache {

    /**
     * Also taken by snapshot, so a copy never sees a change half applied by a database callback.
     */
    private final Object lock = new Object();
    /**
     * Keys are getUrl() values; putting an existing key replaces the channel but keeps its place
     * in the order.
     */
    private Map<String, GroupChannel> cache;

    /**
     * Gets a null list together with the error when loading fails or no app id is set.
     */
    interface ChannelListCallback {
        void onComplete(List<GroupChannel> channels, SendBirdException e);
    }

    interface ChannelCallback {
        void onComplete(GroupChannel channel, SendBirdException e);
    }


    /**
     * Gets the channels the database reports as added and as updated; both are null whenever the
     * error is set.
     */
    interface ChannelDiffCallback {
        void onComplete(List<GroupChannel> addedChannels, List<GroupChannel> updatedChannels, SendBirdException e);
    }

    /**
     * Gets the stored list query and its token; both are null with the error when no app id is
     * set.
     */
    interface QueryCallback {
        void onComplete(GroupChannelListQuery query, String queryToken, SendBirdException e);
    }


    ChannelCache() {
        this.cache = new LinkedHashMap<>();
    }

    /**
     * Empties the map first, then reloads it through getAllChannels and passes on only the error,
     * printing it when set. With no app id the map stays empty and the callback still gets the
     * error.
     */
    void fetchAll(final com.sendbird.syncmanager.handler.SyncCallback callback) {
        cache.clear();
        getAllChannels(new ChannelListCallback() {
            @Override
            public void onComplete(List<GroupChannel> channels, SendBirdException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    /**
     * Later changes to the map do not show up in the returned list.
     */
    List<GroupChannel> getChannels() {
        return snapshot();
    }

    void getChannel(final String channelUrl, final ChannelCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onComplete(null, SyncErrors.createError(810100));
            }
            return;
        }

        // Reads one channel from the database; the map is touched only inside the callback.
        SyncDatabaseHelper.getInstance().getChannel(sessionKey, channelUrl, new ChannelCallback() {
            @Override
            public void onComplete(GroupChannel channel, SendBirdException e) {
                synchronized (lock) {
                    // Adds the database copy only when the url is not mapped yet, so an entry
                    // already cached is not replaced. The callback still gets the database channel
                    // and error, including a null channel.
                    if (channel != null && !cache.containsKey(channelUrl)) {
                        cache.put(channelUrl, channel);
                    }
                }

                if (callback != null) {
                    callback.onComplete(channel, e);
                }
            }
        });
    }

    void getAllChannels(final ChannelListCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onComplete(null, SyncErrors.createError(810100));
            }
            return;
        }

        // On failure the map keeps its old contents and the callback gets a null list.
        SyncDatabaseHelper.getInstance().getAllChannels(sessionKey, new ChannelListCallback() {
            @Override
            public void onComplete(List<GroupChannel> channels, SendBirdException e) {
                if (e != null) {
                    if (callback != null) {
                        callback.onComplete(null, e);
                    }
                    return;
                }

                synchronized (lock) {
                    // Clearing before refilling drops channels no longer in the database; the map
                    // then follows the database's list order, and for a repeated url the later
                    // channel wins but keeps the earlier place.
                    cache.clear();
                    for (GroupChannel channel : channels) {
                        cache.put(channel.getUrl(), channel);
                    }
                }

                if (callback != null) {
                    callback.onComplete(channels, e);
                }
            }
        });
    }

    void deleteChannels(final List<String> urls, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onCompleted(SyncErrors.createError(810100));
            }
            return;
        }

        // Map entries are removed only after the database reports success; on failure the map
        // keeps them all. Urls that are not mapped are ignored.
        SyncDatabaseHelper.getInstance().deleteChannels(sessionKey, urls, new com.sendbird.syncmanager.handler.SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e == null) {
                    synchronized (lock) {
                        for (String url : urls) {
                            cache.remove(url);
                        }
                    }
                }

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    void deleteChannel(final String channelUrl, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onCompleted(SyncErrors.createError(810100));
            }
            return;
        }

        SyncDatabaseHelper.getInstance().deleteChannel(sessionKey, channelUrl, new com.sendbird.syncmanager.handler.SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                // Same rule as deleteChannels: the map changes only when the database delete
                // succeeded.
                if (e == null) {
                    synchronized (lock) {
                        cache.remove(channelUrl);
                    }
                }

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    void queryChannels(List<String> channelUrls, boolean includeEmpty, GroupChannelListQuery.Order sortOrder, QueryCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onComplete(null, null, SyncErrors.createError(810100));
            }
            return;
        }

        // The callback is handed straight to the database helper; the map is not read or changed.
        SyncDatabaseHelper.getInstance().getGroupChannelListQueryFromDb(sessionKey, channelUrls, includeEmpty, sortOrder, callback);
    }

    void queryChannelsPage(GroupChannelListQuery query, String queryToken, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onCompleted(SyncErrors.createError(810100));
            }
            return;
        }

        // Stores the query and token through the database helper; the map is not read or changed.
        SyncDatabaseHelper.getInstance().upsertGroupChannelListQuery(sessionKey, query, queryToken, callback);
    }

    void upsertAll(final List<GroupChannel> channels, final ChannelDiffCallback callback) {
        String sessionKey = SyncManager2.getInstance().getAppId();
        if (sessionKey == null) {
            if (callback != null) {
                callback.onComplete(null, null, SyncErrors.createError(810100));
            }
            return;
        }

        // After the database reports success, every channel passed in is put in the map, not only
        // those the database listed as added or updated. Known urls keep their place with the new
        // object; new urls go to the end.
        SyncDatabaseHelper.getInstance().upsertChannels(sessionKey, channels, new ChannelDiffCallback() {
            @Override
            public void onComplete(List<GroupChannel> addedChannels, List<GroupChannel> updatedChannels, SendBirdException e) {
                if (e != null) {
                    if (callback != null) {
                        callback.onComplete(null, null, e);
                    }
                    return;
                }

                synchronized (lock) {
                    for (GroupChannel channel : channels) {
                        cache.put(channel.getUrl(), channel);
                    }
                }

                if (callback != null) {
                    callback.onComplete(addedChannels, updatedChannels, e);
                }
            }
        });
    }


    /**
     * Builds the copy under lock so it holds one consistent state of the map.
     */
    private List<GroupChannel> snapshot() {
        List<GroupChannel> list = new ArrayList<>();
        synchronized (lock) {
            if (cache != null) {
                list.addAll(cache.values());
            }
            return list;
        }
    }
}
