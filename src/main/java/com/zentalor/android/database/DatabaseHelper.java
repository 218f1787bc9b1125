/*
 * Keeps the app's local SQLite data on the device: saved Facebook and Twitter contacts, a play
 * queue, show, download and board-list episode lists, the user's boards and their episodes, recent
 * search keywords, resume points and per-episode listening positions. The helper builds every
 * table in onCreate and patches only the queue table in onUpgrade. Each public method then gets
 * the database from SQLiteOpenHelper, runs one read or write, and in most cases closes it again
 * before returning. Readers turn rows into holder objects by column position, so the column order
 * in each CREATE statement must match the indices those readers use. Apart from the database
 * instance that SQLiteOpenHelper caches, no state is kept between calls.
 */
package com.zentalor.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zentalor.android.holders.ListeningPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Every table and column string below becomes part of the schema stored on the device, so renaming
 * one changes what new installs create but not what older databases already hold.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This is the database file name, so a different value opens a separate, empty file instead of
     * upgrading the existing one, and the rows already stored are left behind.
     */
    private static final String DATABASE_NAME = "zentalor_db10";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * schema. onUpgrade only acts when the target version is 17, so any new number needs its own
     * branch there.
     */
    private static final int DATABASE_VERSION = 17;

    // Facebook
    private static final String TABLE_FB = "tbl_fb";
    /**
     * The Facebook, Twitter and listening-position tables all use this as their primary key column
     * name. In the listening-position table it holds the episode id itself instead of a generated
     * number.
     */
    private static final String KEY_ID = "id";
    /**
     * Read back at index 1 of the Facebook table, after the row id.
     */
    private static final String KEY_FB_NAME = "user_name";
    private static final String KEY_FB_ID = "facebook_id";

    // Twitter
    private static final String TABLE_TW = "tbl_tw";
    /**
     * This is the same column text as KEY_FB_NAME, which causes no clash because the two columns
     * live in different tables.
     */
    private static final String KEY_TW_NAME = "user_name";
    private static final String KEY_TW_ID = "twitter_id";
    /**
     * Read back at index 3 of the Twitter table. The screen name column declared below follows it
     * at index 4.
     */
    private static final String KEY_TW_PROFILE = "twitter_profilepic";

    // Twitter Screen Name
    private static final String KEY_TW_SCREEN_NAME = "twitter_screen_name";


    // Queue
    private static final String TABLE_QUEUE = "tbl_queue";
    /**
     * Auto-increment row id of the queue. It is read back as column 0 through setId, while
     * lookups, updates and deletes go by EPISODE_ID instead.
     */
    private static final String KEY_QUEUE_ID = "id";

    // Show
    private static final String TABLE_SHOW = "tbl_show";
    /**
     * Auto-increment row id of the show table, read back as column 0.
     */
    private static final String KEY_SHOW_ID = "id";

    // Download
    private static final String TABLE_DOWNLOAD = "tbl_download";
    /**
     * Primary key of the download table, read back as column 0 through setDownloadId.
     */
    private static final String KEY_DOWNLOAD_ID = "download_id";

    private static final String TABLE_BOARD_LIST = "tbl_board_list";
    /**
     * Primary key of the board list table, read back as column 0 through setBoardListId.
     */
    private static final String KEY_BOARD_LIST_ID = "boardlist_id";

    // Episode columns of queue, show, download and board list tables
    private static final String EPISODE_ID = "episode_id";
    /**
     * Like EPISODE_ID above, each of these names is reused across the queue, show, download and
     * board list tables, so renaming one changes every table that uses it.
     */
    private static final String EPISODE_TITLE = "episode_title";
    private static final String SHOW_ID = "show_id";
    private static final String SHOW_NAME = "show_name";
    private static final String EPISODE_IMAGE = "episode_image";
    private static final String EPISODE_DURATION = "episode_duration";
    private static final String EPISODE_AUDIO_FILE = "episode_audiofile";
    /**
     * Only the queue and show tables have this column. The download and board list tables use
     * KEY_DOWNLOAD_PATH at the same position, index 8.
     */
    private static final String DOWNLOAD_LOCATION = "download_location";
    private static final String KEY_DOWNLOAD_PATH = "download_path";
    /**
     * IS_PLAYING and IS_LIKED are INTEGER columns. The like-update methods write IS_LIKED as a
     * bare number taken from their int argument.
     */
    private static final String IS_PLAYING = "is_playing";
    private static final String IS_LIKED = "is_liked";
    /**
     * Only the queue table has this column, at index 13. That is why EXPLICIT is at index 14 in
     * the queue but at index 13 in the show, download and board list tables.
     */
    private static final String KEY_EPISODE_CURRENT_DURATION = "episode_currentduration";
    private static final String EXPLICIT = "explicit";
    /**
     * This is the last column of the queue table, at index 15, whether it was declared in onCreate
     * or appended by onUpgrade. No other table has it.
     */
    private static final String EPISODE_TYPE = "type";

    //Episode
    private static final String TABLE_EPISODE = "TABLE_EPISODE";
    /**
     * The episode table's columns use their own upper-case names, except that it shares like_count
     * and comment_count with the episode-list tables.
     */
    private static final String KEY_EPISODE_AUTO_INCR_ID = "KEY_EPISODE_AUTO_INCR_ID";
    private static final String KEY_MY_BOARD_ID_REFERENCE = "KEY_MY_BOARD_ID_REFERENCE";
    private static final String KEY_EPISODE_ID = "KEY_EPISODE_ID";
    private static final String KEY_EPISODE_TITLE = "KEY_EPISODE_TITLE";
    /**
     * The listening-position table reuses this name for its duration column, where it is declared
     * INTEGER rather than TEXT.
     */
    private static final String KEY_EPISODE_DURATION = "KEY_EPISODE_DURATION";
    private static final String KEY_EPISODE_AUDIO_FILE = "KEY_EPISODE_AUDIO_FILE";
    private static final String KEY_EPISODE_SHOW_ID = "KEY_SHOW_ID";
    private static final String KEY_SHOW_TITLE = "KEY_SHOW_TITLE";
    private static final String KEY_SHOW_IMAGE = "KEY_SHOW_IMAGE";
    private static final String KEY_EPISODE_LIKE = "KEY_EPISODE_LIKE";
    /**
     * KEY_LIKE_COUNT and KEY_COMMENT_COUNT are also columns of the queue, show, download and board
     * list tables, at indices 11 and 12.
     */
    private static final String KEY_LIKE_COUNT = "like_count";
    private static final String KEY_COMMENT_COUNT = "comment_count";

    // My Board
    private static final String TABLE_MY_BOARD = "TABLE_MY_BOARD";
    /**
     * This is a row key only. Boards are looked up by KEY_MY_BOARD_ID, a TEXT value with no
     * uniqueness constraint, so the same board id can be stored more than once.
     */
    private static final String KEY_MY_BOARD_AUTO_INCR_ID = "KEY_MY_BOARD_AUTO_INCR_ID";
    private static final String KEY_MY_BOARD_ID = "KEY_MY_BOARD_ID";
    private static final String KEY_MY_BOARD_NAME = "KEY_MY_BOARD_NAME";
    private static final String KEY_MY_BOARD_IMAGE = "KEY_MY_BOARD_IMAGE";
    private static final String KEY_MY_BOARD_NO_OF_EPISODES = "KEY_MY_BOARD_NO_OF_EPISODES";
    private static final String KEY_MY_BOARD_FOLLOWERS = "KEY_MY_BOARD_FOLLOWERS";
    /**
     * Stored as TEXT. getMyBoardPrivacy returns it unchanged and falls back to "N" when no board
     * matches.
     */
    private static final String KEY_MY_BOARD_IS_PRIVATE = "KEY_MY_BOARD_IS_PRIVATE";
    private static final String KEY_MY_BOARD_UPDATED_DATE = "KEY_MY_BOARD_UPDATED_DATE";
    private static final String KEY_MY_BOARD_TIMESTAMP = "KEY_MY_BOARD_TIMESTAMP";

    //Recent Search
    private static final String TABLE_RECENT_SEARCH = "TABLE_RECENT_SEARCH";
    /**
     * Each row holds one keyword. Keywords are kept distinct only by the check that
     * insertRecentSearch makes before inserting; the table has no constraint for it.
     */
    private static final String KEY_RECENT_SEARCH_AUTO_INCR_ID = "KEY_RECENT_SEARCH_AUTO_INCR_ID";
    private static final String KEY_RECENT_SEARCH_KEYWORD = "KEY_RECENT_SEARCH_KEYWORD";

    //Resume
    private static final String TABLE_RESUME = "TABLE_RESUME";
    private static final String KEY_RESUME_AUTO_INCR_ID = "KEY_RESUME_AUTO_INCR_ID";
    /**
     * Episode ids in the resume table are TEXT and are matched as strings, unlike the integer
     * episode ids of the queue and download tables.
     */
    private static final String KEY_RESUME_EPISODE_ID = "KEY_RESUME_EPISODE_ID";
    /**
     * Position and length values are stored as strings. getResumeInfo joins them in the order
     * current, pending, total.
     */
    private static final String KEY_RESUME_EPISODE_CURRENT_POSITION = "KEY_RESUME_EPISODE_CURRENT_POSITION";
    private static final String KEY_RESUME_EPISODE_TOTAL_LENGTH = "KEY_RESUME_EPISODE_TOTAL_LENGTH";
    private static final String KEY_RESUME_EPISODE_PENDING_LENGTH = "KEY_RESUME_EPISODE_PENDING_LENGTH";

    //ListeningPosition
    private static final String TABLE_LISTENING_POSITION = "ListeningPostion";
    /**
     * Column that holds the saved playback position. The table name and this column name are
     * stored exactly as written, so changing either string would leave existing rows unread unless
     * a migration renamed them.
     */
    private static final String LISTENING_POSITION = "postion";

    /**
     * The database is not opened here. SQLiteOpenHelper creates or upgrades it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when no database file with DATABASE_NAME exists, and builds all eleven tables at
     * the current schema, so fresh installs never pass through onUpgrade. Columns are declared in
     * the order the readers index them; adding a column in the middle would shift every later
     * index.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Facebook
        String CREATE_TABLE_FB = "CREATE TABLE " + TABLE_FB + "(" + KEY_ID
                + " INTEGER PRIMARY KEY autoincrement," + KEY_FB_NAME + " TEXT,"
                + KEY_FB_ID + " TEXT" + ");";

        // Three columns: row id, user name and Facebook id, read back at indices 0 to 2.
        db.execSQL(CREATE_TABLE_FB);

        // Twitter
        String CREATE_TABLE_TW = "CREATE TABLE " + TABLE_TW + "(" + KEY_ID
                + " INTEGER PRIMARY KEY autoincrement," + KEY_TW_NAME + " TEXT,"
                + KEY_TW_ID + " TEXT," + KEY_TW_PROFILE + " TEXT,"
                + KEY_TW_SCREEN_NAME + " TEXT" + ");";

        // Five columns, from the row id at index 0 to the screen name at index 4.
        db.execSQL(CREATE_TABLE_TW);

        // Queue
        String CREATE_TABLE_QUEUE = "CREATE TABLE " + TABLE_QUEUE + "("
                + KEY_QUEUE_ID + " INTEGER PRIMARY KEY autoincrement,"
                + EPISODE_ID + " INTEGER,"
                + EPISODE_TITLE + " TEXT,"
                + SHOW_ID + " INTEGER,"
                + SHOW_NAME + " TEXT,"
                + EPISODE_IMAGE + " TEXT,"
                + EPISODE_DURATION + " TEXT,"
                + EPISODE_AUDIO_FILE + " TEXT,"
                + DOWNLOAD_LOCATION + " TEXT,"
                + IS_PLAYING + " INTEGER,"
                + IS_LIKED + " INTEGER,"
                + KEY_LIKE_COUNT + " INTEGER,"
                + KEY_COMMENT_COUNT + " INTEGER,"
                + KEY_EPISODE_CURRENT_DURATION + " TEXT,"
                + EXPLICIT + " INTEGER,"
                + EPISODE_TYPE + " INTEGER"
                + ");";

        // The queue is the only table with the current-duration and type columns. That gives it 16
        // columns, at indices 0 to 15.
        db.execSQL(CREATE_TABLE_QUEUE);

        // Show
        String CREATE_TABLE_SHOW = "CREATE TABLE " + TABLE_SHOW + "(" + KEY_SHOW_ID
                + " INTEGER PRIMARY KEY autoincrement,"
                + EPISODE_ID + " INTEGER,"
                + EPISODE_TITLE + " TEXT,"
                + SHOW_ID + " INTEGER,"
                + SHOW_NAME + " TEXT,"
                + EPISODE_IMAGE + " TEXT,"
                + EPISODE_DURATION + " TEXT,"
                + EPISODE_AUDIO_FILE + " TEXT,"
                + DOWNLOAD_LOCATION + " TEXT,"
                + IS_PLAYING + " INTEGER,"
                + IS_LIKED + " INTEGER,"
                + KEY_LIKE_COUNT + " INTEGER,"
                + KEY_COMMENT_COUNT + " INTEGER,"
                + EXPLICIT + " INTEGER"
                + ");";

        // Same layout as the queue without current duration and type: 14 columns, with EXPLICIT at
        // index 13.
        db.execSQL(CREATE_TABLE_SHOW);

        // Download
        String CREATE_TABLE_DOWNLOAD = "CREATE TABLE " + TABLE_DOWNLOAD + "("
                + KEY_DOWNLOAD_ID + " INTEGER PRIMARY KEY autoincrement,"
                + EPISODE_ID + " INTEGER,"
                + EPISODE_TITLE + " TEXT,"
                + SHOW_ID + " INTEGER,"
                + SHOW_NAME + " TEXT,"
                + EPISODE_IMAGE + " TEXT,"
                + EPISODE_DURATION + " TEXT,"
                + EPISODE_AUDIO_FILE + " TEXT,"
                + KEY_DOWNLOAD_PATH + " TEXT,"
                + IS_PLAYING + " INTEGER,"
                + IS_LIKED + " INTEGER,"
                + KEY_LIKE_COUNT + " INTEGER,"
                + KEY_COMMENT_COUNT + " INTEGER,"
                + EXPLICIT + " INTEGER"
                + ");";

        // Differs from the show table only in its key name and in having KEY_DOWNLOAD_PATH at
        // index 8.
        db.execSQL(CREATE_TABLE_DOWNLOAD);

        // Board List
        String CREATE_TABLE_BOARD_LIST = "CREATE TABLE " + TABLE_BOARD_LIST + "("
                + KEY_BOARD_LIST_ID + " INTEGER PRIMARY KEY autoincrement,"
                + EPISODE_ID + " INTEGER,"
                + EPISODE_TITLE + " TEXT,"
                + SHOW_ID + " INTEGER,"
                + SHOW_NAME + " TEXT,"
                + EPISODE_IMAGE + " TEXT,"
                + EPISODE_DURATION + " TEXT,"
                + EPISODE_AUDIO_FILE + " TEXT,"
                + KEY_DOWNLOAD_PATH + " TEXT,"
                + IS_PLAYING + " INTEGER,"
                + IS_LIKED + " INTEGER,"
                + KEY_LIKE_COUNT + " INTEGER,"
                + KEY_COMMENT_COUNT + " INTEGER,"
                + EXPLICIT + " INTEGER"
                + ");";

        // Column for column this is the same layout as the download table, so getBoardList reads
        // it with the same indices.
        db.execSQL(CREATE_TABLE_BOARD_LIST);

        //My Board
        String CREATE_TABLE_MY_BOARD = "CREATE TABLE " + TABLE_MY_BOARD + "("
                + KEY_MY_BOARD_AUTO_INCR_ID + " INTEGER PRIMARY KEY autoincrement,"
                + KEY_MY_BOARD_ID + " TEXT,"
                + KEY_MY_BOARD_TIMESTAMP + " TEXT,"
                + KEY_MY_BOARD_NAME + " TEXT,"
                + KEY_MY_BOARD_IMAGE + " TEXT,"
                + KEY_MY_BOARD_NO_OF_EPISODES + " TEXT,"
                + KEY_MY_BOARD_FOLLOWERS + " TEXT,"
                + KEY_MY_BOARD_IS_PRIVATE + " TEXT,"
                + KEY_MY_BOARD_UPDATED_DATE + " TEXT"
                + ");";

        // Every board column is TEXT, including the episode count, followers and privacy flag.
        // KEY_MY_BOARD_IS_PRIVATE ends up at table position 7.
        db.execSQL(CREATE_TABLE_MY_BOARD);

        //Episode
        String CREATE_TABLE_EPISODE = "CREATE TABLE " + TABLE_EPISODE + "("
                + KEY_EPISODE_AUTO_INCR_ID + " INTEGER PRIMARY KEY autoincrement,"
                + KEY_MY_BOARD_ID_REFERENCE + " TEXT,"
                + KEY_EPISODE_ID + " TEXT,"
                + KEY_EPISODE_TITLE + " TEXT,"
                + KEY_EPISODE_DURATION + " TEXT,"
                + KEY_EPISODE_AUDIO_FILE + " TEXT,"
                + KEY_EPISODE_SHOW_ID + " TEXT,"
                + KEY_SHOW_TITLE + " TEXT,"
                + KEY_SHOW_IMAGE + " TEXT,"
                + KEY_EPISODE_LIKE + " TEXT,"
                + KEY_LIKE_COUNT + " INTEGER,"
                + KEY_COMMENT_COUNT + " INTEGER"
                + ");";

        // Episode and show ids are TEXT here, and KEY_MY_BOARD_ID_REFERENCE ties each row to a
        // board by its text id. Nothing in the schema enforces that link; clearMyBoardAndEpisodes
        // empties both tables together.
        db.execSQL(CREATE_TABLE_EPISODE);

        //Recent Search
        String CREATE_TABLE_RECENT_SEARCH = "CREATE TABLE " + TABLE_RECENT_SEARCH + "("
                + KEY_RECENT_SEARCH_AUTO_INCR_ID + " INTEGER PRIMARY KEY autoincrement,"
                + KEY_RECENT_SEARCH_KEYWORD + " TEXT"
                + ");";

        // Two columns only: the generated id and the keyword.
        db.execSQL(CREATE_TABLE_RECENT_SEARCH);

        //Resume
        String CREATE_TABLE_RESUME = "CREATE TABLE " + TABLE_RESUME + "("
                + KEY_RESUME_AUTO_INCR_ID + " INTEGER PRIMARY KEY autoincrement,"
                + KEY_RESUME_EPISODE_ID + " TEXT,"
                + KEY_RESUME_EPISODE_CURRENT_POSITION + " TEXT,"
                + KEY_RESUME_EPISODE_TOTAL_LENGTH + " TEXT,"
                + KEY_RESUME_EPISODE_PENDING_LENGTH + " TEXT"
                + ");";

        // Each row pairs a text episode id with position and length strings. Nothing here makes
        // episode ids unique, and updateResume only changes rows that already exist.
        db.execSQL(CREATE_TABLE_RESUME);
        //ListeningPosition
        String CREATE_TABLE_LISTENING_POSITION = "CREATE TABLE " + TABLE_LISTENING_POSITION + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + LISTENING_POSITION + " INTEGER,"
                + KEY_EPISODE_DURATION + " INTEGER"
                + ");";
        // The id is a plain INTEGER PRIMARY KEY without autoincrement, and inserts fill it with
        // the episode id, so there is at most one saved position per episode. A second insert with
        // the same id would be rejected; saveListeningPosition checks for an existing row first.
        db.execSQL(CREATE_TABLE_LISTENING_POSITION);

        // Logged once per fresh database creation.
        Log.d("Database", "onCreate");
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is lower than DATABASE_VERSION. Only the
     * queue table changes: the type column is appended, which places it at index 15, where the
     * queue readers expect it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        // The check is on the target version, not on oldVersion, so every older schema that
        // upgrades to 17 gets the same ALTER.
        if (newVersion == 17){
            // Any failure of the ALTER, such as the column already being present, is ignored. The
            // upgrade still returns normally, so the version bump completes and the database
            // opens.
            try {
                db.execSQL("ALTER TABLE " + TABLE_QUEUE + " ADD COLUMN " + EPISODE_TYPE + " INTEGER");
            } catch (Exception e) {
            }
            // Logged only when the version 17 branch ran.
            Log.d("Database", "onUpgrade");
        }
    }

    // Facebook data

    public void insertFacebookUser(FacebookFriend friend) {

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Each call adds one row. Nothing checks for an existing Facebook id, so inserting the
        // same friend twice stores two rows. The generated id is not written back to the friend
        // object.
        ContentValues values = new ContentValues();
        values.put(KEY_FB_NAME, friend.getUserName());
        values.put(KEY_FB_ID, friend.getFacebookId());

        // insert into table
        db.insert(TABLE_FB, null, values);
        // close connection
        db.close();

    }

    /**
     * Reads every Facebook row by position: index 0 is the row id, 1 the user name and 2 the
     * Facebook id, matching the onCreate order. An empty table gives an empty list, never null.
     */
    public List<FacebookFriend> getFacebookUsers() {

        List<FacebookFriend> facebookUsers = new ArrayList<FacebookFriend>();
        String selectQuery = "SELECT * FROM " + TABLE_FB;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false for an empty cursor, which skips the do-while entirely.
        // Without this guard, the first getInt would run with no current row.
        if (cursor.moveToFirst()) {
            do {

                FacebookFriend friend = new FacebookFriend();
                friend.setId(cursor.getInt(0));
                friend.setUserName(cursor.getString(1));
                friend.setFacebookId(cursor.getString(2));

                facebookUsers.add(friend);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before the database so that its resources are released first.
        cursor.close();
        db.close();

        // Return facebook users list
        return facebookUsers;
    }

    /**
     * Deletes every row but keeps the table, so the AUTOINCREMENT counter carries on from the
     * highest id used before.
     */
    public void clearFacebookUsers() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_FB);
        db.close();

    }

    // Twitter data

    public void insertTwitterUser(ContactItem item) {

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Four fields are stored: name, Twitter id, profile picture and screen name, in the same
        // order getTwitterUsers reads them back.
        ContentValues values = new ContentValues();
        values.put(KEY_TW_NAME, item.getUserName());
        values.put(KEY_TW_ID, item.getTwitterId());
        values.put(KEY_TW_PROFILE, item.getProfilePic());
        values.put(KEY_TW_SCREEN_NAME, item.getScreenName());

        // insert into table
        db.insert(TABLE_TW, null, values);
        // close connection
        db.close();

    }

    /**
     * Indices 0 to 4 follow the Twitter table's column order: row id, user name, Twitter id,
     * profile picture, screen name.
     */
    public List<ContactItem> getTwitterUsers() {

        List<ContactItem> twitterUsers = new ArrayList<ContactItem>();
        String selectQuery = "SELECT * FROM " + TABLE_TW;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                ContactItem item = new ContactItem();
                item.setId(cursor.getInt(0));
                item.setUserName(cursor.getString(1));
                item.setTwitterId(cursor.getString(2));
                item.setProfilePic(cursor.getString(3));
                item.setScreenName(cursor.getString(4));

                twitterUsers.add(item);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return twitter users list
        return twitterUsers;
    }

    /**
     * Unlike the other clear methods, this one catches any exception and only prints it, so a
     * caller gets no signal when rows remain.
     */
    public void clearTwitterUsers() {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // Delete All Rows
            db.execSQL("delete from " + TABLE_TW);

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Queue

    public void insertQueueEpisode(EpisodeRecord record) {

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Fills all fifteen data columns, including type, and leaves the autoincrement id to
        // SQLite. Duplicate episode ids are allowed, so lookups by episode id can return several
        // rows.
        ContentValues values = new ContentValues();
        values.put(EPISODE_ID, record.getEpisodeId());
        values.put(EPISODE_TITLE, record.getEpisodeTitle());
        values.put(SHOW_ID, record.getShowId());
        values.put(SHOW_NAME, record.getShowName());
        values.put(EPISODE_IMAGE, record.getEpisodeImage());
        values.put(EPISODE_DURATION, record.getEpisodeDuration());
        values.put(EPISODE_AUDIO_FILE, record.getAudioFile());
        values.put(DOWNLOAD_LOCATION, record.getDownloadLocation());
        values.put(IS_PLAYING, record.getIsPlaying());
        values.put(IS_LIKED, record.getIsLiked());
        values.put(KEY_LIKE_COUNT, record.getLikeCount());
        values.put(KEY_COMMENT_COUNT, record.getCommentCount());
        values.put(KEY_EPISODE_CURRENT_DURATION, record.getCurrentDuration());
        values.put(EXPLICIT, record.getExplicit());
        values.put(EPISODE_TYPE, record.getType());

        // insert into table
        db.insert(TABLE_QUEUE, null, values);
        // close connection
        db.close();

    }

    /**
     * Returns every queued episode. No ORDER BY is given, so the list order is whatever order
     * SQLite returns the rows in.
     */
    public List<EpisodeRecord> getQueueEpisodes() {

        List<EpisodeRecord> queueEpisodes = new ArrayList<EpisodeRecord>();
        String selectQuery = "SELECT * FROM " + TABLE_QUEUE;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                EpisodeRecord record = new EpisodeRecord();
                // Indices 0 to 15 must match the queue's column order. Index 13 is the current
                // duration and index 15 the type column.
                record.setId(cursor.getInt(0));
                record.setEpisodeId(cursor.getInt(1));
                record.setEpisodeTitle(cursor.getString(2));
                record.setShowId(cursor.getInt(3));
                record.setShowName(cursor.getString(4));
                record.setEpisodeImage(cursor.getString(5));
                record.setEpisodeDuration(cursor.getString(6));
                record.setAudioFile(cursor.getString(7));
                record.setDownloadLocation(cursor.getString(8));
                record.setIsPlaying(cursor.getInt(9));
                record.setIsLiked(cursor.getInt(10));
                record.setLikeCount(cursor.getInt(11));
                record.setCommentCount(cursor.getInt(12));
                record.setCurrentDuration(cursor.getString(13));
                record.setExplicit(cursor.getInt(14));
                record.setType(cursor.getInt(15));

                queueEpisodes.add(record);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return queue episodes list
        return queueEpisodes;
    }

    /**
     * Uses the same mapping as getQueueEpisodes, limited to rows whose episode id equals the
     * argument. The int becomes a numeric literal in the SQL, and an id with no rows gives an
     * empty list.
     */
    public List<EpisodeRecord> getQueueEpisodesByEpisodeId(int episodeId) {

        List<EpisodeRecord> queueEpisodes = new ArrayList<EpisodeRecord>();
        String selectQuery = "SELECT * FROM " + TABLE_QUEUE + " where " + EPISODE_ID + "=" + episodeId;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                EpisodeRecord record = new EpisodeRecord();
                record.setId(cursor.getInt(0));
                record.setEpisodeId(cursor.getInt(1));
                record.setEpisodeTitle(cursor.getString(2));
                record.setShowId(cursor.getInt(3));
                record.setShowName(cursor.getString(4));
                record.setEpisodeImage(cursor.getString(5));
                record.setEpisodeDuration(cursor.getString(6));
                record.setAudioFile(cursor.getString(7));
                record.setDownloadLocation(cursor.getString(8));
                record.setIsPlaying(cursor.getInt(9));
                record.setIsLiked(cursor.getInt(10));
                record.setLikeCount(cursor.getInt(11));
                record.setCommentCount(cursor.getInt(12));
                record.setCurrentDuration(cursor.getString(13));
                record.setExplicit(cursor.getInt(14));
                record.setType(cursor.getInt(15));

                queueEpisodes.add(record);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return queue episodes list
        return queueEpisodes;
    }


    /**
     * Counts rows by taking the size of a full SELECT; an empty queue gives 0.
     */
    public int getQueueCount() {
        String countQuery = "SELECT  * FROM " + TABLE_QUEUE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return queue count
        return count;
    }

    /**
     * Returns "" when no queue row has this episode id. If several rows match, each pass of the
     * loop overwrites audioFile, so the value from the last row read is returned.
     */
    public String getQueueAudioFile(int episodeId) {

        String audioFile = "";

        String countQuery = "SELECT  * FROM " + TABLE_QUEUE + " where " + EPISODE_ID + "=" + episodeId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {

                // Index 7 is the audio file column in the queue layout.
                audioFile = cursor.getString(7);

            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();

        // return audio file
        return audioFile;
    }

    /**
     * The audio file is passed as a bound argument, so quotes in it are stored as text. The
     * episode id is an int and is concatenated. Every queue row with that episode id gets the new
     * value.
     */
    public void updateQueueAudioFile(String audioFile, int episodeId) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Update record
        db.execSQL("update " + TABLE_QUEUE + " set " + EPISODE_AUDIO_FILE + "=? where " + EPISODE_ID + "=" + episodeId, new String[]{audioFile});

        // Close connection
        db.close();
    }

    /**
     * Two UPDATE statements set the liked flag and then the like count on every queue row with
     * this episode id; if no row matches, nothing changes. The show, download and board list
     * tables have their own copies of these values, each updated by its own method.
     */
    public void updateQueueLike(int episodeId, int isLike, int likeCount) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Update record
        db.execSQL("update " + TABLE_QUEUE + " set " + IS_LIKED + "=" + isLike + " where " + EPISODE_ID + "=" + episodeId);
        // The count is written as given. It is not recomputed from the liked flag.
        db.execSQL("update " + TABLE_QUEUE + " set " + KEY_LIKE_COUNT + "=" + likeCount + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    /**
     * Empties the queue. New rows keep numbering from the last id used, because the table is
     * AUTOINCREMENT.
     */
    public void clearQueue() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_QUEUE);

        // Close connection
        db.close();
    }

    /**
     * Removes every queue row with this episode id, not just one, since episode ids are not unique
     * in the queue.
     */
    public void deleteQueueEpisode(int episodeId) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete Row
        db.execSQL("delete from " + TABLE_QUEUE + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    // Show

    public List<DownloadedShow> getShows() {

        // Mapping stops at index 13, the EXPLICIT column, because the show table has no
        // current-duration or type columns.
        List<DownloadedShow> downloadedShows = new ArrayList<DownloadedShow>();
        String selectQuery = "SELECT * FROM " + TABLE_SHOW;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                DownloadedShow show = new DownloadedShow();
                show.setId(cursor.getInt(0));
                show.setEpisodeId(cursor.getInt(1));
                show.setEpisodeTitle(cursor.getString(2));
                show.setShowId(cursor.getInt(3));
                show.setShowName(cursor.getString(4));
                show.setEpisodeImage(cursor.getString(5));
                show.setEpisodeDuration(cursor.getString(6));
                show.setAudioFile(cursor.getString(7));
                show.setDownloadLocation(cursor.getString(8));
                show.setIsPlaying(cursor.getInt(9));
                show.setIsLiked(cursor.getInt(10));
                show.setLikeCount(cursor.getInt(11));
                show.setCommentCount(cursor.getInt(12));
                show.setExplicit(cursor.getInt(13));

                downloadedShows.add(show);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return shows list
        return downloadedShows;
    }

    /**
     * Counts show rows by the size of a full SELECT; an empty table gives 0.
     */
    public int getShowCount() {
        String countQuery = "SELECT  * FROM " + TABLE_SHOW;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return show count
        return count;
    }

    /**
     * The same two-statement like update as updateQueueLike, applied to the show table.
     */
    public void updateShowLike(int episodeId, int isLike, int likeCount) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Update record
        db.execSQL("update " + TABLE_SHOW + " set " + IS_LIKED + "=" + isLike + " where " + EPISODE_ID + "=" + episodeId);
        db.execSQL("update " + TABLE_SHOW + " set " + KEY_LIKE_COUNT + "=" + likeCount + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    /**
     * Deletes every show row; the table itself remains.
     */
    public void clearShows() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_SHOW);

        // Close connection
        db.close();
    }

    // Download

    public void insertDownload(DownloadEpisode download) {

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Stores thirteen columns. The URL from getUrl is only logged below and is not saved, so
        // getDownloads cannot return it.
        ContentValues values = new ContentValues();
        values.put(EPISODE_ID, download.getEpisodeId());
        values.put(EPISODE_TITLE, download.getEpisodeTitle());
        values.put(SHOW_ID, download.getShowId());
        values.put(SHOW_NAME, download.getShowName());
        values.put(EPISODE_IMAGE, download.getEpisodeImage());
        values.put(EPISODE_DURATION, download.getEpisodeDuration());
        values.put(EPISODE_AUDIO_FILE, download.getAudioFile());
        values.put(KEY_DOWNLOAD_PATH, download.getDownloadPath());
        values.put(IS_PLAYING, download.getIsPlaying());
        values.put(IS_LIKED, download.getIsLiked());
        values.put(KEY_LIKE_COUNT, download.getLikeCount());
        values.put(KEY_COMMENT_COUNT, download.getCommentCount());
        values.put(EXPLICIT, download.getExplicit());

        // insert into table
        db.insert(TABLE_DOWNLOAD, null, values);


        // Logs the episode's URL under the "Database" tag after the insert.
        Log.d("Database", "url  " + download.getUrl());
        // close connection
        db.close();

    }

    /**
     * Index 0 goes to setDownloadId and index 8 is the download path, matching the download table
     * order. An empty table gives an empty list.
     */
    public List<DownloadEpisode> getDownloads() {

        List<DownloadEpisode> downloadEpisodes = new ArrayList<DownloadEpisode>();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                DownloadEpisode download = new DownloadEpisode();
                download.setDownloadId(cursor.getInt(0));
                download.setEpisodeId(cursor.getInt(1));
                download.setEpisodeTitle(cursor.getString(2));
                download.setShowId(cursor.getInt(3));
                download.setShowName(cursor.getString(4));
                download.setEpisodeImage(cursor.getString(5));
                download.setEpisodeDuration(cursor.getString(6));
                download.setAudioFile(cursor.getString(7));
                download.setDownloadPath(cursor.getString(8));
                download.setIsPlaying(cursor.getInt(9));
                download.setIsLiked(cursor.getInt(10));
                download.setLikeCount(cursor.getInt(11));
                download.setCommentCount(cursor.getInt(12));
                download.setExplicit(cursor.getInt(13));

                downloadEpisodes.add(download);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return download episodes list
        return downloadEpisodes;
    }

    /**
     * Matches on episode id. getDownloadCountByEpisodeId returns the size of this same result
     * without building objects.
     */
    public List<DownloadEpisode> getDownloadsByEpisodeId(int episodeId) {

        List<DownloadEpisode> downloadEpisodes = new ArrayList<DownloadEpisode>();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD + " where " + EPISODE_ID + "=" + episodeId;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                DownloadEpisode download = new DownloadEpisode();
                download.setDownloadId(cursor.getInt(0));
                download.setEpisodeId(cursor.getInt(1));
                download.setEpisodeTitle(cursor.getString(2));
                download.setShowId(cursor.getInt(3));
                download.setShowName(cursor.getString(4));
                download.setEpisodeImage(cursor.getString(5));
                download.setEpisodeDuration(cursor.getString(6));
                download.setAudioFile(cursor.getString(7));
                download.setDownloadPath(cursor.getString(8));
                download.setIsPlaying(cursor.getInt(9));
                download.setIsLiked(cursor.getInt(10));
                download.setLikeCount(cursor.getInt(11));
                download.setCommentCount(cursor.getInt(12));
                download.setExplicit(cursor.getInt(13));

                downloadEpisodes.add(download);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return download episodes list
        return downloadEpisodes;
    }

    /**
     * Same mapping filtered by show id, so all downloaded rows of one show come back together.
     */
    public List<DownloadEpisode> getDownloadsByShowId(int showId) {

        List<DownloadEpisode> downloadEpisodes = new ArrayList<DownloadEpisode>();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD + " where " + SHOW_ID + "=" + showId;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                DownloadEpisode download = new DownloadEpisode();
                download.setDownloadId(cursor.getInt(0));
                download.setEpisodeId(cursor.getInt(1));
                download.setEpisodeTitle(cursor.getString(2));
                download.setShowId(cursor.getInt(3));
                download.setShowName(cursor.getString(4));
                download.setEpisodeImage(cursor.getString(5));
                download.setEpisodeDuration(cursor.getString(6));
                download.setAudioFile(cursor.getString(7));
                download.setDownloadPath(cursor.getString(8));
                download.setIsPlaying(cursor.getInt(9));
                download.setIsLiked(cursor.getInt(10));
                download.setLikeCount(cursor.getInt(11));
                download.setCommentCount(cursor.getInt(12));
                download.setExplicit(cursor.getInt(13));

                downloadEpisodes.add(download);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return download episodes list
        return downloadEpisodes;
    }

    /**
     * Total number of download rows; 0 when the table is empty.
     */
    public int getDownloadCount() {
        String countQuery = "SELECT  * FROM " + TABLE_DOWNLOAD;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return download count
        return count;
    }

    /**
     * Returns how many download rows share this episode id. The result can exceed 1, because
     * insertDownload does not check for an existing row.
     */
    public int getDownloadCountByEpisodeId(int episodeId) {
        String countQuery = "SELECT  * FROM " + TABLE_DOWNLOAD + " where " + EPISODE_ID + "=" + episodeId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return download count
        return count;
    }

    /**
     * Number of download rows for one show, taken from the same filter as getDownloadsByShowId.
     */
    public int getDownloadCountByShowId(int showId) {
        String countQuery = "SELECT  * FROM " + TABLE_DOWNLOAD + " where " + SHOW_ID + "=" + showId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return download count
        return count;
    }

    /**
     * The same two-statement like update as the queue and show versions, applied to the download
     * table.
     */
    public void updateDownloadLike(int episodeId, int isLike, int likeCount) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Update record
        db.execSQL("update " + TABLE_DOWNLOAD + " set " + IS_LIKED + "=" + isLike + " where " + EPISODE_ID + "=" + episodeId);
        db.execSQL("update " + TABLE_DOWNLOAD + " set " + KEY_LIKE_COUNT + "=" + likeCount + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    /**
     * Removes all download rows for this episode id. Only the database row goes; this method does
     * not touch the file at the stored download path.
     */
    public void deleteDownloadEpisode(int episodeId) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete row
        db.execSQL("delete from " + TABLE_DOWNLOAD + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    /**
     * Deletes every download row in one statement.
     */
    public void clearDownloads() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_DOWNLOAD);

        // Close connection
        db.close();
    }

    //Board List

    public void insertBoardListEpisode(EpisodeEntity episode) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Uses the same thirteen columns as insertDownload, including KEY_DOWNLOAD_PATH at index
        // 8.
        ContentValues values = new ContentValues();
        values.put(EPISODE_ID, episode.getEpisodeId());
        values.put(EPISODE_TITLE, episode.getEpisodeTitle());
        values.put(SHOW_ID, episode.getShowId());
        values.put(SHOW_NAME, episode.getShowName());
        values.put(EPISODE_IMAGE, episode.getEpisodeImage());
        values.put(EPISODE_DURATION, episode.getEpisodeDuration());
        values.put(EPISODE_AUDIO_FILE, episode.getAudioFile());
        values.put(KEY_DOWNLOAD_PATH, episode.getDownloadPath());
        values.put(IS_PLAYING, episode.getIsPlaying());
        values.put(IS_LIKED, episode.getIsLiked());
        values.put(KEY_LIKE_COUNT, episode.getLikeCount());
        values.put(KEY_COMMENT_COUNT, episode.getCommentCount());
        values.put(EXPLICIT, episode.getExplicit());

        // insert into table
        db.insert(TABLE_BOARD_LIST, null, values);
        // close connection
        db.close();

    }

    /**
     * Reads EpisodeEntity objects with the download-table indices; index 0 becomes the board list
     * id.
     */
    public List<EpisodeEntity> getBoardList() {

        List<EpisodeEntity> boardListEpisodes = new ArrayList<EpisodeEntity>();
        String selectQuery = "SELECT * FROM " + TABLE_BOARD_LIST;

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                EpisodeEntity episode = new EpisodeEntity();
                episode.setBoardListId(cursor.getInt(0));
                episode.setEpisodeId(cursor.getInt(1));
                episode.setEpisodeTitle(cursor.getString(2));
                episode.setShowId(cursor.getInt(3));
                episode.setShowName(cursor.getString(4));
                episode.setEpisodeImage(cursor.getString(5));
                episode.setEpisodeDuration(cursor.getString(6));
                episode.setAudioFile(cursor.getString(7));
                episode.setDownloadPath(cursor.getString(8));
                episode.setIsPlaying(cursor.getInt(9));
                episode.setIsLiked(cursor.getInt(10));
                episode.setLikeCount(cursor.getInt(11));
                episode.setCommentCount(cursor.getInt(12));
                episode.setExplicit(cursor.getInt(13));

                boardListEpisodes.add(episode);
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();
        db.close();

        // Return board list episodes
        return boardListEpisodes;
    }

    /**
     * Row count of the board list, 0 when empty.
     */
    public int getBoardListCount() {
        String countQuery = "SELECT  * FROM " + TABLE_BOARD_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return board list count
        return count;
    }

    /**
     * The same like update as the other episode tables, applied to the board list.
     */
    public void updateBoardListLike(int episodeId, int isLike, int likeCount) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Update record
        db.execSQL("update " + TABLE_BOARD_LIST + " set " + IS_LIKED + "=" + isLike + " where " + EPISODE_ID + "=" + episodeId);
        db.execSQL("update " + TABLE_BOARD_LIST + " set " + KEY_LIKE_COUNT + "=" + likeCount + " where " + EPISODE_ID + "=" + episodeId);

        // Close connection
        db.close();
    }

    /**
     * Empties the board list table.
     */
    public void clearBoardList() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_BOARD_LIST);

        // Close connection
        db.close();
    }

    //My Board
    public void insertMyBoard(BoardRecord board) {
        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Board fields are read directly rather than through getters, and each value is stored in
        // a TEXT column. Nothing stops the same board id from being inserted twice.
        ContentValues values = new ContentValues();
        values.put(KEY_MY_BOARD_ID, board.boardId);
        values.put(KEY_MY_BOARD_NAME, board.boardName);
        values.put(KEY_MY_BOARD_IMAGE, board.image);
        values.put(KEY_MY_BOARD_NO_OF_EPISODES, board.episodeCount);
        values.put(KEY_MY_BOARD_FOLLOWERS, board.followers);
        values.put(KEY_MY_BOARD_UPDATED_DATE, board.updatedDate);
        values.put(KEY_MY_BOARD_TIMESTAMP, board.timestamp);
        values.put(KEY_MY_BOARD_IS_PRIVATE, board.isPrivate);

        // Inserting Row
        db.insert(TABLE_MY_BOARD, null, values);

        // close connection
        db.close();

    }

    /**
     * Clears the board episode table first and then the boards, so no board episode rows are left
     * pointing at removed boards.
     */
    public void clearMyBoardAndEpisodes() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_EPISODE);
        db.execSQL("delete from " + TABLE_MY_BOARD);

        // Close connection
        db.close();
    }

    /**
     * Looks up a board's privacy text by its text id, passed as a bound argument. Returns "N" when
     * no board matches; with duplicate board ids, the last row read wins.
     */
    public String getMyBoardPrivacy(String boardId) {

        String boardPrivacy = "N";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_MY_BOARD, new String[]{KEY_MY_BOARD_IS_PRIVATE}, KEY_MY_BOARD_ID + "=?", new String[]{boardId}, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                // The projection holds only KEY_MY_BOARD_IS_PRIVATE, so getColumnIndex resolves to
                // 0 here rather than to its table position of 7.
                boardPrivacy = cursor.getString(cursor.getColumnIndex(KEY_MY_BOARD_IS_PRIVATE));

            } while (cursor.moveToNext());
        }

        // close the db connection
        cursor.close();
        db.close();

        return boardPrivacy;
    }

    //Recent Search
    public void insertRecentSearch(String searchKeyword) {

        // Reads every stored keyword and compares them in Java with equals. Matching is therefore
        // exact and case-sensitive: "Jazz" and "jazz" are stored as two rows.
        boolean alreadyStored = false;
        String selectQuery = "SELECT * FROM " + TABLE_RECENT_SEARCH;
        List<String> searchedList = new ArrayList<>();
        // get reference of the SQliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                searchedList.add(cursor.getString(cursor.getColumnIndex(KEY_RECENT_SEARCH_KEYWORD)));
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the insert, while db stays open for the write below.
        cursor.close();

        // Linear scan that stops at the first equal keyword.
        for (int i = 0; i < searchedList.size(); i++) {
            if (searchedList.get(i).equals(searchKeyword)) {
                alreadyStored = true;
                break;
            }
        }
        // Only a new keyword is inserted, so repeating a search neither adds a row nor moves the
        // existing row to a newer id.
        if (alreadyStored == false) {
            ContentValues value = new ContentValues();
            value.put(KEY_RECENT_SEARCH_KEYWORD, searchKeyword);
            // insert row in the table
            db.insert(TABLE_RECENT_SEARCH, null, value);
        }
        // close the db connection
        db.close();
    }

    //Resume
    public boolean hasResume(String episodeId) {

        // Scans every resume row and compares the stored episode id text with equals, stopping at
        // the first match; an empty table gives false. The match is exact text, so "7" and "07"
        // are different ids.
        boolean hasResume = false;
        String selectQuery = "SELECT * FROM " + TABLE_RESUME;
        // get reference of the SQliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex(KEY_RESUME_EPISODE_ID)).equals(episodeId)) {
                    hasResume = true;
                    break;
                }
            } while (cursor.moveToNext());
        }

        // close the db connection
        cursor.close();
        db.close();
        return hasResume;
    }

    /**
     * Returns "" when no row matches. Otherwise the result is "current/pending/total"; for
     * example, current "120", pending "480" and total "600" give "120/480/600". Pending comes
     * before total even though total is the earlier column. With several matching rows, the last
     * one read wins.
     */
    public String getResumeInfo(String episodeId) {
        String resumeInfo = "";
        // get reference of the SQliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_RESUME, new String[]{KEY_RESUME_EPISODE_ID, KEY_RESUME_EPISODE_CURRENT_POSITION, KEY_RESUME_EPISODE_TOTAL_LENGTH, KEY_RESUME_EPISODE_PENDING_LENGTH}, KEY_RESUME_EPISODE_ID + "=?",
                new String[]{episodeId}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // If a stored value is NULL, getString returns null and the concatenation writes
                // the text "null" in its place.
                resumeInfo = cursor.getString(cursor.getColumnIndex(KEY_RESUME_EPISODE_CURRENT_POSITION)) + "/" +
                        cursor.getString(cursor.getColumnIndex(KEY_RESUME_EPISODE_PENDING_LENGTH)) + "/" +
                        cursor.getString(cursor.getColumnIndex(KEY_RESUME_EPISODE_TOTAL_LENGTH));
            } while (cursor.moveToNext());
        }

        // close the db connection
        cursor.close();
        db.close();
        return resumeInfo;
    }

    /**
     * Only rewrites the current position and pending length of rows that already exist for this
     * episode id; the total length stays as stored. If no resume row exists, nothing is written,
     * because this method never inserts.
     */
    public void updateResume(String episodeId, String resumeCurrentPosition, String resumePendingLength) {
        // get reference of the SQliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();

        // get reference of the SQliteDatabase
        db = this.getWritableDatabase();
        // update current position and pending length
        ContentValues values = new ContentValues();
        values.put(KEY_RESUME_EPISODE_CURRENT_POSITION, resumeCurrentPosition);
        values.put(KEY_RESUME_EPISODE_PENDING_LENGTH, resumePendingLength);
        // The episode id is a bound argument and is compared as text, so every row with exactly
        // that id is updated.
        db.update(TABLE_RESUME, values, KEY_RESUME_EPISODE_ID + " = ? ", new String[]{episodeId});
        // close the db connection
        db.close();
    }

    /**
     * Deletes every resume row whose text episode id equals the bound argument.
     */
    public void deleteResume(String episodeId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete Row
        db.execSQL("delete from " + TABLE_RESUME + " where " + KEY_RESUME_EPISODE_ID + "=?", new Object[]{episodeId});

        // Close connection
        db.close();
    }

    /**
     * Removes all resume rows.
     */
    public void clearResume() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.execSQL("delete from " + TABLE_RESUME);

        // Close connection
        db.close();
    }

    /**
     * Saves one row per episode. Because the episode id is the primary key, an existing row is
     * updated in place and a missing one is inserted.
     */
    public void saveListeningPosition(int epiId, int postion, int duration) {

        // get reference of the SQliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();

        // get reference of the SQliteDatabase
        db = this.getWritableDatabase();
        // update whole row with new values
        ContentValues values = new ContentValues();
        values.put(KEY_ID, epiId);
        values.put(LISTENING_POSITION, postion);
        values.put(KEY_EPISODE_DURATION, duration);
        // epiId + "" turns the int into the text that hasListeningPosition binds. The id column's
        // integer affinity makes the text "42" match the row with id 42.
        if (hasListeningPosition(epiId + "")) {
            // The int id is written straight into the WHERE clause. The values also set id to the
            // same number, which leaves the key unchanged.
            db.update(TABLE_LISTENING_POSITION, values, KEY_ID + " = " + epiId, null);
            // Logged only on updates, as episode id and position joined by a dash.
            Log.d("DbClass", epiId + "-" + postion);
        } else {
            // First save for this episode: the row is created with the episode id as its key.
            db.insert(TABLE_LISTENING_POSITION, null, values);
        }
        // close the db connection
        db.close();
    }

    /**
     * Returns null when no position is saved for this episode, so callers must check the result
     * before use. Otherwise the fields come from indices 0, 1 and 2: episode id, position and
     * duration, in table order.
     */
    public ListeningPosition getListeningPosition(String epiId) {
        String selectQuery = "SELECT * FROM " + TABLE_LISTENING_POSITION + " where " + KEY_ID + "=?";

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as text and matches the integer key through the column's integer
        // affinity.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(epiId)});

        // Stays null when the cursor is empty. Since id is the primary key, the loop runs at most
        // once.
        ListeningPosition listeningPosition = null;
        if (cursor.moveToFirst()) {
            do {

                listeningPosition = new ListeningPosition(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            } while (cursor.moveToNext());
        }

        //close connection
        cursor.close();

        // Return listening position
        return listeningPosition;
    }

    /**
     * Returns true when a row exists for this id. It leaves the database open;
     * saveListeningPosition gets the same cached instance from SQLiteOpenHelper and writes to it
     * after this call.
     */
    public Boolean hasListeningPosition(String epiId) {

        List<String> positioneList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_LISTENING_POSITION + " where " + KEY_ID + "=?";

        // Get writable database
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(epiId)});

        if (cursor.moveToFirst()) {
            do {
                positioneList.add(cursor.getInt(0) + "");
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The list serves only to count matches. Since id is the primary key, it holds zero or one
        // entry.
        return positioneList.size() != 0;
    }
}
