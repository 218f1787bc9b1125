/*
 * Turns the six error codes below into SendBirdException objects that carry the code and a fixed
 * message. Any other code falls through the switch to a generic exception built without a code.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.SendBirdException;

class SyncErrors {
    static final int ERROR_INVALID_PARAMETER = 810300;
    static final int ERROR_SETUP_NOT_CALLED = 810100;
    static final int ERROR_SYNC_IN_PROGRESS = 810210;
    static final int ERROR_FETCH_IN_PROGRESS = 810200;
    static final int ERROR_DATABASE_IO_ERROR = 810001;
    static final int ERROR_DATABASE_NOT_INITIALIZED = 810002;

    /**
     * Builds a new exception on each call; nothing is cached.
     */
    static SendBirdException createError(int code) {
        switch (code) {
            case ERROR_INVALID_PARAMETER:
                return new SendBirdException("Invalid parameter", code);

            case ERROR_SETUP_NOT_CALLED:
                return new SendBirdException("SendBirdSyncManager.setup() not called.", code);

            case ERROR_SYNC_IN_PROGRESS:
                return new SendBirdException("Sync is in progress.", code);

            case ERROR_FETCH_IN_PROGRESS:
                return new SendBirdException("Fetch is in progress.", code);

            case ERROR_DATABASE_IO_ERROR:
                return new SendBirdException("Database I/O operation failed.", code);

            case ERROR_DATABASE_NOT_INITIALIZED:
                return new SendBirdException("Database is not initialized.", code);
        }

        return new SendBirdException("");
    }
}
