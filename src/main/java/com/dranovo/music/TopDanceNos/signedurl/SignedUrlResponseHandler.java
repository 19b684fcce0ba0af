/*
 * Receives the signed playback URL for one song and hands it to the SignedUrlFetcher's listener,
 * while network exceptions go to the listener's onFailure. The static SignedUrlFetcher.request
 * slot is cleared here whenever a result arrives.
 */
package com.dranovo.music.TopDanceNos.signedurl;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;

class SignedUrlResponseHandler extends ResponseHandler {

    public SignedUrlResponseHandler(SignedUrlFetcher fetcher, ResponseListener listener, int songId) {
        super(listener);
        this.fetcher = fetcher;
        this.songId = songId;
    }

    final SignedUrlFetcher fetcher;
    private final int songId;

    @Override
    public void handleResult(Message msg) {
        // The slot is cleared before the what check, so a nonzero result also frees it, yet the
        // listener then hears nothing for this song.
        SignedUrlFetcher.request = null;

        if (msg.what == 0) {
            String signedUrl = (String) msg.obj;
            fetcher.listener.onUrlReady(songId, signedUrl);
        }
    }

    @Override
    public void dispatch(NetworkException x) {
        fetcher.listener.onFailure(x);
    }
}
