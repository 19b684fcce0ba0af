package com.dranovo.music.gslib.comp.playback;

/**
 * Decides whether file content follows the first GET or waits for a second GET.
 */
enum ResponseMode {
    /**
     * Sent in fragmented mode
     */
    FRAGMENTED,

    /**
     * Sent in direct mode
     */
    DIRECT;
}
