/*
 * Keeps a reference-counted background thread that pages through the user's group channels and
 * saves each page to the local cache. The first acquire asks the syncer for a stored query that
 * matches the key's custom types, include-empty flag and order. It then resets that query's other
 * filters and starts the thread, and the last release signals the thread to stop. The thread
 * requests one page at a time and blocks on a latch until the asynchronous result is handled.
 * Handling a page records the last channel's sort value as a page token, upserts the channels and
 * reports the page through the completion callback.
 */
package com.sendbird.syncmanager;

import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds one query key and its completion callback, and refCount counts acquire calls not yet
 * matched by a release.
 */
class ChannelBackgroundSync {
    private static final String LOG_TAG = "b";

    /**
     * Starts as the key passed in, then is replaced by the query returned from the syncer (or a
     * freshly built one) once acquire's lookup completes, and the thread pages through that
     * replacement.
     */
    private com.sendbird.android.GroupChannelListQuery channel;
    private ChannelBackgroundSyncThread syncThread;
    private int refCount = 0;
    private SubscriptionHub.CompletionCallback callback;

    ChannelBackgroundSync(com.sendbird.android.GroupChannelListQuery key, SubscriptionHub.CompletionCallback callback) {
        channel = key;
        this.callback = callback;
    }

    /**
     * Only the transition from 0 to 1 with no thread present starts a sync, and later calls only
     * raise the count. The thread is created inside the asynchronous callback, so syncThread stays
     * null until the lookup returns, and a release that brings the count to zero before then finds
     * no thread to cancel.
     */
    void acquire() {
        refCount++;

        if (refCount == 1 && syncThread == null) {
            SyncController.getInstance().getSyncer().queryChannels(channel.getCustomTypesFilter(), channel.isIncludeEmpty(), channel.getOrder(),
                    new ChannelCache.QueryCallback() {
                        @Override
                        public void onComplete(com.sendbird.android.GroupChannelListQuery query, String queryToken, com.sendbird.android.SendBirdException e) {
                            // On a lookup error nothing starts and syncThread stays null, so a
                            // later acquire that raises the count from 0 to 1 tries again.
                            if (e != null) {
                                e.printStackTrace();
                                return;
                            }
                            // No stored query: build a fresh one with the current query's settings
                            if (query == null) {
                                query = com.sendbird.android.GroupChannel.createMyGroupChannelListQuery();
                                query.setIncludeEmpty(channel.isIncludeEmpty());
                                query.setCustomTypesFilter(channel.getCustomTypesFilter());
                                query.setOrder(channel.getOrder());
                            }
                            // The key is replaced before prepareQuery and start, so run() reads
                            // the query that was just prepared.
                            ChannelBackgroundSync.this.channel = query;
                            prepareQuery(query);

                            syncThread = new ChannelBackgroundSyncThread();
                            syncThread.start();
                        }
                    });
        }
    }

    /**
     * Stops the thread only when the count reaches exactly zero, and cancel only sets a flag, so a
     * page already in progress still completes. An unmatched release leaves the count below zero,
     * and the next acquire then does not reach 1 and starts nothing.
     */
    void release() {
        --refCount;
        if (refCount == 0) {
            if (syncThread != null) {
                syncThread.cancel();
                syncThread = null;
            }
        }
    }

    /**
     * Widens the query so that only the settings copied from the key narrow it: page size 100,
     * URL, name and nickname filters cleared, hidden channels excluded with UNHIDDEN, and every
     * other filter set to ALL.
     */
    private void prepareQuery(com.sendbird.android.GroupChannelListQuery query) {
        query.setLimit(100);

        if (query.getChannelUrlsFilter() != null) {
            query.getChannelUrlsFilter().clear();
        }
        query.setChannelNameContainsFilter(null);
        query.setNicknameContainsFilter((String) null);

        query.setHiddenChannelFilter(com.sendbird.android.GroupChannelListQuery.HiddenChannelFilter.UNHIDDEN);
        query.setMemberStateFilter(com.sendbird.android.GroupChannelListQuery.MemberStateFilter.ALL);
        query.setSuperChannelFilter(com.sendbird.android.GroupChannelListQuery.SuperChannelFilter.ALL);
        query.setPublicChannelFilter(com.sendbird.android.GroupChannelListQuery.PublicChannelFilter.ALL);
        query.setUnreadChannelFilter(com.sendbird.android.GroupChannelListQuery.UnreadChannelFilter.ALL);
    }

