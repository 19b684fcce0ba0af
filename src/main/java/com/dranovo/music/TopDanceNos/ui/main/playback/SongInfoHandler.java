/*
 * Receives a finished album art load for the song info page. After the base handler has processed
 * the message, it passes the bitmap field to SongInfoView.setAlbumArt, which leaves the mirror
 * hidden when that field is null.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.comp.download.AlbumArtHandler;

class SongInfoHandler extends AlbumArtHandler {
    final SongInfoView owner;
    
    SongInfoHandler(SongInfoView owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleResult(Message message) {
        super.handleResult(message);
        this.owner.setAlbumArt(this.bitmap);
    }
}
