/*
 * Receives a finished album art load for the now-playing screen. After the base handler has
 * processed the message, it passes the bitmap field to NowPlayingView.setAlbumArt, which shows the
 * default artwork when that field is null.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.comp.download.AlbumArtHandler;

class NowPlayingHandler extends AlbumArtHandler {
    final NowPlayingView owner;
    
    NowPlayingHandler(NowPlayingView owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleResult(Message message) {
        super.handleResult(message);
        this.owner.setAlbumArt(this.bitmap);
    }
}
