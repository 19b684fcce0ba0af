/*
 * Turns the MediaPlayer end-of-media callback into a playback-completed intent with no extras,
 * sent through the owning SongPlayer's broadcaster.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    final SongPlayer owner;

    SongCompletionListener(SongPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed"), this);
    }
}
