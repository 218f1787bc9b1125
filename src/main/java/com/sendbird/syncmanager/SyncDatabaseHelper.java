/*
 * Keeps a per-user local cache in the SQLite file "sync_manager.db" (schema version 4), with
 * tables for group channels, sent messages, unsent messages keyed by request id, message chunks
 * and saved group channel list queries. Each package-level method starts a new Thread. That thread
 * calls one or more synchronized private helpers that open cursors or write rows, then reports
 * through the given callback on that worker thread; any exception becomes
 * SyncErrors.createError(810001). Upserts try insertOrThrow first and fall back to an update when
 * it returns -1. init(Context) must run once before getInstance() is used.
 */
package com.sendbird.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The private helpers are synchronized on this single instance, so two worker threads can't run
 * helpers at the same moment. A task's sequence of calls, such as insert followed by update, is
 * not one atomic unit, though, and another thread's helper may run between them.
 */
class SyncDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "i";

    /**
     * Set once by init and read by getInstance; it stays null until init has run.
     */
    private static SyncDatabaseHelper instance;

    /**
     * Does not create the helper. Calling it before init throws a RuntimeException rather than
     * returning null.
     */
    static SyncDatabaseHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("DatabaseController hans't been initialized. Try DatabaseController.init first");
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. Once it exists, later
     * calls ignore their Context.
     */
    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SyncDatabaseHelper(context);
        }
    }

    /**
     * The version number 4 decides whether SQLiteOpenHelper runs onCreate (no file yet) or
     * onUpgrade (older file). Raising it needs a matching upgradeToVersionN step and an updated
     * onCreate schema.
     */
    private SyncDatabaseHelper(Context context) {
        super(context, "sync_manager.db", null, 4);
    }

    /**
     * Runs only when the database file does not exist yet. It builds the full version-4 schema in
     * one go, so fresh installs never pass through the upgrade steps, and these statements must
     * match what the upgrades produce.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 1. Create the group_channel table
        final String CREATE_GROUP_CHANNEL_TABLE = "CREATE TABLE IF NOT EXISTS group_channel (channel_url TEXT, user_id TEXT, created_at INTEGER, serialized_data BLOB, PRIMARY KEY (channel_url, user_id))";
        db.execSQL(CREATE_GROUP_CHANNEL_TABLE);

        // 2. Create the message table
        final String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS message (message_id INTEGER, user_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, is_deleted INTEGER, is_visible INTEGER,PRIMARY KEY (message_id, user_id))";
        db.execSQL(CREATE_MESSAGE_TABLE);

        // 2-2. Create the failed_message table
        final String CREATE_FAILED_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS failed_message (user_id TEXT, request_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, PRIMARY KEY (request_id, user_id))";
        db.execSQL(CREATE_FAILED_MESSAGE_TABLE);

        // 3. Create the message_chunk table
        final String CREATE_MESSAGE_CHUNK_TABLE = "CREATE TABLE IF NOT EXISTS message_chunk (chunk_id TEXT, user_id TEXT, channel_url TEXT, start_at INTEGER, end_at INTEGER, filter TEXT, start_synced INTEGER DEFAULT 0, end_synced INTEGER DEFAULT 0, PRIMARY KEY (chunk_id, user_id))";
        // start_synced and end_synced default to 0; getAllMessageChunks reads a stored 1 as true
        // and any other value as false.
        db.execSQL(CREATE_MESSAGE_CHUNK_TABLE);

        //4. (V3) Create the group_channel_list_query table
        final String CREATE_GROUPCHANNEL_LIST_QUERY_PARAMS_TABLE = "CREATE TABLE IF NOT EXISTS group_channel_list_query (user_id TEXT, custom_types TEXT, include_empty INTEGER, channel_order INTEGER, save_point TEXT, serialized_data BLOB, PRIMARY KEY (user_id, channel_order, custom_types, include_empty))";
        // The composite key allows one saved query per user for each combination of order, joined
        // custom types and include-empty flag.
        db.execSQL(CREATE_GROUPCHANNEL_LIST_QUERY_PARAMS_TABLE);
    }

    /**
     * Each step above oldVersion runs in ascending order. For example, oldVersion 2 runs
     * upgradeToVersion3 then upgradeToVersion4, and oldVersion 1 runs all three. The order matters
     * because later steps assume the earlier ones have been applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade. oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        if (oldVersion < 2) upgradeToVersion2(db);
        if (oldVersion < 3) upgradeToVersion3(db);
        if (oldVersion < 4) upgradeToVersion4(db);
        Logger.debug(TAG, "onUpgrade. finished.");
    }

    /**
     * Closes the helper when it is collected. While the static instance field holds it, the object
     * stays reachable and this does not run.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    // Migrate the existing channels to store "createdAt", and existing messages to store "updatedAt"
    private void upgradeToVersion2(SQLiteDatabase db) {
        Logger.debug(TAG, "upgradeToVersion2");
        // Columns are added before the passes below because their updates write into them.
        db.execSQL("ALTER TABLE group_channel ADD COLUMN created_at INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE message ADD COLUMN updated_at INTEGER DEFAULT 0;");
        try {
            // Reads every channel row of every user; an empty table needs no backfill.
            Cursor cursor = db.query("group_channel", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                while (cursor.moveToNext()) {
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));

                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    // The row's blob is rebuilt into a GroupChannel so its creation time can be
                    // read.
                    GroupChannel channel = GroupChannel.buildFromSerializedData(bytes);

                    ContentValues values = new ContentValues();
                    values.put("created_at", channel.getCreatedAt());
                    // The blob is written back re-serialized together with created_at.
                    values.put("serialized_data", channel.serialize());
                    String whereClause = "channel_url = ? AND user_id = ?";
                    // The key uses the URL from the deserialized channel and the user id from the
                    // row itself.
                    db.update("group_channel", values, whereClause, new String[]{channel.getUrl(), userId});
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Second pass: fills updated_at for every stored message from its deserialized form;
            // the blob is left as it was.
            Cursor cursor = db.query("message", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                while (cursor.moveToNext()) {
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    BaseMessage message = BaseMessage.buildFromSerializedData(bytes);
                    ContentValues values = new ContentValues();
                    values.put("updated_at", message.getUpdatedAt());
                    String whereClause = "message_id = ? AND user_id = ?";
                    // The numeric message id is bound as a string argument to match message_id.
                    db.update("message", values, whereClause, new String[]{String.valueOf(message.getMessageId()), userId});
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same statement as in onCreate; IF NOT EXISTS makes it harmless if the table is already
     * there.
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        final String CREATE_GROUPCHANNEL_LIST_QUERY_PARAMS_TABLE = "CREATE TABLE IF NOT EXISTS group_channel_list_query (user_id TEXT, custom_types TEXT, include_empty INTEGER, channel_order INTEGER, save_point TEXT, serialized_data BLOB, PRIMARY KEY (user_id, channel_order, custom_types, include_empty))";
        db.execSQL(CREATE_GROUPCHANNEL_LIST_QUERY_PARAMS_TABLE);
    }

    /**
     * Adds the failed_message table for databases created before version 4, using the same
     * definition as onCreate.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        final String CREATE_FAILED_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS failed_message (user_id TEXT, request_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, PRIMARY KEY (request_id, user_id))";
        db.execSQL(CREATE_FAILED_MESSAGE_TABLE);
    }

    /**
     * Loads every cached channel of the user on a new thread. No rows gives an empty list with a
     * null error, which callers can tell apart from a failure, where the list is null. Rows with a
     * null blob, or whose blob does not rebuild into a GroupChannel, are skipped.
     */
    void getAllChannels(final String userId, final ChannelCache.ChannelListCallback callback) {
        Logger.debug(TAG, "getAllChannels. userId = " + userId);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryGroupChannelsByUser(userId);

                    // The empty case reports before closing the cursor and returns early, so the
                    // loop below only runs on a non-empty cursor.
                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onComplete(new ArrayList<GroupChannel>(), null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    List<GroupChannel> channelList = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        if (bytes == null) {
                            continue;
                        }
                        BaseChannel baseChannel = BaseChannel.buildFromSerializedData(bytes);
                        if (baseChannel instanceof GroupChannel) {
                            channelList.add((GroupChannel) baseChannel);
                        }
                    }
                    // The callback runs after the cursor is closed, on the worker thread, not on
                    // the caller's thread.
                    cursor.close();

                    if (callback != null) {
                        callback.onComplete(channelList, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Looks up one channel by URL and user on a new thread. A missing row reports null with a null
     * error. A blob that does not cast to GroupChannel throws, and that is reported as the 810001
     * error.
     */
    void getChannel(final String userId, final String channelUrl, final ChannelCache.ChannelCallback callback) {
        Logger.debug(TAG, "getChannel. userId = " + userId + " , channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryGroupChannel(userId, channelUrl);

                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onComplete(null, null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    // The query is limited to one row, so moving once reaches the only candidate.
                    cursor.moveToNext();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    if (callback != null) {
                        callback.onComplete((GroupChannel) BaseChannel.buildFromSerializedData(bytes), null);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Upserts each channel and sorts the result: a successful insert goes to insertedChannels, and
     * an insert returning -1 falls back to updateChannel. Only an update that changed at least one
     * row adds the channel to modifiedChannels. channels.size() is read on the caller's thread
     * before the worker starts.
     */
    void upsertChannels(final String userId, final List<GroupChannel> channels, final ChannelCache.ChannelDiffCallback callback) {
        Logger.debug(TAG, "upsertChannels. userId = " + userId + " , channel list size = " + channels.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupChannel> insertedChannels = new ArrayList<>();
                    List<GroupChannel> modifiedChannels = new ArrayList<>();
                    for (GroupChannel channel : channels) {
                        long updateId = insertChannel(userId, channel);
                        // insertChannel turns every insert exception into -1, so a primary-key
                        // conflict and any other insert failure both take this update path.
                        if (updateId == -1) { // The channel already exists
                            if (updateChannel(userId, channel) > 0) {
                                modifiedChannels.add(channel);
                            }
                        } else { // Newly created channel
                            insertedChannels.add(channel);
                        }
                    }
                    if (callback != null) {
                        callback.onComplete(insertedChannels, modifiedChannels, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete(null, null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Success is reported even when no row matched, because deleteChannelRow's count is not
     * checked.
     */
    void deleteChannel(final String userId, final String channelUrl, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "deleteChannel. userId = " + userId + " , channel url = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    deleteChannelRow(userId, channelUrl);
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Deletes URL by URL. If one throws, the loop stops, the deletions already made stay, and the
     * callback gets the error.
     */
    void deleteChannels(final String userId, final List<String> channelUrls, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "deleteChannels. userId = " + userId + " , channel url list size = " + channelUrls.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    for (String url : channelUrls) {
                        deleteChannelRow(userId, url);
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /* Database Query Functions. */
    private synchronized Cursor queryGroupChannelsByUser(String userId) {
        return getReadableDatabase().query("group_channel", null, "user_id = ?", new String[]{userId}, null, null, null);
    }

    private synchronized Cursor queryGroupChannel(String userId, String channelUrl) {
        // Limit "1" caps the result at one row; the key (channel_url, user_id) allows no more
        // anyway.
        return getReadableDatabase().query("group_channel", null, "channel_url = ? AND user_id = ?", new String[]{channelUrl, userId}, null, null, null, "1");
    }

    /**
     * Returns the new row id, or -1 when insertOrThrow throws for any reason. upsertChannels
     * treats -1 as "already exists".
     */
    private synchronized long insertChannel(String userId, GroupChannel channel) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("channel_url", channel.getUrl());
        values.put("created_at", channel.getCreatedAt());
        values.put("serialized_data", channel.serialize());

        try {
            return db.insertOrThrow("group_channel", null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rewrites only created_at and the blob; the key columns stay untouched. Returns the number of
     * rows changed, 0 when the channel is not stored for this user.
     */
    private synchronized int updateChannel(String userId, GroupChannel channel) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("created_at", channel.getCreatedAt());
        values.put("serialized_data", channel.serialize());

        return db.update("group_channel", values, "channel_url = ? AND user_id = ?", new String[]{channel.getUrl(), userId});
    }

    /**
     * Returns how many rows were removed, 0 or 1 given the primary key.
     */
    private synchronized int deleteChannelRow(String userId, String channelUrl) {
        SQLiteDatabase db = getWritableDatabase();

        return db.delete("group_channel", "channel_url = ? AND user_id = ?", new String[]{channelUrl, userId});
    }

    /**
     * Reads the chunk's time window inclusive at both ends, oldest first, leaving out rows flagged
     * deleted or not visible. For example, startAt 100 and endAt 200 include messages created at
     * exactly 100 and at 200.
     */
    void getMessagesByChunk(final String userId, final MessageChunk chunk, final MessageRequester.MessagesCallback callback) {
        Logger.debug(TAG, "getMessagesByChunk. userId = " + userId + " , channelUrl = " + chunk.getChannelUrl());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryMessagesByTimestampRange(userId, chunk.getChannelUrl(), chunk.getStartAt(), chunk.getEndAt());
                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onMessagesFetched(new ArrayList<BaseMessage>(), null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    List<BaseMessage> messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        if (bytes != null) {
                            messages.add(BaseMessage.buildFromSerializedData(bytes));
                        }
                    }

                    // The callback is invoked before the cursor is closed here, so it runs while
                    // the cursor is still open.
                    if (callback != null) {
                        callback.onMessagesFetched(messages, null);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesFetched(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Fetches every visible, undeleted message on one side of a timestamp, always ordered oldest
     * first and with no row limit. For example, timestamp 1000 with isNext true returns created_at
     * 1000 and later; with isNext false it returns 1000 and earlier.
     */
    void getSucceededMessagesByTimestamp(final String userId, final String channelUrl, final long timestamp, final boolean isNext, final MessageRequester.MessagesCallback callback) {
        Logger.debug(TAG, "getSucceededMessagesByTimestamp. userId = " + userId + " , channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryMessagesByTimestamp(userId, channelUrl, timestamp, isNext);
                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onMessagesFetched(new ArrayList<BaseMessage>(), null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    List<BaseMessage> messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        if (bytes != null) {
                            messages.add(BaseMessage.buildFromSerializedData(bytes));
                        }
                    }

                    if (callback != null) {
                        callback.onMessagesFetched(messages, null);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesFetched(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Finds the newest visible, undeleted message created at or before timestamp. "Not found" and
     * "row with a null blob" both report a null message with a null error.
     */
    void getPreviousSucceededMessageByTimestamp(final String userId, final String channelUrl, final long timestamp, final MessageRequester.MessageCallback callback) {
        Logger.debug(TAG, "getPreviousSucceededMessageByTimestamp. userId = " + userId + ", channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so that the finally block closes the cursor on every
                // path, including the early return.
                Cursor cursor = null;
                try {
                    cursor = queryPreviousMessage(userId, channelUrl, timestamp);

                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onSingleMessageLoaded(null, null);
                        }
                        return;
                    }

                    cursor.moveToNext();
                    BaseMessage message;
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    if (bytes == null) {
                        message = null;
                    } else {
                        message = BaseMessage.buildFromSerializedData(bytes);
                    }

                    if (callback != null) {
                        callback.onSingleMessageLoaded(message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSingleMessageLoaded(null, SyncErrors.createError(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Upserts server-confirmed messages and reports which were new and which were changed. An
     * insert returning -1 falls back to updateMessage, which changes the row only when the stored
     * updated_at is not newer than the incoming one. A message whose update changes nothing
     * appears in neither list.
     */
    void upsertSucceededMessages(final String userId, final List<BaseMessage> messages, final boolean isVisible, final MessageRequester.MessagesChangeCallback callback) {
        Logger.debug(TAG, "upsertSucceededMessages. userId = " + userId + " , message list size = " + messages.size() + " , isVisible = " + isVisible);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> insertedMessages = new ArrayList<>();
                    List<BaseMessage> modifiedMessages = new ArrayList<>();
                    for (BaseMessage message : messages) {
                        // Rows are keyed by message_id, so a message without a server id can't be
                        // stored in this table; those belong to failed_message.
                        if (message.getMessageId() == 0L) { // 0L = no messageId assigned yet, failed message
                            continue;
                        }
                        long updateId = insertMessage(userId, message, isVisible);
                        if (updateId == -1) { // Same message already exists ( probably an updated message )
                            if (updateMessage(userId, message, isVisible) > 0) {
                                modifiedMessages.add(message);
                            }
                        } else if (updateId > 0) { // Newly created message
                            insertedMessages.add(message);
                        } else { // no message has been inserted
                            Logger.warn(TAG, "upsertSucceededMessages with messageId = 0");
                        }
                    }

                    if (callback != null) {
                        callback.onMessagesChanged(insertedMessages, modifiedMessages, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesChanged(null, null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Soft-deletes messages by setting is_deleted, so the reads above stop returning them while
     * the rows stay in the table. The callback receives the deserialized copies of the rows that
     * were found. An id with no stored row yields null and is left out of the list.
     */
    void removeSucceededMessages(final String userId, final List<Long> messageIds, final MessageRequester.MessageListCallback callback) {
        Logger.debug(TAG, "removeSucceededMessages. userId = " + userId + " , message list size = " + messageIds.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> deletedMessages = new ArrayList<>();
                    for (Long messageId : messageIds) {
                        if (messageId == 0L) {  // 0L = no messageId assigned yet, failed message
                            continue;
                        }
                        BaseMessage deletedMessage = markMessageDeleted(userId, messageId);
                        if (deletedMessage != null) {
                            deletedMessages.add(deletedMessage);
                        }
                    }

                    if (callback != null) {
                        callback.onMessagesLoaded(deletedMessages, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesLoaded(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Returns the user's unsent messages for one channel from failed_message, oldest first. No
     * rows gives an empty list with a null error.
     */
    void getFailedMessages(final String userId, final String channelUrl, final MessageRequester.MessagesCallback callback) {
        Logger.debug(TAG, "getFailedMessages. userId = " + userId + " , channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryFailedMessages(userId, channelUrl);
                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onMessagesFetched(new ArrayList<BaseMessage>(), null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    List<BaseMessage> messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        if (bytes != null) {
                            messages.add(BaseMessage.buildFromSerializedData(bytes));
                        }
                    }

                    if (callback != null) {
                        callback.onMessagesFetched(messages, null);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesFetched(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Stores unsent messages keyed by the string SyncUtils.getMessageText returns for each
     * message. Each row's channel_url comes from the message itself. An insert returning -1 falls
     * back to updateFailedMessage, which also requires the stored updated_at to be no newer than
     * the incoming one.
     */
    void upsertFailedMessages(final String channelUrl, final String userId, final List<BaseMessage> messages, final MessageRequester.MessagesChangeCallback callback) {
        Logger.debug(TAG, "upsertFailedMessages. userId = " + userId + " , message list size = " + messages.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> insertedMessages = new ArrayList<>();
                    List<BaseMessage> modifiedMessages = new ArrayList<>();
                    for (BaseMessage message : messages) {
                        // Messages that already have a positive server id are skipped here;
                        // upsertSucceededMessages handles them instead.
                        if (message.getMessageId() > 0L) {  // 0L = no messageId assigned yet, failed message
                            continue;
                        }
                        long updateId = insertFailedMessage(userId, message);
                        if (updateId == -1) { // Same message already exists ( probably an updated message )
                            if (updateFailedMessage(userId, message) > 0) {
                                modifiedMessages.add(message);
                            }
                        } else if (updateId > 0) { // Newly created message
                            insertedMessages.add(message);
                        } else { // no message has been inserted
                            Logger.warn(TAG, "upsertFailedMessages with messageId = 0");
                        }
                    }
                    if (callback != null) {
                        callback.onMessagesChanged(insertedMessages, modifiedMessages, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onMessagesChanged(null, null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Deletes unsent messages by request id for one user. Empty ids are skipped, and per-row
     * delete counts are not checked before success is reported.
     */
    void removeFailedMessages(final String userId, final List<String> requestIds, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "removeFailedMessages. userId = " + userId + " , message list size = " + requestIds.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    for (String requestId : requestIds) {
                        if (requestId.isEmpty()) {
                            continue;
                        }
                        deleteFailedMessage(userId, requestId);
                    }

                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Purges the user's unsent messages created before the history-limit cutoff. It reports them
     * grouped by channel URL, along with the created_at of the oldest unsent message that remains,
     * or the current time if none remain. The day count is read from SyncManager2's config on the
     * caller's thread.
     */
    void removeExpiredFailedMessages(final String userId, final MessageRequester.PendingMessagesCallback callback) {
        Logger.debug(TAG, "removeExpiredFailedMessages. userId = " + userId);
        final int expiryDays = SyncManager2.getInstance().getConfig().getHistoryLimit();
        Runnable command = new Runnable() {
            @Override
            public void run() {
                // Keyed by channel URL; each value lists the request ids removed from that
                // channel.
                final Map<String, List<String>> deletedResendableMessages = new HashMap<>();
                Cursor cursor = null;
                try {
                    // expiry period in days, converted to milliseconds
                    long limit = System.currentTimeMillis() - (expiryDays * 86400000L);
                    // Strictly earlier than the cutoff; the delete below uses the same "<"
                    // comparison and the same limit, so the reported ids match the removed rows.
                    cursor = queryExpiredFailedMessages(userId, limit);

                    // With nothing expired, the callback gets an empty map and the current time as
                    // the oldest timestamp.
                    if (cursor == null || cursor.getCount() == 0) {
                        callback.onPendingLoaded(deletedResendableMessages, System.currentTimeMillis(), null);
                        return;
                    }

                    while (cursor.moveToNext()) {
                        String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                        String channelUrl = cursor.getString(cursor.getColumnIndex("channel_url"));
                        // Creates the list for a channel the first time one of its rows is seen.
                        if (!deletedResendableMessages.containsKey(channelUrl)) {
                            deletedResendableMessages.put(channelUrl, new ArrayList<String>());
                        }
                        deletedResendableMessages.get(channelUrl).add(requestId);
                    }

                    // The delete runs after all rows have been read, since the cursor's rows are
                    // needed for the report.
                    deleteExpiredFailedMessages(userId, limit);

                    // Queried after the delete, so it sees only surviving rows across all of the
                    // user's channels. When there are none, oldestTimestamp keeps the current
                    // time.
                    Cursor oldestCursor = queryFirstFailedMessage(userId);
                    long oldestTimestamp = System.currentTimeMillis();
                    if (oldestCursor != null && oldestCursor.getCount() > 0 && oldestCursor.moveToNext()) {
                        oldestTimestamp = oldestCursor.getLong(oldestCursor.getColumnIndex("created_at"));
                    }
                    if (oldestCursor != null) {
                        oldestCursor.close();
                    }

                    if (callback != null) {
                        callback.onPendingLoaded(deletedResendableMessages, oldestTimestamp, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onPendingLoaded(null, null, SyncErrors.createError(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * userId is only logged. deleteAllInChannel matches on channel_url alone, so it clears both
     * message tables for that channel for every user.
     */
    void removeAllMessagesInChannel(final String userId, final String channelUrl, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "removeAllMessagesInChannel. userId = " + userId + ", channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    deleteAllInChannel(channelUrl);
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Trims a channel's unsent messages toward the configured maximum. When the count exceeds it,
     * the cursor is limited to the excess, but only its first row, the oldest, is deleted. For
     * example, maximum 3 and count 5 open two rows and remove one, so each call removes at most
     * one row.
     */
    void removeExceedingMaxCountFailedMessages(final String userId, final String channelUrl, final MessageRequester.StringListCallback callback) {
        Logger.debug(TAG, "removeExceedingMaxCountFailedMessages. userId = " + userId + ", channelUrl = " + channelUrl);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    int maxFailedCount = SyncManager2.getInstance().getConfig().getMaxCount();
                    long failedCount = countFailedMessages(userId, channelUrl);
                    List<String> deletedRequestIds = new ArrayList<>();
                    if (failedCount > maxFailedCount) {
                        Cursor cursor = queryOldestFailedMessage(userId, channelUrl, (failedCount - maxFailedCount));
                        if (cursor != null && cursor.moveToNext()) {
                            String deleteRequestId = cursor.getString(cursor.getColumnIndex("request_id"));
                            // The id is reported only when the delete actually removed a row.
                            if (deleteFailedMessage(userId, deleteRequestId) > 0) {
                                deletedRequestIds.add(deleteRequestId);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (callback != null) {
                        callback.onStringsLoaded(deletedRequestIds, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onStringsLoaded(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Deletes, not soft-deletes, every message of the user in the channel with created_at at or
     * before messageOffset, so messageOffset is compared as a timestamp.
     */
    void removeMessagesBeforeMessageOffset(final String userId, final String channelUrl, final long messageOffset, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "removeMessagesBeforeMessageOffset. userId = " + userId + ", channelUrl = " + channelUrl + ", messageOffset : " + messageOffset);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    deleteMessagesUpTo(userId, channelUrl, messageOffset);
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }


    /* Database Query Functions. */
    private synchronized Cursor queryMessagesByTimestampRange(String userId, String channelUrl, long startAt, long endAt) {
        // Both range bounds are bound parameters, and the deleted and visibility flags are fixed
        // in the clause.
        return getReadableDatabase().query("message",
                null,
                "channel_url = ? AND user_id = ? AND created_at >= ? AND created_at <= ? AND is_deleted = 0 AND is_visible = 1",
                new String[] { channelUrl, userId, String.valueOf(startAt), String.valueOf(endAt) },
                null,
                null,
                "created_at ASC");
    }

    /**
     * Concatenation only chooses between two fixed operators; the timestamp itself stays a bound
     * argument.
     */
    private synchronized Cursor queryMessagesByTimestamp(String userId, String channelUrl, long timestamp, boolean isNext) {
        return getReadableDatabase().query("message",
                null,
                "channel_url = ? AND user_id = ? AND is_deleted = 0 AND is_visible = 1 AND " + (isNext ? "created_at >= ?" : "created_at <= ?"),
                new String[] { channelUrl, userId, String.valueOf(timestamp) },
                null,
                null,
                "created_at ASC");
    }

    /**
     * Newest first with limit "1" returns the single latest message at or before the timestamp.
     */
    private synchronized Cursor queryPreviousMessage(String userId, String channelUrl, long timestamp) {
        return getReadableDatabase().query("message",
                null,
                "channel_url = ? AND user_id = ? AND is_deleted = 0 AND is_visible = 1 AND created_at <= ?",
                new String[]{channelUrl, userId, String.valueOf(timestamp)},
                null,
                null,
                "created_at DESC",
                "1");
    }

    /**
     * A fresh row is always stored with is_deleted 0 and visibility taken from isVisible. Returns
     * the row id, or -1 when the insert throws, for example on a (message_id, user_id) conflict.
     */
    private synchronized long insertMessage(String userId, BaseMessage message, boolean isVisible) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_url", message.getChannelUrl());
        values.put("user_id", userId);
        values.put("message_id", message.getMessageId());
        values.put("created_at", message.getCreatedAt());
        values.put("updated_at", message.getUpdatedAt());
        values.put("serialized_data", message.serialize());
        values.put("is_deleted", 0);
        values.put("is_visible", isVisible ? 1 : 0);

        try {
            return db.insertOrThrow("message", null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The "updated_at <= ?" condition lets an older copy overwrite nothing. For example, stored
     * 2000 and incoming 1500 changes 0 rows, while equal values still update. isVisible false
     * leaves is_visible as it is, and is_deleted is not reset, so a soft-deleted row stays
     * deleted.
     */
    private synchronized int updateMessage(String userId, BaseMessage message, boolean isVisible) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_url", message.getChannelUrl());
        values.put("message_id", message.getMessageId());
        values.put("created_at", message.getCreatedAt());
        values.put("updated_at", message.getUpdatedAt());
        values.put("serialized_data", message.serialize());
        if (isVisible) {
            values.put("is_visible", 1);
        }

        return db.update("message",
                values,
                "message_id = ? AND user_id = ? AND updated_at <= ?",
                new String[]{String.valueOf(message.getMessageId()), userId, String.valueOf(message.getUpdatedAt())});
    }

    /**
     * Sets the flag, then re-reads the row to return its stored message. The update count is
     * ignored, so a message that was already flagged is still returned. The key allows at most one
     * matching row.
     */
    private synchronized BaseMessage markMessageDeleted(String userId, Long messageId) {
        SQLiteDatabase db = getWritableDatabase();
        BaseMessage deletedMessage = null;
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        String[] whereArgs = new String[] { String.valueOf(messageId), userId };

        db.update("message", values, "message_id = ? AND user_id = ?", whereArgs);

        Cursor cursor = db.query("message", null, "message_id = ? AND user_id = ?", whereArgs, null, null, "created_at ASC");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                deletedMessage = BaseMessage.buildFromSerializedData(bytes);
            }
            cursor.close();
        }

        return deletedMessage;
    }

    /**
     * Reads all unsent messages of the user in one channel, oldest first; the cursor is closed by
     * the caller.
     */
    private synchronized Cursor queryFailedMessages(String userId, String channelUrl) {
        return getReadableDatabase().query("failed_message", null, "channel_url = ? AND user_id = ?", new String[]{channelUrl, userId}, null, null, "created_at ASC");
    }

    /**
     * The limit is the number of excess rows; sorting by created_at puts the oldest first.
     */
    private synchronized Cursor queryOldestFailedMessage(String userId, String channelUrl, long exceedingCount) {
        return getReadableDatabase().query("failed_message",
                null,
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId},
                null,
                null,
                "created_at ASC",
                String.valueOf(exceedingCount));
    }

    /**
     * Looks across all of the user's channels and returns the single oldest unsent message.
     */
    private synchronized Cursor queryFirstFailedMessage(String userId) {
        return getReadableDatabase().query("failed_message",
                null,
                "user_id = ?",
                new String[]{userId},
                null,
                null,
                "created_at ASC",
                "1");
    }

    /**
     * Counts matching rows with a COUNT query through DatabaseUtils.queryNumEntries, without
     * loading them.
     */
    private synchronized long countFailedMessages(String userId, String channelUrl) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "failed_message", "channel_url = ? AND user_id = ?", new String[]{channelUrl, userId});
    }

    /**
     * Selects rows strictly older than limit, with the same clause that
     * deleteExpiredFailedMessages uses.
     */
    private synchronized Cursor queryExpiredFailedMessages(String userId, long limit) {
        return getWritableDatabase().query("failed_message", null, "user_id = ? AND created_at < ?", new String[]{userId, String.valueOf(limit)}, null, null, "created_at ASC");
    }

    /**
     * Returns 0 without touching the database when the request id is empty. Otherwise it returns
     * the new row id, or -1 when insertOrThrow throws (the stack trace is printed).
     */
    private synchronized long insertFailedMessage(String userId, BaseMessage message) {
        String requestId = SyncUtils.getMessageText(message);
        if (requestId.isEmpty()) {
            return 0;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_url", message.getChannelUrl());
        values.put("user_id", userId);
        values.put("request_id", requestId);
        values.put("created_at", message.getCreatedAt());
        values.put("updated_at", message.getUpdatedAt());
        values.put("serialized_data", message.serialize());

        try {
            return db.insertOrThrow("failed_message", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Unlike the private helpers it does not take the instance lock. Returns the combined number
     * of rows removed from failed_message and message.
     */
    int deleteAllInChannel(String channelUrl) {
        SQLiteDatabase db = getWritableDatabase();
        int deletedCount = 0;
        deletedCount += db.delete("failed_message", "channel_url = ?", new String[]{channelUrl});
        deletedCount += db.delete("message", "channel_url = ?", new String[]{channelUrl});
        return deletedCount;
    }

    /**
     * Like deleteAllInChannel, it runs without the instance lock. The comparison is inclusive, so
     * a message created exactly at messageOffset is removed too.
     */
    int deleteMessagesUpTo(String userId, String channelUrl, long messageOffset) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("message", "channel_url = ? AND user_id = ? AND created_at <= ?", new String[]{channelUrl, userId, String.valueOf(messageOffset)});
    }

    /**
     * Returns 0 for an empty request id. Otherwise it rewrites the row only when the stored
     * updated_at is at or before the incoming one, and returns the number of rows changed.
     */
    private synchronized int updateFailedMessage(String userId, BaseMessage message) {
        String requestId = SyncUtils.getMessageText(message);
        if (requestId.isEmpty()) {
            return 0;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_url", message.getChannelUrl());
        values.put("request_id", requestId);
        values.put("created_at", message.getCreatedAt());
        values.put("updated_at", message.getUpdatedAt());
        values.put("serialized_data", message.serialize());

        return db.update("failed_message", values, "request_id = ? AND user_id = ? AND updated_at <= ?", new String[]{requestId, userId, String.valueOf(message.getUpdatedAt())});
    }

    /**
     * Returns the number of rows removed; removeExceedingMaxCountFailedMessages uses it to decide
     * whether to report the id.
     */
    private synchronized int deleteFailedMessage(String userId, String requestId) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("failed_message", "request_id = ? AND user_id = ?", new String[]{requestId, userId});
    }

    /**
     * Removes exactly the rows queryExpiredFailedMessages selected for the same limit; the count
     * it returns is ignored by its caller.
     */
    private synchronized int deleteExpiredFailedMessages(String userId, long limit) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("failed_message", "user_id = ? AND created_at < ?", new String[] { userId, String.valueOf(limit) });
    }

    /**
     * Rebuilds every stored chunk of the user. The filter column's JSON is handed to
     * MessageFilter, and the synced flags become true only for a stored 1. No rows gives an empty
     * list with a null error.
     */
    void getAllMessageChunks(final String userId, final ChunkCallbacks.ChunkListCallback callback) {
        Logger.debug(TAG, "getAllMessageChunks. userId = " + userId);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryChunksByUser(userId);

                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onResult(new ArrayList<MessageChunk>(), null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    List<MessageChunk> chunkList = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        String chunkId = cursor.getString(cursor.getColumnIndex("chunk_id"));
                        String channelUrl = cursor.getString(cursor.getColumnIndex("channel_url"));
                        long startAt = cursor.getLong(cursor.getColumnIndex("start_at"));
                        long endAt = cursor.getLong(cursor.getColumnIndex("end_at"));
                        String filterJson = cursor.getString(cursor.getColumnIndex("filter"));
                        boolean startSynced = cursor.getInt(cursor.getColumnIndex("start_synced")) == 1;
                        boolean endSynced = cursor.getInt(cursor.getColumnIndex("end_synced")) == 1;

                        chunkList.add(new MessageChunk(chunkId, channelUrl, startAt, endAt, new MessageFilter(filterJson), startSynced, endSynced));
                    }

                    if (callback != null) {
                        callback.onResult(chunkList, null);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Inserts the chunk, or overwrites it when the insert returns -1. The update's row count is
     * not checked, so success is reported either way.
     */
    void upsertChunk(final String userId, final MessageChunk chunk, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "upsertChunk. userId = " + userId + " , channelUrl = " + chunk.getChannelUrl());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    long updateId = insertChunk(userId, chunk);
                    if (updateId == -1) { // The chunk already exists.
                        updateChunk(userId, chunk);
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Deletes chunks one by one by chunk id. The summed count is only logged, and chunks that were
     * not stored do not change the outcome.
     */
    void deleteChunks(final String userId, final List<MessageChunk> chunks, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Logger.debug(TAG, "deleteChunks. userId = " + userId + " , chunk list size = " + chunks.size());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    int deletedCount = 0;
                    for (MessageChunk chunk : chunks) {
                        Logger.debug(TAG, "deleting chunk : " + chunk.getChannelUrl() + ", startat : " + chunk.getStartAt() + ", endat: " + chunk.getEndAt());
                        deletedCount += deleteChunkRow(userId, chunk);
                    }
                    Logger.debug(TAG, "deleteChunks. deletedCount : " + deletedCount);
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /* Database Query Functions. */
    private synchronized Cursor queryChunksByUser(String userId) {
        return getReadableDatabase().query("message_chunk", null, "user_id = ?", new String[]{userId}, null, null, null);
    }

    /**
     * Returns the new row id, or -1 when the insert throws, which upsertChunk takes to mean the
     * chunk already exists.
     */
    private synchronized long insertChunk(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("chunk_id", chunk.getChunkId());
        values.put("channel_url", chunk.getChannelUrl());
        values.put("start_at", chunk.getStartAt());
        values.put("end_at", chunk.getEndAt());
        values.put("filter", chunk.getFilter().toJson());
        values.put("start_synced", chunk.isStartSynced() ? 1 : 0);
        values.put("end_synced", chunk.isEndSynced() ? 1 : 0);

        try {
            return db.insertOrThrow("message_chunk", null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rewrites every column, the key columns included, with the chunk's current values for the row
     * matching its chunk id and user.
     */
    private synchronized int updateChunk(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("user_id", userId);
        values.put("chunk_id", chunk.getChunkId());
        values.put("channel_url", chunk.getChannelUrl());
        values.put("start_at", chunk.getStartAt());
        values.put("end_at", chunk.getEndAt());
        values.put("filter", chunk.getFilter().toJson());
        values.put("start_synced", chunk.isStartSynced() ? 1 : 0);
        values.put("end_synced", chunk.isEndSynced() ? 1 : 0);

        return db.update("message_chunk", values, "chunk_id = ? AND user_id = ?", new String[]{chunk.getChunkId(), userId});
    }

    /**
     * Matches on chunk id and user only; the chunk's time range plays no part.
     */
    private synchronized int deleteChunkRow(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("message_chunk", "chunk_id = ? AND user_id = ?", new String[]{chunk.getChunkId(), userId});
    }

    /**
     * Restores a saved channel list query and its save point for this combination of filters. No
     * saved row reports three nulls. Because all four filters form the primary key, at most one
     * row can match.
     */
    void getGroupChannelListQueryFromDb(final String userId, final List<String> customTypes, final boolean includeEmpty, final GroupChannelListQuery.Order order, final ChannelCache.QueryCallback callback) {
        Logger.debug(TAG, "getGroupChannelListQueryFromDb. customTypes = " + customTypes + ", includeEmpty = " + includeEmpty);
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = queryGroupChannelListQuery(userId, customTypes, includeEmpty, order);

                    if (cursor == null || cursor.getCount() == 0) {
                        if (callback != null) {
                            callback.onComplete(null, null, null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    if (cursor.moveToNext()) {
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        String savePoint = cursor.getString(cursor.getColumnIndex("save_point"));
                        GroupChannelListQuery query = GroupChannelListQuery.buildFromSerializedData(bytes);

                        if (callback != null) {
                            callback.onComplete(query, savePoint, null);
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete(null, null, SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /**
     * Saves the query and its save point, overwriting an existing row for the same user and
     * filters. Success is reported whether the insert or the update path ran.
     */
    void upsertGroupChannelListQuery(final String userId, final GroupChannelListQuery query, final String savePoint, final com.sendbird.syncmanager.handler.SyncCallback callback) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                try {
                    long updateId = insertGroupChannelListQuery(userId, query, savePoint);
                    if (updateId == -1) {  // The query already exists.
                        updateGroupChannelListQuery(userId, query, savePoint);
                    }
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCompleted(SyncErrors.createError(810001));
                    }
                }
            }
        };
        new Thread(command).start();
    }

    /* Database Query Functions */
    private synchronized Cursor queryGroupChannelListQuery(final String userId, final List<String> customTypes, final boolean includeEmpty, final GroupChannelListQuery.Order order) {
        // Custom types are compared as the single string SyncUtils.joinKeys builds, and the order
        // as SyncUtils.getOrderIndex's number. Insert and update encode them the same way, so the
        // saved row can be found again.
        return getReadableDatabase().query("group_channel_list_query", null, "user_id = ? AND custom_types = ? AND include_empty = ? AND channel_order = ?", new String[] { userId, SyncUtils.joinKeys(customTypes), String.valueOf(includeEmpty ? 1 : 0), String.valueOf(SyncUtils.getOrderIndex(order)) }, null, null, null);
    }

    /**
     * Returns the new row id, or -1 when insertOrThrow throws, which upsertGroupChannelListQuery
     * takes to mean a row for these filters already exists.
     */
    private synchronized long insertGroupChannelListQuery(String userId, GroupChannelListQuery query, String savePoint) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("custom_types", SyncUtils.joinKeys(query.getCustomTypesFilter()));
        values.put("include_empty", query.isIncludeEmpty() ? 1 : 0);
        values.put("channel_order", SyncUtils.getOrderIndex(query.getOrder()));
        values.put("serialized_data", query.serialize());
        values.put("save_point", savePoint);

        try {
            return db.insertOrThrow("group_channel_list_query", null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The WHERE clause is built from the query's own filters, so it targets the same row the
     * failed insert would have created. Rewriting the key columns with identical values leaves
     * that key unchanged.
     */
    private synchronized int updateGroupChannelListQuery(String userId, GroupChannelListQuery query, String savePoint) {
        SQLiteDatabase db = getWritableDatabase();

        String customTypes = SyncUtils.joinKeys(query.getCustomTypesFilter());

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("custom_types", SyncUtils.joinKeys(query.getCustomTypesFilter()));
        values.put("include_empty", query.isIncludeEmpty() ? 1 : 0);
        values.put("channel_order", SyncUtils.getOrderIndex(query.getOrder()));
        values.put("serialized_data", query.serialize());
        values.put("save_point", savePoint);

        return db.update("group_channel_list_query", values, "user_id = ? AND custom_types = ? AND include_empty = ? AND channel_order = ?", new String[] { userId, customTypes, String.valueOf((query.isIncludeEmpty() ? 1 : 0)), String.valueOf(SyncUtils.getOrderIndex(query.getOrder())) });
    }
}
