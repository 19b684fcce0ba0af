/*
 * Starts the owning SongPlayer once its current MediaPlayer finishes asynchronous preparation,
 * then broadcasts the prepare state with done=true to close the done=false announcement sent when
 * preparation began.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class SongPreparedListener implements MediaPlayer.OnPreparedListener {
    final SongPlayer owner;

    SongPreparedListener(SongPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != owner.mediaPlayer) {
            //this handles will come to old players which have been cleared,achieved by restarting the player
            mp.release();
            return;
        }
        // startPlayback broadcasts playback-started first, so listeners always receive it before
        // the done=true prepare-state intent below.
        owner.startPlayback();

        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.player.prepare.state");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.player.prepare.done", true);
        owner.broadcaster.broadcast(intent, this);
    }
}
