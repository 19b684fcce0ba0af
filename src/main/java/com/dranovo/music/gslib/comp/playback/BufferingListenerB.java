package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Rebroadcasts buffering progress as a buffer.update intent carrying the percentage, with this
 * listener as sender.
 */
class BufferingListenerB implements MediaPlayer.OnBufferingUpdateListener {
    final StreamPlayer owner;

    BufferingListenerB(StreamPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.buffer.update");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.buffer.update.percentage", percent);
        owner.broadcaster.broadcast(intent, this);
    }
}
