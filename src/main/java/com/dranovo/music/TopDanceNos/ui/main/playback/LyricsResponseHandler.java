/*
 * Delivers the outcome of a lyrics download to LyricsView. A result first runs the base handler
 * and then shows the inherited content field. A network error or a runtime error shows null, and
 * showLyrics then picks the message from the network state.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.comp.download.FileContentHandler;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseListener;

class LyricsResponseHandler extends FileContentHandler {

    final LyricsView lyricsPage;

    LyricsResponseHandler(LyricsView lyricsPage, ResponseListener listener) {
        super(listener);
        this.lyricsPage = lyricsPage;
    }

    @Override
    public void handleResult(Message msg) {
        super.handleResult(msg);
        lyricsPage.showLyrics(content);
    }

    @Override
    public void dispatch(NetworkException ex) {
        lyricsPage.showLyrics(null);
    }

    @Override
    public void handleError(RuntimeException ex) {
        lyricsPage.showLyrics(null);
    }
}
