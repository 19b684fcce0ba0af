/*
 * Starts the owning StreamPlayer once its current MediaPlayer finishes asynchronous preparation,
 * then broadcasts the prepare state with done=true to answer the done=false sent when preparation
 * was requested.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class StreamPreparedListener implements MediaPlayer.OnPreparedListener {
    final StreamPlayer owner;

    StreamPreparedListener(StreamPlayer streamPlayer) {
        owner = streamPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != owner.mediaPlayer) {
            //this handles will come to old players which have been cleared,achieved by restarting the player
            mp.release();
            return;
        }
        // startPlayback sends playback-started first, so that intent always precedes the done=true
        // prepare state.
        owner.startPlayback();

        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.player.prepare.state");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.player.prepare.done", true);
        owner.broadcaster.broadcast(intent, this);
    }
}
