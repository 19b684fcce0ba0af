package com.dranovo.music.gslib.comp.crypto;

/**
 * Hears how far a transfer has got.
 */
public interface ProgressListener {
    /**
     * @param progress percent of the song copied so far
     */
    void onProgress(int songId, int progress);
}
