package com.dranovo.music.TopDanceNos.signedurl;

import android.content.Intent;

import com.dranovo.music.gslib.comp.playback.PlaybackController;

/**
 * The app's playback controller (component 2): a song not on the device is streamed from the
 * signed URL the music service gives for it.
 */
public class StreamingController extends PlaybackController {
    private final SignedUrlFetcher signedUrlFetcher = new SignedUrlFetcher();

    /**
     * Asks for the song's signed URL and tells the listeners, with the request, that it is being
     * fetched.
     */
    @Override
    protected void onSongChanged(int songId) {
        signedUrlFetcher.fetchSignedUrl(songId, new StreamUrlListener(this));
        onIntent(new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.fetching.signed.url"),
                SignedUrlFetcher.request);
    }
}
