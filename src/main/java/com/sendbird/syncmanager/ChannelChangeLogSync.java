/*
 * Pulls group-channel change logs in a loop on one background thread, keeping a token in
 * PreferenceStore so that each request continues from the previous one. For each batch it checks
 * message offsets for every updated channel, upserts the updated channels and deletes the removed
 * ones. It then notifies the registered listeners and SyncManager, and a latch holds the loop
 * until that chain finishes. The loop ends on a request error, on cancel, or when the server
 * reports no more logs. That last case also marks the sync as completed, so later start(false)
 * calls do nothing until stop() clears the mark.
 */
package com.sendbird.syncmanager;

import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A process-wide singleton, and getInstance creates it lazily without locking.
 */
class ChannelChangeLogSync {
    private static final String LOG_TAG = "c";

    private static ChannelChangeLogSync instance;

    static ChannelChangeLogSync getInstance() {
        if (instance == null) {
            instance = new ChannelChangeLogSync();
        }
        return instance;
    }

    interface ChangeLogListener {
        void onChangeLogs(List<com.sendbird.android.GroupChannel> updatedChannels, List<String> deletedChannelUrls);
    }

    /**
     * Guarded by its own monitor when listeners are added, removed and notified, and addListener
     * ignores duplicates.
     */
    private final List<ChangeLogListener> listeners = new ArrayList<>();

    private ChannelChangeLogSyncThread changeLogThread;

    private ChannelChangeLogSync() {}

    /**
     * Set when a change-log response reports hasMore as false, and cleared only by stop().
     */
    private boolean syncCompleted = false;

    /**
     * Full reset: forgets completion, drops all listeners and signals the thread to end. The token
     * in PreferenceStore is left unchanged, so the next start continues from it.
     */
    void stop() {
        syncCompleted = false;

        listeners.clear();
        if (changeLogThread != null) {
            changeLogThread.cancel();
            changeLogThread = null;
        }
    }

    void addListener(ChangeLogListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    void removeListener(ChangeLogListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    // Does nothing once a full sync has completed, unless the flag is set
    void start(boolean runInBackground) {
        if (!runInBackground && syncCompleted) {
            return;
        }

        // Allows at most one thread from here. The reference is dropped only by stop or
        // stopThread, so a thread that ended on its own still blocks a new start until one of them
        // is called.
        if (changeLogThread == null) {
            changeLogThread = new ChannelChangeLogSyncThread();
            changeLogThread.start();
        }
    }

    /**
     * Unlike stop, keeps the listeners and the completed flag, and cancel takes effect only after
     * the current request's chain finishes.
     */
    void stopThread() {
        if (changeLogThread != null) {
            changeLogThread.cancel();
            changeLogThread = null;
        }
    }

    class ChannelChangeLogSyncThread extends Thread {
        // When set, the loop stops after the current request
        boolean running = false;

        @Override
        public void run() {
            Logger.d(LOG_TAG, "ChannelChangeLogSyncThread run()");

            // Each pass reads the token again because the previous pass's handler stored the new
            // token before releasing the latch.
            while (!running) {
                final CountDownLatch done = new CountDownLatch(1);
                final String lastToken = PreferenceStore.getInstance().getChangeLogToken();

                com.sendbird.android.SendBird.GetMyGroupChannelChangeLogsHandler handler = new com.sendbird.android.SendBird.GetMyGroupChannelChangeLogsHandler() {
                    @Override
                    public void onResult(final List<com.sendbird.android.GroupChannel> updatedChannels,
                                  final List<String> deletedChannelUrls,
                                  boolean hasMore, String token, com.sendbird.android.SendBirdException e) {
                        Logger.d(LOG_TAG, "ChannelChangeLogSyncThread onResult(). updatedChannels = " +
                                (updatedChannels == null ? "null" : updatedChannels.size()) +
                                ", deletedChannelUrls = " + (deletedChannelUrls == null ? "null" : deletedChannelUrls.size()) +
                                ", hasMore = " + hasMore + ", token = " + token + ", e = " + e);

                        // On a request error the token is not advanced and the loop ends, so the
                        // next start retries from the same stored token.
                        if (e != null) {
                            running = true;
                            done.countDown();
                            return;
                        }

                        PreferenceStore.getInstance().setChangeLogToken(token);

                        // No more pages: the sync is marked complete and the loop ends after this
                        // batch, but the batch itself is still applied below.
                        if (!hasMore) {
                            syncCompleted = true;
                            running = true;
                        }

                        if (updatedChannels != null) {
                            // Holds one count for each updated channel, and the wait is capped at
                            // 60 seconds. After that the upsert goes ahead even if some offset
                            // checks have not reported back, and an interrupt also ends the wait
                            // early.
                            final CountDownLatch latch = new CountDownLatch(updatedChannels.size());
                            for (com.sendbird.android.GroupChannel channel : updatedChannels) {
                                SyncController.getInstance().checkMessageOffset(channel, new SyncCallback() {
                                    @Override
                                    public void onCompleted(com.sendbird.android.SendBirdException e) {
                                        latch.countDown();
                                    }
                                });
                            }

                            try {
                                latch.await(60, TimeUnit.SECONDS);
                            } catch (InterruptedException e1) {}
                        }

                        // Runs whether or not updatedChannels was null.
                        SyncController.getInstance().getSyncer().upsertAll(updatedChannels,
                                new ChannelCache.ChannelDiffCallback() {
                                    @Override
                                    public void onComplete(final List<com.sendbird.android.GroupChannel> upsertedList,
                                                         final List<com.sendbird.android.GroupChannel> deletedList,
                                                         com.sendbird.android.SendBirdException e) {
                                        // An upsert error skips deletion and notification but
                                        // leaves running untouched, so the loop goes on. The token
                                        // was already advanced, so that batch is not requested
                                        // again.
                                        if (e != null) {
                                            e.printStackTrace();
                                            done.countDown();
                                            return;
                                        }

                                        SyncController.getInstance().getSyncer().deleteChannels(deletedChannelUrls, new SyncCallback() {
                                            @Override
                                            public void onCompleted(com.sendbird.android.SendBirdException e) {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                    done.countDown();
                                                    return;
                                                }

                                                // Listeners receive the raw server lists, not the
                                                // upsert's diff, and they are called while the
                                                // list's monitor is held.
                                                synchronized (listeners) {
                                                    for (ChangeLogListener listener : listeners) {
                                                        listener.onChangeLogs(updatedChannels, deletedChannelUrls);
                                                    }
                                                }

                                                SyncManager.getInstance().notifyChannelsUpdated(deletedList);
                                                SyncManager.getInstance().notifyChannelsRemoved(deletedChannelUrls);

                                                done.countDown();
                                            }
                                        });
                                    }
                                });
                    }
                };

                // With no stored token, the first request asks for changes from the current time.
                if (lastToken == null) {
                    com.sendbird.android.SendBird.getMyGroupChannelChangeLogsByTimestamp(Calendar.getInstance().getTimeInMillis(), null, true, handler);
                } else {
                    com.sendbird.android.SendBird.getMyGroupChannelChangeLogsByToken(lastToken, null, true, handler);
                }

                try {
                    // Every path in the handler ends in a countDown, so each pass issues exactly
                    // one request before it checks the flag again.
                    done.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the loop-exit flag, and the request in flight still completes and its results are
         * still applied.
         */
        void cancel() {
            running = true;
        }
    }
}
