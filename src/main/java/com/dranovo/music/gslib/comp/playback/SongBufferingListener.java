/*
 * Relays a SongPlayer's MediaPlayer buffering progress as a buffer-update intent. Its int extra
 * carries the reported percentage unchanged, and it goes out through the owner's broadcaster with
 * this listener as sender.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.MediaPlayer;

class SongBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final SongPlayer owner;

    SongBufferingListener(SongPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.buffer.update");
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.buffer.update.percentage", percent);
        owner.broadcaster.broadcast(intent, this);
    }
}
