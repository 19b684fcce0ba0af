package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.DownloadTask;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.media.MediaProvider;

/**
 * Sends a message carrying a DownloadTask for the stored lyrics file to the lyrics response
 * handler. Nothing is sent when slot 10 holds no media provider.
 */
class LyricsFetchTask implements Runnable {

    final LyricsView lyricsPage;
    final SongMetadata song;

    LyricsFetchTask (LyricsView lyricsPage, SongMetadata song) {
        this.lyricsPage = lyricsPage;
        this.song = song;
    }

    @Override
    public void run() {
        MediaProvider mediaProvider = (MediaProvider) ComponentRegistry.getComponent(10);
        if (mediaProvider != null) {
            DownloadTask downloader = new DownloadTask(null,
                    mediaProvider.getPath(song.songId, MediaType.MEDIA_LYRICS), -1,
                    null);
            Message message = Message.obtain();
            message.obj = downloader;
            lyricsPage.responseHandler.sendMessage(message);
        }
    }
}
