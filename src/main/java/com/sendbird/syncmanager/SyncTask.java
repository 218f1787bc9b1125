/*
 * Runs on its own SyncThread and moves one chunk edge outward. Each round asks the channel for a
 * page of up to 100 messages past the edge and blocks on a CountDownLatch for the answer. It then
 * stores the messages through MessageRequester, moves the edge and merges the chunk in ChunkStore.
 * stopSync sets a volatile flag and interrupts the thread, so a blocked wait ends at once. The
 * state goes from INIT to RUNNING, then to FINISHED or PAUSED.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Widens a chunk in one direction: fetches the messages past its edge page by page, stores them and
 * moves the edge, until a short page shows that nothing is left. The listener hears the end (with
 * the error after three failed retries); it is not called after stopSync.
 */
class SyncTask extends SyncThread {
    private static final String TAG = "y";
    private static final int PAGE_SIZE = 100;

    private final BaseChannel channel;
    private final MessageChunk chunk;
    private final boolean isNext;
    /**
     * When false, run skips the loop and reports success at once.
     */
    private final boolean hasMore;
    private volatile boolean stopped = false;
    private MessageSync.SyncListener listener;

    SyncTask(BaseChannel channel, MessageChunk chunk, boolean isNext, boolean hasMore) {
        this.channel = channel;
        this.chunk = chunk;
        this.isNext = isNext;
        this.hasMore = hasMore;
        this.state = SyncState.INIT;
    }

    void setSyncListener(MessageSync.SyncListener listener) {
        this.listener = listener;
    }

    void stopSync() {
        stopped = true;
        state = SyncState.PAUSED;
        interrupt();
    }

    @Override
    public void run() {
        state = SyncState.RUNNING;

        // Without a chunk the channel had no message; a first fetch shorter than a page left
        // nothing beyond it; a chunk whose start is synced has nothing older.
        boolean more = chunk != null && hasMore && (isNext || !chunk.isStartSynced());
        int retries = 0;
        SendBirdException error = null;

        while (more && !stopped) {
            final MessageFilter filter = chunk.getFilter();
            // Forward pages start from endAt and backward pages from one below startAt; the page
            // size goes to the next or the previous count to match the direction.
            final long timestamp = isNext ? chunk.getEndAt() : chunk.getStartAt() - 1;
            // Holds the callback's messages and error; counting down the latch makes them visible
            // to this thread once await returns.
            final Object[] result = new Object[2];
            final CountDownLatch fetched = new CountDownLatch(1);
            channel.getPreviousAndNextMessagesByTimestamp(timestamp, isNext ? 0 : PAGE_SIZE, isNext ? PAGE_SIZE : 0, false,
                    filter.getType(), filter.getCustomType(), filter.getSenderUserIds(), true,
                    new BaseChannel.GetMessagesHandler() {
                        @Override
                        public void onResult(List<BaseMessage> messages, SendBirdException e) {
                            result[0] = messages;
                            result[1] = e;
                            fetched.countDown();
                        }
                    });
            if (!await(fetched)) {
                break;
            }

            if (result[1] != null) {
                Logger.debug(TAG, "fetch failed. isNext = " + isNext + ", e = " + result[1]);
                // Failures 1 to 3 repeat the same request at once, and a fourth failure in a row
                // ends the task with that error; retries goes back to zero after any successful
                // fetch.
                if (retries++ < 3) {
                    continue;
                }
                error = (SendBirdException) result[1];
                break;
            }
            retries = 0;

            @SuppressWarnings("unchecked")
            final List<BaseMessage> messages = (List<BaseMessage>) result[0];
            Logger.debug(TAG, "fetched. isNext = " + isNext + ", size = " + messages.size());
            if (!messages.isEmpty()) {
                final CountDownLatch stored = new CountDownLatch(1);
                SyncManager.getInstance().getMessageRequester().updateMessages(messages, true, new MessageRequester.MessagesChangeCallback() {
                    @Override
                    public void onMessagesChanged(List<BaseMessage> inserted, List<BaseMessage> updated, SendBirdException e) {
                        // Slot 1 is null at this point, so after the wait it holds only the store
                        // error.
                        result[1] = e;
                        stored.countDown();
                    }
                });
                if (!await(stored)) {
                    break;
                }
                if (result[1] != null) {
                    error = (SendBirdException) result[1];
                    break;
                }

                // The edge moves to the createdAt of the last message of a forward page, or of the
                // first message of a backward one.
                if (isNext) {
                    chunk.setEndTimestamp(messages.get(messages.size() - 1).getCreatedAt());
                } else {
                    chunk.setStartTimestamp(messages.get(0).getCreatedAt());
                }
            }

            // A full page means more may remain: 100 messages start another round, while 37 end
            // the loop and mark that edge synced.
            more = messages.size() >= PAGE_SIZE;
            if (!more) {
                if (isNext) {
                    chunk.setNextDone(true);
                } else {
                    chunk.setPrevDone(true);
                }
            }

            final CountDownLatch saved = new CountDownLatch(1);
            // The chunk is merged and saved after every page, empty ones included, so the stored
            // range grows as the task goes; the save's error is not looked at.
            SyncManager.getInstance().getChunkStore().mergeIntersectedChunks(chunk, new SyncCallback() {
                @Override
                public void onCompleted(SendBirdException e) {
                    saved.countDown();
                }
            });
            if (!await(saved)) {
                break;
            }
        }

        // A stopped task keeps the PAUSED state that stopSync set and calls no listener.
        if (stopped) {
            return;
        }
        // FINISHED when the loop ends without an error, PAUSED after a failed fetch or store; the
        // listener gets the same error.
        state = error == null ? SyncState.FINISHED : SyncState.PAUSED;
        if (listener != null) {
            listener.onResult(error);
        }
    }

    /**
     * False when the task was stopped while waiting.
     */
    private boolean await(CountDownLatch latch) {
        // An interrupt during the wait returns false, and each caller then leaves the loop.
        try {
            latch.await();
            return !stopped;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
