package com.dranovo.music.gslib.comp.download;

import com.dranovo.music.gslib.comp.network.NetworkException;

/**
 * Callback pair for download results and for errors with a code.
 */
public interface DownloadListener {

    public void onResult( NetworkException result );

    /**
     * Signals that an Exception has occurred
     */
    public void onError( int errorCode, String errorMessage );
}
