package com.dranovo.music.gslib.comp.playback;

/**
 * Moves START, HEADER_SENT, FINISHED; HEADER_SENT is reached only in fragmented mode.
 */
enum StreamState {
    /**
     * Streaming just started ie inital state
     */
    START,
    /**
     * Header sent ie intermediate state
     */
    HEADER_SENT,
    /**
     * Finished sending content ie final state
     */
    FINISHED;
}
