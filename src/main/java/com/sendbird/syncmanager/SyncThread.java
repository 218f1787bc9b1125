/*
 * Thread base whose subclasses report their progress through the state field.
 */
package com.sendbird.syncmanager;

class SyncThread extends Thread {
    enum SyncState {
        INIT,
        RUNNING,
        PAUSED,
        FINISHED,
    }


    SyncState state;


    SyncState getSyncState() {
        return this.state;
    }
}
