/*
 * Turns the MediaPlayer end-of-media callback into a playback-completed intent with no extras,
 * sent through the owning StreamPlayer's broadcaster.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class StreamCompletionListener implements MediaPlayer.OnCompletionListener {
    final StreamPlayer owner;

    StreamCompletionListener(StreamPlayer streamPlayer) {
        owner = streamPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed"), this);
    }
}
