package com.dranovo.music.gslib.comp.download;

/**
 * Reasons why sync has been cancelled
 */
public enum SyncCancelReason {
    /**
     * Sent by ordinal in the stop intent, so reordering these constants changes the values
     * receivers see.
     */
    SYNC_CANCEL_REASON_USER_INTENDED,
    SYNC_CANCEL_REASON_COMPLETED,
    SYNC_CANCEL_REASON_UNEXPECTED_NETWORK_ISSUE,
    SYNC_CANCEL_REASON_NO_NETWORK,
    SYNC_CANCEL_REASON_NO_DISK_SPACE,
    SYNC_CANCEL_REASON_SD_CARD_UNMOUNTED
}
