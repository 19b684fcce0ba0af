/*
 * Reports every StreamPlayer MediaPlayer error as a playback-error intent, with codes ignored.
 * Returning false makes MediaPlayer then call the completion listener, so a playback-completed
 * intent follows.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class StreamErrorListener implements MediaPlayer.OnErrorListener {
    final StreamPlayer owner;

    StreamErrorListener(StreamPlayer streamPlayer) {
        this.owner = streamPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.error"), this);
        return false;
    }
}
