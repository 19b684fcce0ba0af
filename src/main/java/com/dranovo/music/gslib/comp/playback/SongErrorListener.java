/*
 * Sends every MediaPlayer error, codes ignored, to the owner's retryPlayback; returning true stops
 * MediaPlayer from also calling the completion listener.
 */
package com.dranovo.music.gslib.comp.playback;

import android.media.MediaPlayer;

class SongErrorListener implements MediaPlayer.OnErrorListener {
    final SongPlayer owner;

    SongErrorListener(SongPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.retryPlayback();
        return true;
    }
}
