/*
 * Keeps one group channel's messages for a single view in five in-memory lists: currentMessages,
 * the previousMessages and nextMessages buffers, and pendingMessages and failedMessages for unsent
 * local messages. Changes to the message lists are queued as tasks on a single-thread executor, so
 * those tasks run one after another. pendingMessages and failedMessages also have their own locks,
 * because appendMessage and deleteMessage reach them without going through the executor. A fetch
 * asks the message requester for a page that starts at an edge message or at the viewpoint
 * timestamp, splits the page by the current chunk, and trims the total back to the configured
 * maximum. Construction first applies server changelogs and then starts MessageSync, and changes
 * reach the MessageEventHandler through SyncManager2.dispatch.
 */
package com.sendbird.syncmanager;

import androidx.annotation.NonNull;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.Sender;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.handler.CreateCallback;
import com.sendbird.syncmanager.handler.MessageEventHandler;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps an ordered, windowed cache of a channel's messages in sync with the local store.
 * Most of the work is queued on a single-thread {@link ExecutorService}.
 */
public class MessageSyncCollection {

    /**
     * Tag passed to each Logger.log call in this class.
     */
    private static final String TAG = "q";

    // Create sync messages.
    public static void create(String channelUrl, @NonNull final MessageFilter filter,
                              final long viewpointTimestamp, final CreateCallback callback) {
        // The channel is looked up through the syncer's channel cache first, and the collection is
        // built only once a GroupChannel is available. Each outcome reaches the callback through
        // SyncManager2.dispatch, and a null callback is allowed because every delivery checks for
        // it.
        Logger.log(TAG, "create(). channelUrl = " + channelUrl + ", filter = " + filter
                + ", viewpointTimestamp = " + viewpointTimestamp);
        SyncController.getInstance().getSyncer().getChannel(channelUrl, new ChannelCache.ChannelCallback() {
            @Override
            public void onComplete(final GroupChannel channel, SendBirdException e) {
                // Any null channel leads to the server lookup below, and the cache's own error e
                // is not passed on.
                if (channel == null) {
                    Logger.log(TAG, "create(). failed to get local channel");
                    // Fall back to fetching the channel by its url
                    GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, final SendBirdException e) {
                            // A server error reaches the callback with a null collection, and no
                            // collection is built.
                            if (e != null) {
                                SyncManager2.dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onResult(null, e);
                                        }
                                    }
                                });
                                return;
                            }

                            // The collection is built inside the dispatched runnable, so its
                            // constructor registers listeners and starts the changelog sync
                            // wherever dispatch runs that runnable.
                            SyncManager2.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(new MessageSyncCollection
                                                (channel, filter, viewpointTimestamp), null);
                                    }
                                }
                            });
                        }
                    });
                    // The return keeps the outer path from going on to build a collection from the
                    // null channel.
                    return;
                }

                SyncManager2.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(new MessageSyncCollection
                                    (channel, filter, viewpointTimestamp), null);
                        }
                    }
                });
            }
        });
    }

    // Release resources.
    public void remove() {
        // Teardown order: isRemoved is set first so execute() queues nothing more. The listener
        // registration and this channel's failed-message state are then dropped, MessageSync is
        // stopped, and shutdownNow discards queued tasks and interrupts the running one. Later
        // calls that go through execute() are ignored, so the instance cannot be reused.
        Logger.log(TAG, "remove(), channel url = " + channel.getUrl());
        isRemoved = true;
        SyncManager.getInstance().removeListener(this);
        FailedMessageManager.getInstance().removeChannel(channel.getUrl());
        syncManager.stop();
        executor.shutdownNow();
    }

    /**
     * The field is read when each dispatched runnable runs, not when it is queued, so setting a
     * new handler or null redirects or silences events that are already queued.
     */
    public void setEventHandler(MessageEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    // Load next or previous messages.
    public void fetch(Direction direction, SyncCallback callback) {
        // Only logs the direction and delegates. requestFetch holds the per-direction guard.
        Logger.log(TAG, "fetch(). direction = " + direction);
        requestFetch(direction, callback);
    }

    /**
     * Only one fetch per direction may be in flight. A second request in the same direction, while
     * its flag is set, gets an error from SyncErrors.createError(810200) through dispatch and does
     * not load. load clears the flag on both its error and success paths, and a null direction
     * matches neither branch and never calls back.
     */
    public void requestFetch(Direction direction, final SyncCallback callback) {
        if (direction == Direction.PREVIOUS) {
            if (isFetchingPrevious) {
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

            // The flag is set before load is queued, so a request that arrives meanwhile is turned
            // away. PREVIOUS loads with next false, which reads back from the oldest cached
            // message.
            isFetchingPrevious = true;
            load(false, callback);
        } else if (direction == Direction.NEXT) {
            if (isFetchingNext) {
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

            // NEXT loads with next true, which reads forward from the newest cached message, or
            // from the viewpoint timestamp when nothing is cached.
            isFetchingNext = true;
            load(true, callback);
        }
    }

    /**
     * Reconciles failedMessages with the failed messages FailedMessageManager holds for this
     * channel and filter. Matching is by message text, because every failed message held here has
     * a message id of 0.
     */
    public void fetchFailedMessages(final SyncCallback callback) {
        Logger.log(TAG, "fetchFailedMessages().");
        FailedMessageManager.getInstance().loadFailedMessages(channel.getUrl(), filter,
                new MessageRequester.MessagesCallback() {
                    @Override
                    public void onMessagesFetched(final List<BaseMessage> messages, final SendBirdException e) {
                        // On an error failedMessages is left untouched and the error goes straight
                        // to the callback.
                        if (e != null) {
                            SyncManager2.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCompleted(e);
                                    }
                                }
                            });
                            return;
                        }

                        // A null or empty result completes with e, which is null on this path.
                        // failedMessages is not reconciled, so entries it already holds stay.
                        if (messages == null || messages.size() <= 0) {
                            SyncManager2.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCompleted(e);
                                    }
                                }
                            });
                            return;
                        }

                        // Works on a copy so that matched entries can be removed without changing
                        // the list that was passed in. Whatever is left in fetchedList after the
                        // loop is new to this collection.
                        List<BaseMessage> fetchedList = new ArrayList<>(messages);
                        List<BaseMessage> removedList = new ArrayList<>();
                        // Each held failed message consumes at most one fetched message with equal
                        // text, and held messages with no match are removed. Example: held [A, B]
                        // and fetched [B, C] leaves B held and drops it from fetchedList, removes
                        // A, and appends C, which gives [B, C].
                        synchronized (failedLock) {
                            // Remove unknown failed messages from current list
                            for (Iterator<BaseMessage> iterator = failedMessages.iterator(); iterator.hasNext();) {
                                BaseMessage msg = iterator.next();
                                final String msgText = SyncUtils.getMessageText(msg);
                                boolean isKnown = false;
                                for (Iterator<BaseMessage> fetchedIterator = fetchedList.iterator();
                                     fetchedIterator.hasNext();) {
                                    BaseMessage fetchedMsg = fetchedIterator.next();
                                    // A held message with empty text never matches, so it is
                                    // always counted as unknown and removed.
                                    if (msgText.length() > 0 && msgText.equals(
                                            SyncUtils.getMessageText(fetchedMsg))) {
                                        fetchedIterator.remove();
                                        isKnown = true;
                                        break;
                                    }
                                }

                                if (!isKnown) {
                                    removedList.add(msg);
                                    iterator.remove();
                                }
                            }

                            // Append fetched list
                            failedMessages.addAll(fetchedList);
                        }

                        // Events are sent after failedLock is released, REMOVE before INSERT.
                        // dispatchFailedEvent skips a list that is empty.
                        dispatchFailedEvent(removedList, SyncAction.REMOVE,
                                FailedMessageAction.REMOVE_UNKNOWN);
                        dispatchFailedEvent(fetchedList, SyncAction.INSERT, null);

                        SyncManager2.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCompleted(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Restarts syncing from a new viewpoint. The old MessageSync is stopped and replaced before
     * start2, and the three succeeded-message lists are cleared by a queued task. The CLEAR events
     * are dispatched from the calling thread rather than from that task, and CLEAR is sent even
     * though its list is empty.
     */
    public void resetViewpointTimestamp(final long viewpointTimestamp) {
        Logger.log(TAG, "resetViewpointTimestamp(). viewpointTimestamp = " + viewpointTimestamp);
        this.viewpointTimestamp = viewpointTimestamp;
        syncManager.stop();
        syncManager = new MessageSync(channel, filter, this.viewpointTimestamp);
        syncManager.start2();
        execute(new Runnable() {
            @Override
            public void run() {
                // Only the succeeded-message lists are cleared; pendingMessages and failedMessages
                // keep their entries.
                nextMessages.clear();
                previousMessages.clear();
                currentMessages.clear();
            }
        });
        dispatchMessageEvent(new ArrayList<BaseMessage>(), SyncAction.CLEAR);
        dispatchSucceededEvent(new ArrayList<BaseMessage>(), SyncAction.CLEAR);
    }

    // Add a message to the sync collection.
    public void appendMessage(BaseMessage message) {
        // A null message is only logged and ignored.
        if (message == null) {
            Logger.log(TAG, "appendMessage(). given message is null");
            return;
        }

        // Messages from other users are ignored. isMyMessage decides how a message with an unknown
        // sender or no logged-in user is treated.
        if (!isMyMessage(message)) {
            Logger.log(TAG, "appendMessage(). given message is not my message");
            return;
        }

        Logger.log(TAG, "appendMessage(). message id = " + message.getMessageId());

        // A message whose getMessageId() is 0 is still local, so it is tracked by status. A UserMessage that
        // becomes FAILED leaves the pending list and is stored as failed, but only once per text.
        // Any other message type whose getMessageId() is 0 is treated as pending.
        if (message.getMessageId() == 0) {  // Not sent message
            if (message instanceof UserMessage) {
                UserMessage userMessage = (UserMessage) message;
                if (userMessage.getRequestState() == UserMessage.RequestState.PENDING) {
                    addPendingMessage(message);
                } else if (userMessage.getRequestState() == UserMessage.RequestState.FAILED
                        && !isFailedPending(message)) {
                    removeFromPending(message);
                    // The message goes to FailedMessageManager. This collection's failedMessages
                    // list is not changed here.
                    FailedMessageManager.getInstance().upsertFailedMessages(message.getChannelUrl(),
                            Collections.singletonList(message), null);
                }
            } else {
                addPendingMessage(message);
            }
        } else {  // Sent messages
            // Drop the pending copy, then the failed copy of the sent message.
            removeFromPending(message);
            FailedMessageManager.getInstance().removeFailedMessages(channel.getUrl(),
                    Arrays.asList(message), FailedMessageAction.REMOVE_RESEND_SUCCEEDED, null);
            // The sent message is not added to currentMessages here. It is handed to
            // SyncManager.notifyMessagesSucceeded for its channel.
            SyncManager.getInstance().notifyMessagesSucceeded(message.getChannelUrl(), Collections.singletonList(message));
        }
    }

    // Remove a message from the sync collection.
    public void deleteMessage(BaseMessage message) {
        if (message == null) {
            Logger.log(TAG, "deleteMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            Logger.log(TAG, "deleteMessage(). given message is not my message");
            return;
        }

        Logger.log(TAG, "deleteMessage. message id = " + message.getMessageId());

        // Unsent messages are removed locally by text. A PENDING one only leaves pendingMessages,
        // and a FAILED one also leaves the manager's store with REMOVE_MANUAL_ACTION. Any other
        // status changes nothing.
        if (message.getMessageId() == 0) {
            // Remove pending or failed
            if (SyncUtils.getMessageStatus(message) == UserMessage.RequestState.PENDING) {
                removeFromPending(message);
            } else if (SyncUtils.getMessageStatus(message) == UserMessage.RequestState.FAILED) {
                removeFromPending(message);
                FailedMessageManager.getInstance().removeFailedMessages(channel.getUrl(),
                        Collections.singletonList(message), FailedMessageAction.REMOVE_MANUAL_ACTION, null);
            }
        } else {
            // A sent message is removed by id through SyncManager instead of being taken out of
            // the lists here.
            SyncManager.getInstance().deleteMessagesByIds(channel.getUrl(), Collections.singletonList(message.getMessageId()));
        }
    }

    /**
     * isPending deduplicates by non-empty text, so a second pending send with the same text adds
     * no entry. In this class it is only reached with message id 0, and it sends INSERT on both
     * the message stream and the pending stream.
     */
    private void addPendingMessage(BaseMessage message) {
        if (isPending(message)) {
            return;
        }

        // The lock covers only the list change. Both events are dispatched after it is released.
        synchronized (pendingLock) {
            pendingMessages.add(message);
        }
        dispatchMessageEvent(Arrays.asList(message), SyncAction.INSERT);
        dispatchPendingEvent(Arrays.asList(message), SyncAction.INSERT);
    }

    public GroupChannel getChannel() {
        return channel;
    }

    /**
     * Counts only the three succeeded-message lists, not pending or failed ones. trimExcess
     * compares this sum with the configured maximum, and the sizes are read without a lock.
     */
    public int getMessageCount() {
        return currentMessages.size() + previousMessages.size() + nextMessages.size();
    }

    /**
     * Without an error the message goes to appendMessage, which files it by id and status. With an
     * error the configured resume mode decides: NONE deletes it, while MANUAL and AUTOMATIC keep a
     * UserMessage, which appendMessage stores as failed when its state is FAILED, and delete any
     * other type.
     */
    public void handleSendMessageResponse(BaseMessage message, SendBirdException e) {
        if (message == null) {
            Logger.log(TAG, "handleSendMessageResponse(). given message is null");
            return;
        }

        if (e != null) {
            switch (SyncManager2.getInstance().getConfig().getResumeMode()) {
                case NONE:
                    deleteMessage(message);
                    break;
                case MANUAL:
                case AUTOMATIC:
                    if (message instanceof UserMessage) {
                        appendMessage(message);
                    } else {
                        deleteMessage(message);
                    }
                    break;
                default:
                    break;
            }
        } else {
            appendMessage(message);
        }
    }

    String getChannelUrl() {
        return channel.getUrl();
    }

    /**
     * Takes messages that arrived from outside a fetch. All the work runs as one executor task,
     * and onNewMessage is sent for the messages that were kept.
     */
    void insertMessages(final List<BaseMessage> messages) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> filteredAndNotExistedInCurrent = new ArrayList<>();
                for (BaseMessage message : messages) {
                    // Messages whose getMessageId() is 0, and messages already in currentMessages, are
                    // skipped. Buffers are deduplicated inside insertIntoBuffers.
                    if (message.getMessageId() != 0 && !containsMessage(message.getMessageId())) {
                        filteredAndNotExistedInCurrent.add(message);
                    }
                }

                // If all local lists are empty, buffer the new messages directly
                boolean hasEmpty = (currentMessages.isEmpty() && nextMessages.isEmpty()
                        && previousMessages.isEmpty());
                if (hasEmpty) {
                    // afterEdge true puts the messages into previousMessages. insertIntoBuffers
                    // also removes already-buffered ids from the list in place, so the events
                    // carry only new messages.
                    insertIntoBuffers(filteredAndNotExistedInCurrent, true);
                    dispatchMessageEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                    dispatchSucceededEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                } else {
                    // The nearest chunk is also tried once syncManager reports synced. isFinished
                    // is asked with true, the same flag that load passes as next.
                    MessageChunk chunk = findChunk(syncManager.isSynced());
                    final boolean isSynced = syncManager.isFinished(true);
                    // With no chunk, the messages are buffered only when isFinished(true) holds.
                    // Otherwise they are not stored, but the notify loop below still sends
                    // onNewMessage for them.
                    if (chunk == null) {
                        if (isSynced) {
                            insertIntoBuffers(filteredAndNotExistedInCurrent, true);
                            dispatchMessageEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                            dispatchSucceededEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                        }
                    } else {
                        long chunkStartTime = chunk.getStartTime();
                        BaseMessage max = null;
                        // currentMessages is kept sorted ascending by getCreatedAt, so its last
                        // entry is the newest current message. Example: a chunk start of 1000 and
                        // a max of 1200 lets the insert go ahead, while a max of 900 holds it
                        // back.
                        if (currentMessages.size() > 0) {
                            max = currentMessages.get(currentMessages.size() - 1);
                        }

                        // Messages are inserted only when the sync has finished and the last
                        // current message reaches the chunk start (its getCreatedAt() >= chunk start time).
                        // Otherwise they are left for later loads to pick up.
                        if (isSynced && max != null && max.getCreatedAt() >= chunkStartTime) {
                            insertIntoBuffers(filteredAndNotExistedInCurrent, true);
                            dispatchMessageEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                            dispatchSucceededEvent(filteredAndNotExistedInCurrent, SyncAction.INSERT);
                        }
                    }
                }

                // Queues a trim behind this task. removeTail true drops messages from the oldest
                // end if the total is above the limit.
                trimExcess(true);

                // The loop uses the list after insertIntoBuffers has stripped buffered duplicates.
                // It still fires for messages that none of the branches above stored.
                for (BaseMessage message : filteredAndNotExistedInCurrent) {
                    notifyNewMessage(message);
                }
            }
        });
    }

    void updateMessages(final List<BaseMessage> messages) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Each message replaces the first entry with the same getMessageId(), searched in
                // currentMessages, then nextMessages, then previousMessages. Messages not found in
                // any list are ignored and get no event.
                List<BaseMessage> updateMessages = new ArrayList<>();
                // The inner searches stop at the first matching id, so a duplicate id elsewhere is
                // left with its old copy.
                for (BaseMessage message : messages) {
                    boolean succeeded = false;
                    for (int i = 0; i < currentMessages.size(); i++) {
                        if (currentMessages.get(i).getMessageId() == message.getMessageId()) {
                            updateMessages.add(message);
                            currentMessages.set(i, message);
                            succeeded = true;
                            break;
                        }
                    }

                    if (!succeeded) {
                        for (int i = 0; i < nextMessages.size(); i++) {
                            if (nextMessages.get(i).getMessageId() == message.getMessageId()) {
                                updateMessages.add(message);
                                nextMessages.set(i, message);
                                succeeded = true;
                                break;
                            }
                        }
                    }

                    if (!succeeded) {
                        for (int i = 0; i < previousMessages.size(); i++) {
                            if (previousMessages.get(i).getMessageId() == message.getMessageId()) {
                                updateMessages.add(message);
                                previousMessages.set(i, message);
                                break;
                            }
                        }
                    }
                }

                // Only messages that replaced an entry are reported. An empty list sends nothing,
                // because the dispatch methods skip it.
                dispatchMessageEvent(updateMessages, SyncAction.UPDATE);
                dispatchSucceededEvent(updateMessages, SyncAction.UPDATE);
            }
        });
    }

    /**
     * Removes every message whose getCreatedAt() is at or below maxTime from all three lists.
     */
    void removeMessagesUpTo(final long maxTime) {
        // After the three lists are filtered, listeners get a CLEAR followed by one INSERT of
        // everything left. Example: maxTime 500 with messages at 400, 500 and 600 keeps only the
        // one at 600.
        execute(new Runnable() {
            @Override
            public void run() {
                for (Iterator<BaseMessage> iterator = currentMessages.iterator(); iterator.hasNext();) {
                    if (iterator.next().getCreatedAt() <= maxTime) {
                        iterator.remove();
                    }
                }

                for (Iterator<BaseMessage> iterator = nextMessages.iterator(); iterator.hasNext();) {
                    if (iterator.next().getCreatedAt() <= maxTime) {
                        iterator.remove();
                    }
                }

                for (Iterator<BaseMessage> iterator = previousMessages.iterator(); iterator.hasNext();) {
                    if (iterator.next().getCreatedAt() <= maxTime) {
                        iterator.remove();
                    }
                }

                dispatchMessageEvent(new ArrayList<BaseMessage>(), SyncAction.CLEAR);
                dispatchSucceededEvent(new ArrayList<BaseMessage>(), SyncAction.CLEAR);

                // The re-inserted list is currentMessages, then previousMessages, then
                // nextMessages, joined without sorting, and listeners get it in that order.
                List<BaseMessage> list = new ArrayList<>();
                list.addAll(currentMessages);
                list.addAll(previousMessages);
                list.addAll(nextMessages);
                dispatchMessageEvent(list, SyncAction.INSERT);
                dispatchSucceededEvent(list, SyncAction.INSERT);
            }
        });
    }

    /**
     * Each id removes at most one message, found first in currentMessages, then nextMessages, then
     * previousMessages. Each id is unboxed for the comparison, and ids not held are ignored.
     */
    void removeMessagesByIds(final List<Long> messageIds) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> removedMessages = new ArrayList<>();
                for (Long id : messageIds) {
                    boolean succeeded = false;
                    for (Iterator<BaseMessage> iterator = currentMessages.iterator(); iterator.hasNext();) {
                        BaseMessage message = iterator.next();
                        if (message.getMessageId() == id) {
                            removedMessages.add(message);
                            iterator.remove();
                            succeeded = true;
                            break;
                        }
                    }

                    if (!succeeded) {
                        for (Iterator<BaseMessage> iterator = nextMessages.iterator(); iterator.hasNext();) {
                            BaseMessage message = iterator.next();
                            if (message.getMessageId() == id) {
                                removedMessages.add(message);
                                iterator.remove();
                                succeeded = true;
                                break;
                            }
                        }
                    }

                    if (!succeeded) {
                        for (Iterator<BaseMessage> iterator = previousMessages.iterator(); iterator.hasNext();) {
                            BaseMessage message = iterator.next();
                            if (message.getMessageId() == id) {
                                removedMessages.add(message);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                dispatchMessageEvent(removedMessages, SyncAction.REMOVE);
                dispatchSucceededEvent(removedMessages, SyncAction.REMOVE);
            }
        });
    }

    void setChannel(final GroupChannel channel) {
        // The reference is replaced at once, outside the executor. The handler gets the channel
        // passed in here, which the runnable captures.
        this.channel = channel;

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onChannelChanged(MessageSyncCollection.this, channel);
                }
            }
        });
    }

    /**
     * Unlike resetViewpointTimestamp, this also empties pendingMessages and failedMessages. It
     * sends onChannelCleared instead of per-list events and leaves the viewpoint and MessageSync
     * as they are.
     */
    void clearAll() {
        execute(new Runnable() {
            @Override
            public void run() {
                currentMessages.clear();
                nextMessages.clear();
                previousMessages.clear();
                pendingMessages.clear();
                failedMessages.clear();

                SyncManager2.dispatch(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null) {
                            eventHandler.onChannelCleared(MessageSyncCollection.this, channel);
                        }
                    }
                });
            }
        });
    }

    // To handle message failure.
    void addFailedMessages(final List<BaseMessage> messages) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> insertedList = new ArrayList<>();
                for (BaseMessage message : messages) {
                    // Only messages whose getMessageId() is 0 are added, and not when a failed message with
                    // the same text is already held.
                    if (message.getMessageId() == 0 && !isFailedPending(message)) {
                        insertedList.add(message);
                    }
                }

                // The text check above looks only at what was already held, so two messages in the
                // same batch with equal text are both appended.
                synchronized (failedLock) {
                    failedMessages.addAll(insertedList);
                }
                // The insertion is reported with FailedMessageAction.NONE. An empty list sends
                // nothing.
                dispatchFailedEvent(insertedList, SyncAction.INSERT, FailedMessageAction.NONE);
            }
        });
    }

    /**
     * Matches by text through findFailedIndex, so a message with a nonzero id or empty text is
     * skipped. A match replaces the entry in its slot, and the caller's action is passed on with
     * the UPDATE event.
     */
    void updateFailedMessages(final List<BaseMessage> messages, final FailedMessageAction action) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> succeededList = new ArrayList<>();
                for (BaseMessage message : messages) {
                    Integer index = findFailedIndex(message);
                    if (index != null) {
                        succeededList.add(message);
                        synchronized (failedLock) {
                            failedMessages.set(index, message);
                        }
                    }
                }

                dispatchFailedEvent(succeededList, SyncAction.UPDATE, action);
            }
        });
    }

    /**
     * Takes texts rather than messages. Each text removes the first failed message with that text,
     * so a text listed twice removes two matches, and null or empty texts are skipped.
     */
    void removeFailedMessages(final List<String> messages, final FailedMessageAction action) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> removedList = new ArrayList<>();
                synchronized (failedLock) {
                    for (String msgText : messages) {
                        for (Iterator<BaseMessage> iterator = failedMessages.iterator(); iterator.hasNext();) {
                            BaseMessage failedMessage = iterator.next();
                            if (msgText != null && msgText.length() > 0
                                    && msgText.equals(SyncUtils.getMessageText(failedMessage))) {
                                removedList.add(failedMessage);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                dispatchFailedEvent(removedList, SyncAction.REMOVE, action);
            }
        });
    }

    /**
     * Starts the changelog catch-up with next true and no listener. The constructor calls it.
     */
    void startSync() {
        resumeSync(true, null);
    }

    /**
     * Pulls message changelogs from the stored token, or from timestamp 0 when no token is stored,
     * and applies them through SyncManager. MessageSync is started only after the last page, and
     * only if SyncManager2 is not paused.
     */
    void resumeSync(boolean isNext, MessageSync.SyncListener listener) {
        Logger.log(TAG, "resumeSync(). isNext : " + isNext + ", eventListener : " + listener);

        // With no channel the listener is told the run succeeded, with a null error.
        if (channel == null) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }

        // While a run is in progress, a listener is subscribed to MessageSync for its direction
        // instead of starting a second run. The error from createError(810210) is only printed,
        // never returned.
        if (isSyncing) {
            if (listener != null) {
                syncManager.subscribe(isNext, listener);
            }
            SyncErrors.createError(810210).printStackTrace();
            return;
        }

        isSyncing = true;
        // The stored token is keyed by channel url and holds the token saved by the last page of
        // an earlier run.
        final String syncToken = PreferenceStore.getInstance().getDelimitedString(channel.getUrl());
        final boolean next = isNext;
        final MessageSync.SyncListener syncCallback = listener;

        // Actual synchronization process.
        final BaseChannel.GetMessageChangeLogsHandler mHandler = new BaseChannel.GetMessageChangeLogsHandler() {
            @Override
            public void onResult(final List<BaseMessage> updatedMessages, final List<Long> deletedMessageIds,
                          final boolean hasMore, final String token, SendBirdException e) {
                Logger.log(TAG, "updatedMessages = [" + updatedMessages + "], deletedMessageIds = [" + deletedMessageIds +
                        "], hasMore = [" + hasMore + "], token = [" + token + "], e = [" + e + "]");
                // On an error isSyncing is reset so that a later call can start over. The stored
                // token is left unchanged.
                if (e != null) {
                    e.printStackTrace();
                    isSyncing = false;
                    if (syncCallback != null) {
                        syncCallback.onResult(e);
                    }
                    return;
                }

                // The new token is stored as soon as the page arrives, before the queued task
                // applies the page.
                PreferenceStore.getInstance().setDelimitedString(channel.getUrl(), token);
                // Holding the handler as self lets the queued task ask for the next page with this
                // same handler, which chains pages until hasMore is false.
                final BaseChannel.GetMessageChangeLogsHandler self = this;

                execute(new Runnable() {
                    @Override
                    public void run() {
                        // Apply changelogs of succeeded messages
                        SyncManager.getInstance().notifyMessagesChanged(channel.getUrl(), false, updatedMessages);
                        SyncManager.getInstance().deleteMessagesByIds(channel.getUrl(), deletedMessageIds);

                        // Only the final page clears isSyncing, so resumeSync calls made during a
                        // multi-page run subscribe instead of starting again.
                        if (hasMore) {
                            // Get next logs with new token.
                            channel.getMessageChangeLogsByToken(token, self);
                        } else {
                            isSyncing = false;
                            // While paused, the listener is neither subscribed nor called, and
                            // MessageSync is not started.
                            if (!SyncManager2.getInstance().isPaused()) {
                                if (syncCallback != null) {
                                    syncManager.subscribe(next, syncCallback);
                                }
                                syncManager.start2();
                            }
                        }
                    }
                });
            }
        };

        // Without a stored token, logs are read from timestamp 0. After that, each run continues
        // from the token that the previous page saved.
        if (syncToken == null) {
            channel.getMessageChangeLogsByTimestamp(0L, mHandler);
        } else {
            channel.getMessageChangeLogsByToken(syncToken, mHandler);
        }
    }

    /**
     * Clearing isSyncing lets the next resumeSync start a new changelog run. A page already
     * requested still completes, and its final page calls start2 unless SyncManager2 reports
     * paused.
     */
    void pauseSync() {
        Logger.log(TAG, "pauseSync()");
        isSyncing = false;
        syncManager.stop();
    }

    /**
     * The synchronized modifier covers only the logging and queuing. The work runs on the
     * executor: choose the chunk, find the edge message on the requested side, and request
     * pageSize succeeded messages from its timestamp.
     */
    private synchronized void load(final boolean next, final SyncCallback callback) {
        Logger.log(TAG, "load(). channel url = " + channel.getUrl() + ", isNext = " + next);

        execute(new Runnable() {
            @Override
            public void run() {
                MessageChunk chunk = findChunk(syncManager.isSynced());

                // Example: with current messages at 100 through 300, next true uses a base of 300
                // and next false uses 100. With nothing cached, viewpointTimestamp is the base,
                // and whether an edge message was found is passed as well.
                BaseMessage edgeMessage = findEdgeMessage(next);
                long timestampBase = edgeMessage == null ? viewpointTimestamp : edgeMessage.getCreatedAt();

                // Get messages from sync's cursor.
                SyncManager.getInstance().getMessageRequester().getSucceededMessagesByTimestamp2(
                        channel.getUrl(), timestampBase, filter, pageSize, next, edgeMessage == null,
                        new MessageRequester.MessagesCallback() {
                            @Override
                            public void onMessagesFetched(final List<BaseMessage> response, final SendBirdException e) {
                                // On an error only this direction's fetch flag is cleared. Nothing
                                // is subscribed, and the callback gets the error.
                                if (e != null) {
                                    if (next) {
                                        isFetchingNext = false;
                                    } else {
                                        isFetchingPrevious = false;
                                    }
                                    SyncManager2.dispatch(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onCompleted(e);
                                            }
                                        }
                                    });
                                    return;
                                }

                                execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<BaseMessage> inChunkList = new ArrayList<>();
                                        List<BaseMessage> notBelongedList = new ArrayList<>();
                                        // Without a chunk every result goes to a buffer. With one,
                                        // chunk.contains sends each message to currentMessages or
                                        // to a buffer.
                                        if (chunk == null) {
                                            notBelongedList.addAll(response);
                                        } else {
                                            for (BaseMessage message : response) {
                                                if (chunk.contains(message)) {
                                                    inChunkList.add(message);
                                                } else {
                                                    notBelongedList.add(message);
                                                }
                                            }
                                        }

                                        // A page with fewer in-chunk messages than pageSize
                                        // subscribes a SyncListener for this direction. Example:
                                        // pageSize 20 with 12 messages in the chunk subscribes.
                                        if (inChunkList.size() < pageSize) {
                                            syncManager.subscribe(next, new SyncListener(next));
                                        }

                                        // Both calls remove duplicates from these lists in place,
                                        // so belongedList below holds only messages that were
                                        // newly stored.
                                        insertIntoBuffers(notBelongedList, next);
                                        appendToCurrent(inChunkList);

                                        // Merge both lists and sort them.
                                        List<BaseMessage> belongedList = new ArrayList<>();
                                        belongedList.addAll(notBelongedList);
                                        belongedList.addAll(inChunkList);
                                        SyncUtils.sortByCreatedAt(belongedList);

                                        // The flag is cleared before the callback, so a fetch
                                        // requested from inside the callback is accepted.
                                        if (next) {
                                            isFetchingNext = false;
                                        } else {
                                            isFetchingPrevious = false;
                                        }
                                        dispatchMessageEvent(belongedList, SyncAction.INSERT);
                                        dispatchSucceededEvent(belongedList, SyncAction.INSERT);

                                        SyncManager2.dispatch(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onCompleted(null);
                                                }
                                            }
                                        });

                                        // The trim is queued after this task. After a previous
                                        // load, removeTail false drops messages from the newest
                                        // end, so the page just fetched stays.
                                        trimExcess(next);
                                    }
                                });
                            }
                        }
                );

                // Restarts a paused MessageSync for this direction right after the request is
                // made, without waiting for its result.
                if (syncManager.getState(next) == SyncThread.SyncState.PAUSED) {
                    syncManager.start2();
                }
            }
        });
    }

    /**
     * The chunk for the viewpoint is tried first. The nearest chunk is used only when
     * includeCurrentChunk is true, and callers pass syncManager.isSynced() for it.
     */
    private MessageChunk findChunk(boolean includeCurrentChunk) {
        MessageChunk chunk = SyncManager.getInstance().getChunkStore().getChunk(
                channel.getUrl(), filter, viewpointTimestamp, true);
        if (chunk == null && includeCurrentChunk) {
            chunk = SyncManager.getInstance().getChunkStore().getNearestChunk(
                    channel.getUrl(), filter, viewpointTimestamp);
        }
        return chunk;
    }

    /**
     * Returns the outermost message across currentMessages and the buffers: the larger getCreatedAt() for
     * afterEdge, otherwise the smaller. On equal getCreatedAt() the buffer's message wins. Null means nothing
     * is cached, and the caller then falls back to viewpointTimestamp.
     */
    private BaseMessage findEdgeMessage(boolean afterEdge) {
        // if messages is empty, the edge message should be the message corresponding to viewpointTimestamp.
        BaseMessage currentEdge = getEdgeCurrent(afterEdge);
        BaseMessage bufferEdge = getEdgeFromBuffers(afterEdge);

        if (currentEdge == null && bufferEdge == null) {
            return null;
        } else if (currentEdge != null && bufferEdge == null) {
            return currentEdge;
        } else if (currentEdge == null && bufferEdge != null) {
            return bufferEdge;
        } else {
            if (afterEdge) {
                // Example: a current edge of 300 and a buffer edge of 300 returns the buffer's
                // message. On the before side, a current edge of 100 and a buffer edge of 80
                // returns the buffer's message at 80.
                return currentEdge.getCreatedAt() <= bufferEdge.getCreatedAt() ? bufferEdge : currentEdge;
            } else {
                return currentEdge.getCreatedAt() >= bufferEdge.getCreatedAt() ? bufferEdge : currentEdge;
            }
        }
    }

    /**
     * Relies on currentMessages being sorted ascending by getCreatedAt, as appendToCurrent keeps
     * it. The after edge is the last entry, the before edge the first, and an empty list gives
     * null.
     */
    private BaseMessage getEdgeCurrent(boolean afterEdge) {
        if (currentMessages.size() == 0) {
            return null;
        }

        return afterEdge ? currentMessages.get(currentMessages.size() - 1) : currentMessages.get(0);
    }

    /**
     * The after edge is read from the end of previousMessages and the before edge from the start
     * of nextMessages. The other buffer is used when the preferred one is empty, and both are
     * sorted ascending by insertIntoBuffers.
     */
    private BaseMessage getEdgeFromBuffers(boolean afterEdge) {
        if (previousMessages.isEmpty() && nextMessages.isEmpty()) {
            return null;
        }

        if (afterEdge) {
            if (previousMessages.isEmpty()) {
                return nextMessages.get(nextMessages.size() - 1);
            }
            return previousMessages.get(previousMessages.size() - 1);
        } else {
            if (nextMessages.isEmpty()) {
                return previousMessages.get(0);
            }
            return nextMessages.get(0);
        }
    }

    /**
     * Drops fetched messages whose getMessageId() is already in currentMessages, editing the caller's list in
     * place, then re-sorts the whole list.
     */
    private void appendToCurrent(List<BaseMessage> messages) {
        // Remove redundant messages
        for (Iterator<BaseMessage> iterator = messages.iterator(); iterator.hasNext();) {
            BaseMessage fetchedMessage = iterator.next();
            for (BaseMessage message : currentMessages) {
                if (message.getMessageId() == fetchedMessage.getMessageId()) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Only ids already in currentMessages are checked, not repeats within the incoming list.
        // The sort over the whole list keeps getEdgeCurrent valid.
        currentMessages.addAll(messages);
        SyncUtils.sortByCreatedAt(currentMessages);
    }

    /**
     * Messages past the after edge go into previousMessages and messages past the other edge go
     * into nextMessages. getEdgeFromBuffers, pollEdgeMessage and SyncListener rely on this
     * pairing. Duplicates by getMessageId() against either buffer are removed from the caller's list in
     * place, so the caller's later events carry only the new messages.
     */
    private void insertIntoBuffers(List<BaseMessage> messages, boolean afterEdge) {
        // Remove redundant messages
        for (Iterator<BaseMessage> iterator = messages.iterator(); iterator.hasNext();) {
            BaseMessage fetchedMessage = iterator.next();
            boolean redundant = false;

            for (BaseMessage message : nextMessages) {
                if (fetchedMessage.getMessageId() == message.getMessageId()) {
                    iterator.remove();
                    redundant = true;
                    break;
                }
            }

            if (!redundant) {
                for (BaseMessage message : previousMessages) {
                    if (fetchedMessage.getMessageId() == message.getMessageId()) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        // Example: a load with next true buffers its out-of-chunk results in previousMessages, and
        // one with next false buffers them in nextMessages.
        if (afterEdge) {
            previousMessages.addAll(messages);
            SyncUtils.sortByCreatedAt(previousMessages);
        } else {
            nextMessages.addAll(messages);
            SyncUtils.sortByCreatedAt(nextMessages);
        }
    }

    /**
     * Removes the first pending entry whose text equals the given message's text. Unlike
     * isPending, empty texts can match here, and events go out after the lock is released, only
     * when something was removed.
     */
    private void removeFromPending(BaseMessage msg) {
        BaseMessage removedMessage = null;
        synchronized (pendingLock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                String pendingMsgStr = SyncUtils.getMessageText(pendingMessages.get(i));
                String msgStr = SyncUtils.getMessageText(msg);
                if (pendingMsgStr.equals(msgStr)) {
                    removedMessage = pendingMessages.remove(i);
                    break;
                }
            }
        }

        if (removedMessage != null) {
            dispatchMessageEvent(Arrays.asList(removedMessage), SyncAction.REMOVE);
            dispatchPendingEvent(Arrays.asList(removedMessage), SyncAction.REMOVE);
        }
    }

    /**
     * Only messages whose getMessageId() is 0 can be pending. An empty text never matches.
     */
    private boolean isPending(BaseMessage msg) {
        if (msg == null || msg.getMessageId() != 0) {
            return false;
        }

        synchronized (pendingLock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                String pendingMsgText = SyncUtils.getMessageText(pendingMessages.get(i));
                if (pendingMsgText.length() > 0
                        && pendingMsgText.equals(SyncUtils.getMessageText(msg))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the same text test as isPending, against failedMessages, so that appendMessage and
     * addFailedMessages do not store a second failed copy with the same text.
     */
    private boolean isFailedPending(BaseMessage msg) {
        if (msg == null || msg.getMessageId() != 0) {
            return false;
        }

        synchronized (failedLock) {
            for (int i = 0; i < failedMessages.size(); i++) {
                String failedMsgText = SyncUtils.getMessageText(failedMessages.get(i));
                if (failedMsgText.length() > 0
                        && failedMsgText.equals(SyncUtils.getMessageText(msg))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a boxed index so that null can mean no match. Only the first match is found, and a
     * nonzero id or empty text gives null.
     */
    private Integer findFailedIndex(BaseMessage msg) {
        if (msg == null || msg.getMessageId() != 0) {
            return null;
        }

        synchronized (failedLock) {
            for (int i = 0; i < failedMessages.size(); i++) {
                String failedMsgText = SyncUtils.getMessageText(failedMessages.get(i));
                if (failedMsgText.length() > 0
                        && failedMsgText.equals(SyncUtils.getMessageText(msg))) {
                    return i;
                }
            }
        }

        return null;
    }

    /**
     * Runs on the executor after the task that called it, so the count includes what that task
     * added. The trimmed end is opposite the side just filled. After a next load, removeTail true
     * trims the smallest getCreatedAt() end so the fresh page stays. Example: a max of 100 and 120 messages
     * held gives an excess of 20, so 20 edge messages are polled.
     */
    private void trimExcess(final boolean removeTail) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Trim excess messages
                int excess = getMessageCount() - SyncManager2.getInstance().getConfig().getMaxMessages();
                // getMaxMessages is read from the SyncManager2 config when the trim runs, so a
                // config change applies from the next trim on. Zero or negative excess changes
                // nothing.
                if (excess > 0) {
                    // Example: after 20 newer messages arrive with 5 over the limit, removeTail is
                    // true, fromHead is false, and the 5 messages with the smallest getCreatedAt() are
                    // dropped.
                    removeOverflow(excess, !removeTail);
                }
            }
        });
    }

    /**
     * Polls one edge message at a time, so every removal compares the current and buffer edges
     * again. It stops early when pollEdgeMessage returns null, and sorts what it removed into a
     * single REMOVE pair.
     */
    private void removeOverflow(int count, boolean fromHead) {
        List<BaseMessage> removedList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BaseMessage msg = pollEdgeMessage(fromHead);
            if (msg == null) {
                break;
            }

            removedList.add(msg);
        }
        SyncUtils.sortByCreatedAt(removedList);

        dispatchMessageEvent(removedList, SyncAction.REMOVE);
        dispatchSucceededEvent(removedList, SyncAction.REMOVE);
    }

    // Removes and returns the outermost message on the given side, taken from the current list or a buffer.
    private BaseMessage pollEdgeMessage(boolean headEdge) {
        // Removes one message from the end chosen by headEdge and returns it. headEdge true
        // compares the last message in currentMessages with the last one in previousMessages and
        // takes the one with the larger getCreatedAt(). headEdge false compares the first messages of
        // currentMessages and nextMessages and takes the smaller getCreatedAt(). If the preferred buffer is
        // empty, the other buffer stands in for it.
        BaseMessage currentEdge = getEdgeCurrent(headEdge);

        List<BaseMessage> buffer;
        if (headEdge) {
            buffer = previousMessages;
        } else {
            buffer = nextMessages;
        }

        if (buffer.size() == 0) {
            if (headEdge) {
                buffer = nextMessages;
            } else {
                buffer = previousMessages;
            }
        }

        BaseMessage bufferEdge = null;
        if (buffer.size() > 0) {
            bufferEdge = buffer.get(headEdge ? buffer.size() - 1 : 0);
        }

        if (currentEdge == null && bufferEdge == null) {
            return null;
        }

        // A missing side gets a timestamp that always loses the comparison: 0 when the largest getCreatedAt()
        // is wanted, Long.MAX_VALUE when the smallest is wanted. The side that exists is then
        // chosen.
        long currentEdgeTimestamp = currentEdge == null ?
                (headEdge ? 0 : Long.MAX_VALUE) : currentEdge.getCreatedAt();
        long bufferEdgeTimestamp = bufferEdge == null ?
                (headEdge ? 0 : Long.MAX_VALUE) : bufferEdge.getCreatedAt();

        // Equal timestamps pass neither test and return null, so removeOverflow stops early.
        // Example: a current edge of 300 and a buffer edge of 300 with headEdge true removes
        // nothing.
        if (headEdge && currentEdgeTimestamp > bufferEdgeTimestamp
                || !headEdge && currentEdgeTimestamp < bufferEdgeTimestamp) {
            currentMessages.remove(currentEdge);
            return currentEdge;
        }

        if (headEdge && bufferEdgeTimestamp > currentEdgeTimestamp
                || !headEdge && bufferEdgeTimestamp < currentEdgeTimestamp) {
            // bufferEdge may come from the substitute buffer, so removal tries previousMessages
            // first and then nextMessages.
            if (!previousMessages.remove(bufferEdge)) {
                nextMessages.remove(bufferEdge);
            }
            return bufferEdge;
        }

        return null;
    }

    /**
     * An empty list is dropped unless the action is CLEAR, which is always sent. The list is
     * passed on as it is, so SyncListener copies a buffer before clearing it.
     */
    private void dispatchMessageEvent(final List<BaseMessage> list, final SyncAction action) {
        if (action != SyncAction.CLEAR && list.size() == 0) {
            return;
        }

        Logger.log(TAG, "onMessageEvent. list size = " + list.size() + ", action = " + action);

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onMessageEvent(MessageSyncCollection.this, list, action);
                }
            }
        });
    }

    /**
     * Uses the same empty-list rule as dispatchMessageEvent. Server-side changes are sent on both
     * streams, while pending changes use dispatchPendingEvent instead of this one.
     */
    private void dispatchSucceededEvent(final List<BaseMessage> list, final SyncAction action) {
        if (action != SyncAction.CLEAR && list.size() == 0) {
            return;
        }

        Logger.log(TAG, "onSucceededMessageEvent. list size = " + list.size() + ", action = " + action);

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onSucceededMessageEvent(MessageSyncCollection.this, list, action);
                }
            }
        });
    }

    /**
     * Carries only the pending stream. Callers pair it with dispatchMessageEvent for the same list
     * and action.
     */
    private void dispatchPendingEvent(final List<BaseMessage> list, final SyncAction action) {
        if (action != SyncAction.CLEAR && list.size() == 0) {
            return;
        }

        Logger.log(TAG, "onPendingMessageEvent. list size = " + list.size() + ", action = " + action);

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onPendingMessageEvent(MessageSyncCollection.this, list, action);
                }
            }
        });
    }

    /**
     * failedAction may be null, as fetchFailedMessages passes for its INSERT. It is delivered
     * together with the list and action.
     */
    private void dispatchFailedEvent(final List<BaseMessage> list, final SyncAction action,
                                     final FailedMessageAction failedAction) {
        if (action != SyncAction.CLEAR && list.size() == 0) {
            return;
        }

        Logger.log(TAG, "onFailedMessageEvent. list size = " + list.size() + ", action = " + action);

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onFailedMessageEvent(MessageSyncCollection.this, list, action, failedAction);
                }
            }
        });
    }

    /**
     * A null message is ignored. Each message gets its own dispatched runnable.
     */
    private void notifyNewMessage(final BaseMessage message) {
        if (message == null) {
            return;
        }

        Logger.log(TAG, "onNewMessage. messageId = " + message.getMessageId());

        SyncManager2.dispatch(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onNewMessage(MessageSyncCollection.this, message);
                }
            }
        });
    }

    /**
     * Tasks submitted after remove() or shutdown are dropped silently. Example: a load dropped
     * this way never calls its callback and leaves its fetch flag set.
     */
    private void execute(Runnable runnable) {
        if (!executor.isShutdown() && !isRemoved) {
            executor.execute(runnable);
        }
    }

    /**
     * Scans only currentMessages. insertIntoBuffers handles duplicates in the buffers itself.
     */
    private boolean containsMessage(long messageId) {
        for (int i = 0; i < currentMessages.size(); i++) {
            if (currentMessages.get(i).getMessageId() == messageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * AdminMessage is never counted as mine. When the sender or the logged-in user is unknown,
     * only a message with getMessageId() <= 0 counts, which keeps unsent local messages. Any other type is
     * treated as a FileMessage.
     */
    private boolean isMyMessage(BaseMessage message) {
        if (message instanceof AdminMessage) {
            return false;
        }

        Sender sender;
        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
        } else {
            sender = ((FileMessage) message).getSender();
        }

        User loginUser = SendBird.getCurrentUser();
        // Example: an unknown sender with message id 0 counts as mine, while an unknown sender
        // with id 42 does not.
        if (sender == null || sender.getUserId() == null || loginUser == null) {
            return message.getMessageId() <= 0;
        }

        return loginUser.getUserId().equals(sender.getUserId());
    }

    /**
     * Subscribed by load when a page comes back short. Its result reconciles this direction's
     * buffer against the chunk and moves the surviving messages into currentMessages. next true
     * works on previousMessages and false on nextMessages, where load put its out-of-chunk
     * results.
     */
    private class SyncListener implements MessageSync.SyncListener {
        boolean next;

        SyncListener(boolean next) {
            this.next = next;
        }

        @Override
        public void onResult(final SendBirdException e) {
            Logger.log(TAG, "onSynced(). channel url = " + channel.getUrl() + ", isNext = " + next);

            execute(new Runnable() {
                @Override
                public void run() {
                    List<BaseMessage> buffers;
                    if (next) {
                        buffers = previousMessages;
                    } else {
                        buffers = nextMessages;
                    }

                    // An error ends the result quietly, and the buffer stays as it was.
                    if (e != null) {
                        return;
                    }

                    // load is called directly, not through requestFetch, so the fetch flags are
                    // not checked and no callback is given.
                    if (buffers.size() == 0) {
                        load(next, null);
                        return;
                    }

                    Logger.log(TAG, "onSynced(). diff with previous messages");

                    MessageChunk chunk = findChunk(syncManager.isSynced());
                    if (chunk == null) {
                        Logger.log(TAG, "onSynced(). There is no chunk.");
                        return;
                    }

                    // If neither end of the buffer lies in the chunk, the whole buffer is stale,
                    // so it is reported removed, cleared and loaded again.
                    if (!chunk.contains(buffers.get(0)) && !chunk.contains(buffers.get(buffers.size() - 1))) {
                        dispatchMessageEvent(new ArrayList<BaseMessage>(buffers), SyncAction.REMOVE);
                        dispatchSucceededEvent(new ArrayList<BaseMessage>(buffers), SyncAction.REMOVE);

                        buffers.clear();
                        load(next, null);
                        return;
                    }

                    BaseMessage edgeMessage = getEdgeCurrent(next);
                    final List<BaseMessage> cachedMessages = buffers;
                    // The cursor is the current edge on this side, or viewpointTimestamp when
                    // currentMessages is empty.
                    final long nextCursor = edgeMessage == null ? viewpointTimestamp : edgeMessage.getCreatedAt();
                    // The page grows to the buffer size so that one response can cover the whole
                    // buffer. Example: 35 buffered messages with pageSize 20 asks for 35.
                    int pageSize = Math.max(MessageSyncCollection.this.pageSize, cachedMessages.size());
                    SyncManager.getInstance().getMessageRequester().getMessagesInChunk2(chunk, nextCursor,
                            next, pageSize, true, new MessageRequester.MessagesCallback() {
                                @Override
                                public void onMessagesFetched(final List<BaseMessage> response, SendBirdException e) {
                                    // The error is only printed, and the buffer keeps its
                                    // messages.
                                    if (e != null) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<BaseMessage> fetchedMessages = new ArrayList<>(response);
                                            List<BaseMessage> deleted = new ArrayList<>();
                                            List<BaseMessage> updated = new ArrayList<>();
                                            List<BaseMessage> noChanges = new ArrayList<>();

                                            // Example: cached [A, B, C] and fetched [B', C, D],
                                            // where B' is not equal to B, gives A deleted, B'
                                            // updated, C unchanged and D left in fetchedMessages
                                            // as new. Every cached entry leaves the buffer.
                                            for (Iterator<BaseMessage> iterator = cachedMessages.iterator();
                                                 iterator.hasNext();) {
                                                BaseMessage cachedMessage = iterator.next();
                                                boolean found = false;
                                                for (Iterator<BaseMessage> fetchedMsgIterator = fetchedMessages.iterator();
                                                     fetchedMsgIterator.hasNext();) {
                                                    BaseMessage fetchedMessage = fetchedMsgIterator.next();
                                                    if (cachedMessage.getMessageId() == fetchedMessage.getMessageId()) {
                                                        found = true;
                                                        if (!cachedMessage.equals(fetchedMessage)) {
                                                            updated.add(fetchedMessage);
                                                        } else {
                                                            noChanges.add(fetchedMessage);
                                                        }

                                                        iterator.remove();
                                                        fetchedMsgIterator.remove();
                                                        break;
                                                    }
                                                }

                                                if (!found) {
                                                    deleted.add(cachedMessage);
                                                    iterator.remove();
                                                }
                                            }

                                            // All three lists are merged into currentMessages.
                                            // Those calls also drop ids that currentMessages
                                            // already holds, so events only carry messages that
                                            // were added.
                                            appendToCurrent(fetchedMessages);
                                            appendToCurrent(updated);
                                            appendToCurrent(noChanges);

                                            // Events go out as REMOVE, then UPDATE, then INSERT.
                                            // Unchanged messages get no event.
                                            dispatchMessageEvent(deleted, SyncAction.REMOVE);
                                            dispatchSucceededEvent(deleted, SyncAction.REMOVE);
                                            dispatchMessageEvent(updated, SyncAction.UPDATE);
                                            dispatchSucceededEvent(updated, SyncAction.UPDATE);
                                            dispatchMessageEvent(fetchedMessages, SyncAction.INSERT);
                                            dispatchSucceededEvent(fetchedMessages, SyncAction.INSERT);

                                            // Drop pending messages.
                                            if (!pendingMessages.isEmpty()) {
                                                // After any successful reconcile every pending
                                                // message is reported removed, using copies taken
                                                // before the list is cleared under pendingLock.
                                                dispatchMessageEvent(new ArrayList<BaseMessage>(pendingMessages), SyncAction.REMOVE);
                                                dispatchPendingEvent(new ArrayList<BaseMessage>(pendingMessages), SyncAction.REMOVE);
                                                synchronized (pendingLock) {
                                                    pendingMessages.clear();
                                                }
                                            }

                                            // Trims from the end opposite this direction, as load
                                            // does.
                                            trimExcess(next);
                                        }
                                    });
                                }
                            });
                }
            });
        }
    }

    /**
     * PREVIOUS maps to load(false, ...) and NEXT to load(true, ...).
     */
    public enum Direction {
        PREVIOUS, NEXT
    }

    /**
     * Replaced by setChannel. Its url is the key for the stored token, chunk lookups and
     * failed-message calls.
     */
    private GroupChannel channel;
    private MessageFilter filter;
    /**
     * Replaced by resetViewpointTimestamp. Loads and SyncListener read its sync state, and it is
     * stopped by remove and pauseSync.
     */
    private MessageSync syncManager;
    /**
     * The base timestamp when nothing is cached. findChunk also uses it to choose the chunk.
     */
    private long viewpointTimestamp;
    private MessageEventHandler eventHandler;

    /**
     * Sorted ascending by getCreatedAt. Loads, SyncListener and trims change it from executor
     * tasks.
     */
    private List<BaseMessage> currentMessages;
    /**
     * Filled by loads with next false and by insertIntoBuffers with afterEdge false, and sorted
     * ascending.
     */
    private List<BaseMessage> nextMessages;
    /**
     * Filled by loads with next true and by insertMessages, and sorted ascending.
     */
    private List<BaseMessage> previousMessages;
    /**
     * Unsent messages with id 0, guarded by pendingLock and kept unique by non-empty text.
     */
    private List<BaseMessage> pendingMessages;
    /**
     * Failed unsent messages with id 0, guarded by failedLock and matched by text.
     */
    private List<BaseMessage> failedMessages;

    /**
     * The page size for load. SyncListener may request more to cover a whole buffer.
     */
    private int pageSize = 20;
    /**
     * Set by requestFetch and cleared by load's callback paths. They limit each direction to one
     * fetch in flight.
     */
    private boolean isFetchingNext = false;
    private boolean isFetchingPrevious = false;
    /**
     * True while a changelog run is in progress. The final page, an error or pauseSync clears it.
     */
    private boolean isSyncing = false;

    /**
     * Set by remove(). From then on execute() queues nothing.
     */
    private boolean isRemoved = false;

    /**
     * following variable is used to manage running task like load
     */
    private ExecutorService executor;

    /**
     * These locks guard only pendingMessages and failedMessages. The other lists depend on the
     * executor running one task at a time.
     */
    private final Object pendingLock = new Object();
    private final Object failedLock = new Object();

    /**
     * Create sync messages.
     *
     * @param channel            the channel to sync
     * @param filter             a message filter
     * @param viewpointTimestamp the timestamp loading starts from while no message is cached
     */
    public MessageSyncCollection(@NonNull GroupChannel channel, @NonNull MessageFilter filter,
                                 long viewpointTimestamp) {
        this.channel = channel;
        this.filter = filter;
        this.viewpointTimestamp = viewpointTimestamp;

        currentMessages = new ArrayList<>();
        nextMessages = new ArrayList<>();
        previousMessages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        failedMessages = new ArrayList<>();
        // MessageSync gets the same channel, filter and viewpoint. start2 is called later, once
        // the changelog run ends or a reset or load starts it.
        syncManager = new MessageSync(channel, filter, this.viewpointTimestamp);
        executor = Executors.newSingleThreadExecutor();

        // Registers this instance with SyncManager and FailedMessageManager. remove() undoes both.
        SyncManager.getInstance().addListener(this);

        FailedMessageManager.getInstance().updateChannel(channel);

        // Construction ends by requesting changelogs from the channel, so creating a collection
        // starts a changelog request.
        startSync();
    }
}
