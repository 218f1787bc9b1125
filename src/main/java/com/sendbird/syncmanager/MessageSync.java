/*
 * Loads the messages around one timestamp of a channel, under one filter, then hands off to two
 * SyncTask workers that keep syncing toward older (prev) and newer (next) messages. start2() works
 * on a new thread. If a stored chunk covers the timestamp, it starts both tasks from that chunk.
 * Otherwise it fetches messages on both sides, stores them, records them as a chunk merged with
 * overlapping ones, and then starts the tasks. Callers subscribe a listener per direction, and
 * onSynced() calls each one once and drops it. The volatile state blocks a second start and stops
 * task creation after a pause.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.SyncThread.SyncState;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.List;

class MessageSync {

    private static final String TAG = "w";

    /**
     * Channel, filter and anchor timestamp are fixed at construction; every fetch and chunk lookup
     * below uses the same three.
     */
    private MessageFilter params;
    private BaseChannel channel;
    private long timestamp;

    /**
     * At most one task per direction: startNext/startPrev create it only while it is null, and
     * stop() sets it back to null.
     */
    private SyncTask nextTask;
    private SyncTask prevTask;
    /**
     * Set true once the first load succeeds or a stored chunk is found; reset to false only when
     * storing the fetched messages fails.
     */
    private boolean synced = false;
    /**
     * Counts retries of the initial fetch; it is reset to 0 before each first attempt and raised
     * by the worker thread that handles a failure.
     */
    private int retryCount = 0;
    /**
     * Listeners waiting for one direction's result; onSynced() calls each once and then removes
     * it. Guarded by locking the list itself, not this object.
     */
    private final List<SyncListener> prevListeners = new ArrayList<>();
    private final List<SyncListener> nextListeners = new ArrayList<>();
    /**
     * Volatile because worker threads read and write it outside the synchronized methods.
     */
    private volatile SyncState state = SyncState.INIT;

    MessageSync(BaseChannel channel, MessageFilter params, long timestamp) {
        this.channel = channel;
        this.params = params;
        this.timestamp = timestamp;
    }

    /**
     * Before a task exists for the given direction, reports the sync's own state. That is INIT at
     * first, RUNNING once start2() ran, or PAUSED after stop() or after retries run out.
     */
    synchronized SyncState getState(boolean isNext) {
        SyncTask task = isNext ? nextTask : prevTask;

        return task == null ? state : task.getSyncState();
    }

    /**
     * Returns false until a task exists for that direction, so a sync that never started or was
     * stopped is not finished; otherwise true only when the task reports FINISHED.
     */
    synchronized boolean isFinished(boolean isNext) {
        if (isNext) {
            if (nextTask == null) {
                return false;
            }

            return !(nextTask.getSyncState() != SyncState.FINISHED);
        } else {
            if (prevTask == null) {
                return false;
            }

            return !(prevTask.getSyncState() != SyncState.FINISHED);
        }
    }

    /**
     * Holds the lock only while checking and setting state. The loading runs on a new thread, so
     * the call returns at once and the lock is free before any network work.
     */
    synchronized void start2() {
        Logger.info(TAG, "start()");

        // One start at a time: a second call while one runs would fetch and store the same
        // messages again, in a chunk of its own. stop() lets the next call through.
        if (state == SyncState.RUNNING) {
            return;
        }
        state = SyncState.RUNNING;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looks for a stored chunk of this channel and filter that covers timestamp.
                MessageChunk middleChunk = SyncManager.getInstance().getChunkStore()
                        .getChunk(channel.getUrl(), params, timestamp, false);

                // No stored chunk: fetch up to 30 messages before and 30 after the timestamp from
                // the server.
                if (middleChunk == null) {
                    retryCount = 0;
                    channel.getPreviousAndNextMessagesByTimestamp(timestamp, 30, 30, false,
                            params.getType(), params.getCustomType(),
                            params.getSenderUserIds(), true,
                            new BaseChannel.GetMessagesHandler() {
                                @Override
                                public void onResult(final List<BaseMessage> messages, final SendBirdException exception) {
                                    Logger.verbose(TAG, "getPreviousAndNextMessagesByTimestamp. list size = " + (messages == null ? "null" : messages.size()) + ", e = " + exception);

                                    // Keeps this handler so that a retry delivers its result back
                                    // into this same onResult.
                                    final BaseChannel.GetMessagesHandler retryHandler = this;

                                    // Handles the result on a thread of its own, not on the one
                                    // that delivered it.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (exception != null) {
                                                // Up to three retries, four attempts in all.
                                                // Failures seen with retryCount at 0, 1 and 2 retry;
                                                // the fourth sees 3, pauses, and reports the
                                                // exception to both directions' listeners.
                                                if (retryCount < 3) {
                                                    retryCount++;
                                                    channel.getPreviousAndNextMessagesByTimestamp(timestamp, 30, 30,
                                                            false, params.getType(), params.getCustomType(), params.getSenderUserIds(),
                                                            true, retryHandler);
                                                } else {
                                                    state = SyncState.PAUSED;
                                                    onSynced(true, exception);
                                                    onSynced(false, exception);
                                                }

                                                // The stack trace is printed on every failure,
                                                // whether or not a retry was sent.
                                                exception.printStackTrace();
                                                return;
                                            }

                                            synced = true;
                                            // Nothing around the timestamp: listeners hear success
                                            // with no error, and both tasks start without a chunk
                                            // and with hasMore false.
                                            if (messages == null || messages.size() == 0) {
                                                onSynced(true, null);
                                                onSynced(false, null);

                                                startPrev(null, false);
                                                startNext(null, false);
                                                return;
                                            }

                                            // Stores the fetched messages locally before the chunk
                                            // that describes them is recorded.
                                            SyncManager.getInstance().getMessageRequester()
                                                    .updateMessages(messages, true, new MessageRequester.MessagesChangeCallback() {
                                                        @Override
                                                        public void onMessagesChanged(List<BaseMessage> insertedMessage, List<BaseMessage> updatedMessage, SendBirdException e) {
                                                            Logger.verbose(TAG, "upsertSucceededMessages. insertedMessage list size = " + (insertedMessage == null ? "null" : insertedMessage.size()) + " updatedMessage list size = " + (updatedMessage == null ? "null" : updatedMessage.size()) + ", e = " + e);

                                                            // Storing failed: no chunk is recorded and no task
                                                            // starts. State is PAUSED, so a later start2() may
                                                            // try again.
                                                            if (e != null) {
                                                                synced = false;
                                                                state = SyncState.PAUSED;
                                                                onSynced(true, e);
                                                                onSynced(false, e);
                                                                return;
                                                            }

                                                            // One flag serves both directions and comes from the
                                                            // total count. 45 messages give true, so neither end
                                                            // of the chunk is marked done; 12 give false, so
                                                            // both ends are done.
                                                            final boolean hasMore = messages.size() >= 30;
                                                            // The chunk spans the createdAt values of the first
                                                            // and last message in the list.
                                                            long startTs = messages.get(0).getCreatedAt();
                                                            long endTs = messages.get(messages.size() - 1).getCreatedAt();

                                                            final MessageChunk chunk = new MessageChunk(channel.getUrl(), startTs, endTs, params);
                                                            chunk.setPrevDone(!hasMore);
                                                            chunk.setNextDone(!hasMore);

                                                            // Joins the new chunk with stored chunks that
                                                            // overlap it. It then reports and starts the tasks
                                                            // even when the merge returns an error.
                                                            SyncManager.getInstance().getChunkStore().mergeIntersectedChunks(
                                                                    chunk,
                                                                    new SyncCallback() {
                                                                        @Override
                                                                        public void onCompleted(SendBirdException e) {
                                                                            Logger.verbose(TAG, "mergeIntersectedChunks. e = " + e);

                                                                            // Listeners are told first. The tasks report later
                                                                            // through their own listeners, so only listeners
                                                                            // subscribed after this call hear those results.
                                                                            onSynced(true, e);
                                                                            onSynced(false, e);

                                                                            startPrev(chunk, hasMore);
                                                                            startNext(chunk, hasMore);
                                                                        }
                                                                    }
                                                            );
                                                        }
                                                    });
                                        }
                                    }).start();
                                }
                            }
                    );
                } else {
                    // A stored chunk already covers the timestamp, so no fetch is made and no
                    // listener is called here; listeners hear from the tasks once those report.
                    synced = true;

                    startPrev(middleChunk, true);
                    startNext(middleChunk, true);
                }
            }
        }).start();
    }

    /**
     * Tasks are dropped after stopping, so a later start2() creates new ones through
     * startNext/startPrev. Pending listeners stay, and hear the result of the next start2().
     */
    synchronized void stop() {
        if (nextTask != null) {
            nextTask.stopSync();
            nextTask = null;
        }

        if (prevTask != null) {
            prevTask.stopSync();
            prevTask = null;
        }

        state = SyncState.PAUSED;
    }

    /**
     * Does nothing unless state is RUNNING, so no task is created after stop() or a failed load.
     * Also does nothing if a next task already exists.
     */
    private synchronized void startNext(MessageChunk middleChunk, boolean hasMore) {
        Logger.debug(TAG, "startNext");
        if (state != SyncState.RUNNING) {
            return;
        }

        if (nextTask == null) {
            nextTask = new SyncTask(channel, middleChunk, true, hasMore);
            // Forwards the task's result to the listeners of the next direction.
            nextTask.setSyncListener(new SyncListener() {
                @Override
                public void onResult(SendBirdException e) {
                    onSynced(true, e);
                }
            });
            nextTask.start();
        }
    }

    /**
     * Same as startNext() for the older direction; results go to the prev listeners.
     */
    private synchronized void startPrev(MessageChunk middleChunk, boolean hasMore) {
        Logger.debug(TAG, "startPrev");
        if (state != SyncState.RUNNING) {
            return;
        }

        if (prevTask == null) {
            prevTask = new SyncTask(channel, middleChunk, false, hasMore);
            prevTask.setSyncListener(new SyncListener() {
                @Override
                public void onResult(SendBirdException e) {
                    onSynced(false, e);
                }
            });
            prevTask.start();
        }
    }

    /**
     * Not synchronized on this: it locks only the direction's list, so subscribing never waits on
     * start2() or stop(). A listener already in the list (by equals) is not added twice.
     */
    void subscribe(boolean isNext, SyncListener listener) {
        Logger.debug(TAG, "subscribe. isNext : " + isNext);

        if (isNext) {
            synchronized (nextListeners) {
                if (!nextListeners.contains(listener)) {
                    nextListeners.add(listener);
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.contains(listener)) {
                    prevListeners.add(listener);
                }
            }
        }
    }

    /**
     * Reads the flag without taking any lock.
     */
    boolean isSynced() {
        return synced;
    }

    /**
     * Runs the listeners while holding the list's lock and then clears the list, so a listener
     * hears at most one result per subscription. An empty list does nothing.
     */
    private void onSynced(boolean isNext, SendBirdException e) {
        Logger.debug(TAG, "onSynced. isNext : " + isNext);

        if (isNext) {
            synchronized (nextListeners) {
                if (!nextListeners.isEmpty()) {
                    for (SyncListener listener : nextListeners) {
                        listener.onResult(e);
                    }

                    nextListeners.clear();
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.isEmpty()) {
                    for (SyncListener listener : prevListeners) {
                        listener.onResult(e);
                    }

                    prevListeners.clear();
                }
            }
        }
    }

    /**
     * Result of one direction's sync: e is null on success and holds the exception on failure.
     */
    interface SyncListener {
        void onResult(SendBirdException e);
    }
}
