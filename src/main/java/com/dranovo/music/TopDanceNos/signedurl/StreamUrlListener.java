/*
 * Hands the outcome of a signed URL fetch back to StreamingController. A ready URL goes straight
 * to playback. A failure becomes an error intent followed by a playback-stopped intent, both sent
 * through the controller with this listener as their second argument.
 */
package com.dranovo.music.TopDanceNos.signedurl;

import android.content.Intent;

import com.dranovo.music.gslib.comp.download.DownloadListener;
import com.dranovo.music.gslib.comp.network.NetworkException;

/**
 * Plays a song from its signed URL, or reports why the URL could not be had and that the song
 * stopped.
 */
class StreamUrlListener implements DownloadListener {
    final StreamingController controller;

    StreamUrlListener(StreamingController controller) {
        this.controller = controller;
    }

    /**
     * The signed URL is ready.
     */
    @Override
    public void onUrlReady(int songId, String url) {
        controller.play(songId, url);
    }

    @Override
    public void onFailure(NetworkException e) {
        String message = "com.dranovo.music.gslib.IntentConstants.extra.value.song.url.failed";
        // Type 1 and type 2 get their own messages, and any other type keeps the generic URL
        // failure message.
        if (e.getType() == 1) {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.session.expired";
        } else if (e.getType() == 2) {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade";
        }
        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.throw.an.error");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message", message);
        // The error goes out before the stopped notice.
        controller.onIntent(intent, this);
        controller.onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped"), this);
    }
}
