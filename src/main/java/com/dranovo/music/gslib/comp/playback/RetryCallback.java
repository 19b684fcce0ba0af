/*
 * Sends every Handler message, whatever it holds, to the owning SongPlayer's retryPlayback and
 * reports the message as handled.
 */
package com.dranovo.music.gslib.comp.playback;

import android.os.Handler;
import android.os.Message;

class RetryCallback implements Handler.Callback {
    final SongPlayer owner;

    RetryCallback(SongPlayer songPlayer) {
        owner = songPlayer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        owner.retryPlayback();
        return true;
    }
}
