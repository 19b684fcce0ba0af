/*
 * Fetches a song's signed download URL from the music service. Only one request is kept, in a
 * static field shared by every instance, and a new fetch first cancels the previous one through
 * component 1's request queue. The listener set by the two-argument call hears about failures.
 */
package com.dranovo.music.TopDanceNos.signedurl;

import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.DownloadListener;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.HttpRequest;
import com.dranovo.music.gslib.comp.network.RequestQueue;

/**
 * Fires HTTP request to backend get signed Url for song download.
 */
public class SignedUrlFetcher {

    /**
     * Static, so a fetch on any instance cancels a request started by another.
     */
    static HttpRequest request;
    DownloadListener listener;

    public void fetchSignedUrl(int songId) {
        if (request != null) {
            // component 1 is the request queue
            RequestQueue queue = (RequestQueue) ComponentRegistry.getComponent(1);
            // Without a queue the fetch is dropped silently, and the listener hears nothing.
            if (queue == null) return;
            queue.cancel(request);
        }
        try {
            request = MusicApi.getPlaybackMediaUrl(songId, new SignedUrlResponseHandler(this, null, songId));
        } catch (Exception e) {
            // An exception while building the request reaches the listener as a NetworkException
            // instead of being thrown.
            Logger.logException(e);
            listener.onFailure(new NetworkException(5, "Failed to get signed Url", null));
        }
    }

    public void fetchSignedUrl(int songId, DownloadListener urlListener) {
        // The listener is kept on the instance, so later one-argument calls report to it too.
        listener = urlListener;
        this.fetchSignedUrl(songId);
    }
}
