package com.sendbird.syncmanager;

/**
 * Reason reported with a failed-message change. NONE marks messages reported as loaded without a
 * removal reason.
 */
public enum FailedMessageAction {
    NONE,

    /** To update failed status when an operation is failed */
    UPDATE_RESEND_FAILED,

    /** When resend operation is succeeded */
    REMOVE_RESEND_SUCCEEDED,

    /** When retention period is expired */
    REMOVE_RETENTION_EXPIRED,

    /** When the maximum count of stored failed messages is exceeded */
    REMOVE_EXCEEDED_MAX_COUNT,

    /** When a failed message has been removed intentionally */
    REMOVE_MANUAL_ACTION,

    /** When a failed message has been removed for an unknown reason */
    REMOVE_UNKNOWN,
}
