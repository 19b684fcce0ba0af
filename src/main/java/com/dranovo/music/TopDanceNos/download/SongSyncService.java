package com.dranovo.music.TopDanceNos.download;

import java.util.Iterator;
import java.util.LinkedList;

import com.dranovo.music.TopDanceNos.signedurl.SignedUrlFetcher;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.comp.download.DownloadQueueThread;
import com.dranovo.music.gslib.comp.download.DownloadTask;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.util2.Logger;

/**
 * The app's offline sync (component 9). Song by song, for each one not yet on the device: its
 * album art, then its lyrics, then its signed URL, then the song itself, encrypted, on the download
 * thread. When none is left the sync stops as completed.
 */
public class SongSyncService extends SyncManager {
    static String logTag = "SongSyncService";

    /** Where the handlers send their intents: this service's own listeners. */
    final IntentListener intentListener = this;

    private final SignedUrlFetcher signedUrlFetcher = new SignedUrlFetcher();
    private final LinkedList<SongMetadata> pendingSongs = new LinkedList<SongMetadata>();
    private SongMetadata currentSong;
    private boolean lyricsQueued;

    public SongSyncService() {
        listener = new SongSyncListener(this);
        callback = new AlbumArtResponseHandler(this, null);
    }

    /**
     * Takes every song of the queue not yet on the device and starts on the first.
     */
    @Override
    protected void onStart() {
        pendingSongs.clear();
        SongQueue songQueue = (SongQueue) ComponentRegistry.getComponent(0);
        for (Iterator it = songQueue.getPlaylist().getSongs().iterator(); it.hasNext(); ) {
            SongMetadata song = (SongMetadata) it.next();
            if (!song.loaded) pendingSongs.add(song);
        }
        syncNextSong();
    }

    /**
     * Ends the current song's sync and starts the next song with its album art. With none left,
     * or without network or storage, the sync stops with that reason.
     */
    void syncNextSong() {
        if (!isSyncMode()) return;
        if (!NetworkUtil.isNetworkAvailable()) {
            cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_NO_NETWORK);
        } else if (!isProviderReady()) {
            cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_SD_CARD_UNMOUNTED);
        } else if (pendingSongs.isEmpty()) {
            cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_COMPLETED);
        } else {
            currentSong = pendingSongs.removeFirst();
            currentSongId = currentSong.songId;
            lyricsQueued = false;
            download(currentSong.artworkUrl, MediaType.MEDIA_ALBUMART);
        }
    }

    /**
     * The step after the album art: the lyrics, and after them the song's signed URL.
     */
    void continueSongSync() {
        if (!isSyncMode()) return;
        if (!lyricsQueued) {
            lyricsQueued = true;
            download(currentSong.lyrics, MediaType.MEDIA_LYRICS);
        } else {
            signedUrlFetcher.fetchSignedUrl(currentSong.songId, listener);
        }
    }

    /**
     * Queues the song from its signed URL, to be stored encrypted, with progress.
     */
    void queueSongForSync(int songId, String url) {
        DownloadTask task = new DownloadTask(songId, url, mediaProvider.getPath(songId, MediaType.MEDIA_SONG), 1,
                new Mp3ResponseHandler(this), true, true);
        songMap.put(songId, task);
        enqueue(task);
    }

    /**
     * True while this song is the one syncing and its file is not there yet.
     */
    public boolean isDownloading(int songId) {
        return isSongMissing(songId);
    }

    private void download(String url, MediaType type) {
        enqueue(new DownloadTask(url, mediaProvider.getPath(currentSong.songId, type), 0, callback));
    }

    private void enqueue(DownloadTask task) {
        try {
            ((DownloadQueueThread) ComponentRegistry.getComponent(6)).enqueue(task);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
}
