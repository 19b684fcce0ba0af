/*
 * Relays a StreamPlayer's MediaPlayer buffering progress as a buffer-update intent. Its int extra
 * holds the reported percentage unchanged, and it is sent through the owner's broadcaster with
 * this listener as sender.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class StreamBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final StreamPlayer owner;

    StreamBufferingListener(StreamPlayer streamPlayer) {
        owner = streamPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.buffer.update");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.buffer.update.percentage", percent);
        owner.broadcaster.broadcast(intent, this);
    }
}