    /**
     * Shared with the page loop and reset to 0 before each new page, so the retry budget applies
     * to each page on its own.
     */
    private int retryCount = 0;

    /**
     * Loops until the query has no more pages, a page comes back empty, retries run out, or cancel
     * is called, and each pass waits on a latch until its page is handled.
     */
    class ChannelBackgroundSyncThread extends SyncThread {
        /**
         * Written from the worker threads spawned in onResult and from cancel, and read by the
         * loop after each latch release.
         */
        boolean finished = false;

        @Override
        public void run() {
            Logger.d(LOG_TAG, "ChannelBackgroundSyncThread run()");

            // If hasNext() is already false, the callback fires once with null and no page is
            // requested.
            finished = !channel.hasNext();

            if (finished && callback != null) {
                callback.onComplete(null);
            }

            // Set to RUNNING even when finished is already true, in which case the loop body never
            // runs and the state goes straight to FINISHED.
            state = SyncState.RUNNING;

            while (!finished) {
                retryCount = 0;

                // A new latch for each page, counted down once on each path that ends the page:
                // retries exhausted, empty result, or upsert finished. A retry reuses the same
                // handler and latch, so the loop keeps waiting across retries.
                final CountDownLatch latch = new CountDownLatch(1);
                channel.next(new com.sendbird.android.GroupChannelListQuery.GroupChannelListQueryResultHandler() {
                    @Override
                    public void onResult(final List<com.sendbird.android.GroupChannel> channels,
                                  final com.sendbird.android.SendBirdException e) {
                        Logger.d(LOG_TAG, "ChannelBackgroundSyncThread onResult(). queryResult = " +
                                (channels == null ? "null" : channels.size()) + ", e = " + e + ", hasNext = " + channel.hasNext());
                        // Kept so that a retry inside the Runnable, where this no longer means the
                        // handler, can pass the same handler back to next().
                        final com.sendbird.android.GroupChannelListQuery.GroupChannelListQueryResultHandler handler = this;

                        // Each result, including each retry's result, is processed on a newly
                        // started thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (e != null) {
                                    e.printStackTrace();

                                    // Retry the same page up to three times before pausing
                                    if (retryCount < 3) {
                                        retryCount++;
                                        channel.next(handler);
                                    }
                                    else {
                                        finished = true;
                                        state = SyncState.PAUSED;
                                        latch.countDown();
                                    }
                                    return;
                                }

                                // A null or empty page ends the sync: queryChannelsPage is called
                                // with an empty token and no callback, and the completion callback
                                // receives null.
                                if (channels == null || channels.size() == 0) {
                                    SyncController.getInstance().getSyncer().queryChannelsPage(channel, "", null);

                                    finished = true;

                                    if (callback != null) {
                                        callback.onComplete(null);
                                    }
                                    latch.countDown();
                                    return;
                                }

                                // The token is the sort value of the page's last channel. Under
                                // CHRONOLOGICAL that is String.valueOf(getCreatedAt()), for example
                                // "1500000000000".
                                String lastToken = SyncUtils.getSortValue(channels.get(channels.size() - 1), channel);

                                // The token is saved before the page's channels are upserted, and
                                // an error from that save is only printed, so the upsert still
                                // runs.
                                SyncController.getInstance().getSyncer().queryChannelsPage(channel, lastToken, new SyncCallback() {
                                    @Override
                                    public void onCompleted(com.sendbird.android.SendBirdException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        // After the upsert, the callback receives the upsert's
                                        // error (null on success), finished is set if hasNext() is
                                        // false, and the latch is released last so the loop reads
                                        // the updated flag.
                                        SyncController.getInstance().getSyncer().upsertAll(channels, new ChannelCache.ChannelDiffCallback() {
                                            @Override
                                            public void onComplete(List<com.sendbird.android.GroupChannel> upsertedList,
                                                                 List<com.sendbird.android.GroupChannel> deletedList,
                                                                 com.sendbird.android.SendBirdException e) {
                                                if (callback != null) {
                                                    callback.onComplete(e);
                                                }

                                                if (!channel.hasNext()) {
                                                    finished = true;
                                                }

                                                latch.countDown();
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                });

                try {
                    // If interrupted, the loop checks finished again and, if it is still false,
                    // issues another page request with a new latch.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            state = SyncState.FINISHED;
        }

        /**
         * Only sets the flag, so a page request already in flight is still saved before run()
         * returns.
         */
        void cancel() {
            finished = true;
        }
    }
}
