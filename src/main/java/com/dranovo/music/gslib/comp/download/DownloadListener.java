package com.dranovo.music.gslib.comp.download;

import com.dranovo.music.gslib.comp.network.NetworkException;

/**
 * Callback pair for a song's signed URL: the URL once it is ready, or the error that kept it.
 */
public interface DownloadListener {

    public void onFailure( NetworkException error );

    /**
     * Signals that the song's signed URL is ready
     */
    public void onUrlReady( int songId, String url );
}
