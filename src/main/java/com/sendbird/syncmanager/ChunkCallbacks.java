package com.sendbird.syncmanager;

import com.sendbird.android.SendBirdException;

import java.util.List;

/**
 * Callbacks of the chunk table reads.
 */
class ChunkCallbacks {
    interface ChunkListCallback {
        void onResult(List<MessageChunk> chunks, SendBirdException e);
    }
}
