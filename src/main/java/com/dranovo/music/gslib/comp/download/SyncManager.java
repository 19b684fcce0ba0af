package com.dranovo.music.gslib.comp.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.ListenableComponent;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.playlist.Playlist;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

/**
 * Coordinates syncing the song queue through the download thread and rebroadcasts its intents to
 * this component's listeners.
 */
public class SyncManager extends ListenableComponent implements IntentListener {

    /**
     * Static, so sync mode, the cancel flag and the current song id are shared by every instance.
     */
    protected static int syncMode;
    protected static boolean syncCancelled = false;
    public static int currentSongId;

    protected MediaProvider mediaProvider;
    protected final LinkedHashMap songMap = new LinkedHashMap();

    protected DownloadListener listener;
    protected ResponseHandler callback;

    public SyncManager(){
        setSyncMode(false);
        mediaProvider = (MediaProvider) ComponentRegistry.getComponent(10);
    }

    protected void onStart() {
    }

    @Override
    public void onIntent(Intent intent, Object sender) {
        // Forwards intents received while registered as the download thread's listener.
        listeners.broadcast(intent, sender);
    }

    /**
     * Cancel the sync
     * @param reason the reason why the sync was cancelled
     */
    public void cancelSync(SyncCancelReason reason) {
        // The cancel flag is set before the queue is cleared. The stop intent is sent only when
        // the download thread component exists, and sync mode goes off after it, so a listener
        // still sees it on for a stop that its screen did not ask for.
        syncCancelled = true;

        currentSongId = -1;

        // if there are downloads in the queue, remove them
        DownloadQueueThread mDownloadQueueThread = (DownloadQueueThread) ComponentRegistry.getComponent(6);
        if(mDownloadQueueThread != null) {
            // cancelAll also cancels the task that is running.
            mDownloadQueueThread.cancelAll();

            songMap.clear();
            mDownloadQueueThread.clearListener(this);

            Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.sync.stopped");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.sync.stopped.reason", reason.ordinal());
            listeners.broadcast(intent, null);
        }
        setSyncMode(false);
    }

    /**
     * Set the sync operation to on or off
     *
     * @param value is sync operation on or off
     */
    public void setSyncMode(boolean value) {
        if (value) {
            // 1 means on and -1 means off; isSyncMode tests only for 1.
            syncMode = 1;
        } else {
            syncMode = -1;
        }
    }

    /**
     * Is the song currently being synced and its file still missing
     *
     * @param localId id of song
     * @return true if missing
     */
    public boolean isSongMissing(int localId) {
        // localId is boxed to an Integer, so songMap keys must be Integers.
        DownloadTask downloadTask = (DownloadTask) songMap.get( localId );
        // True only for the song currently syncing whose destination file does not exist yet.
        return ( downloadTask != null ) &&
                ( currentSongId == downloadTask.getId() ) &&
                !(new File(downloadTask.getDestPath()).exists());
    }

    /**
     * Checks whether the song's file of this type exists
     *
     * @param id local id of song
     * @return true if the file exists
     */
    public boolean hasMediaFile(int id, MediaType type) {
        return new File(mediaProvider.getPath(id, type)).exists();
    }

    @Override
    public void release() {
        // Release is treated as a user-intended cancel.
        cancelSync( SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED );
    }

    public boolean isProviderReady() {
        MediaProvider mediaProvider = (MediaProvider) ComponentRegistry.getComponent( 10 );
        return ( mediaProvider != null ) && mediaProvider.isReady();
    }

    public boolean isSyncMode() {
        return syncMode == 1;
    }

    public void startSync() {
        syncCancelled = false;
        currentSongId = -1;
        MediaProvider mediaProvider = (MediaProvider) ComponentRegistry.getComponent( 10 );
        SongQueue mSongQueue = (SongQueue) ComponentRegistry.getComponent( 0 );
        DownloadQueueThread mDownloadQueueThread = (DownloadQueueThread) ComponentRegistry.getComponent( 6 );
        // Sync starts only when the media provider, song queue and download thread are all
        // registered; otherwise no intent is sent and onStart is not called.
        if ( ( mediaProvider != null ) && ( mSongQueue != null )  && ( mDownloadQueueThread != null ) ) {
            mediaProvider.setSongIds(mSongQueue.getSongIds());
            mDownloadQueueThread.setListener(this);
            listeners.broadcast(
                    new Intent("com.dranovo.music.gslib.IntentConstants.action.sync.started"), null);
            // The hook subclasses override; here it does nothing.
            onStart();
        }
    }

    public Playlist loadPlaylist()  throws IOException, ClassNotFoundException {
        // Reads the Playlist that savePlaylist wrote to the app-private file "playlist"; Playlist
        // must be Serializable.
        FileInputStream fin = ComponentRegistry.requireContext().openFileInput("playlist");
        ObjectInputStream oin = new ObjectInputStream(fin);

        try {
            return (Playlist) oin.readObject();
        } finally {
            oin.close();
        }
    }

    public void savePlaylist(Playlist playlist) throws IOException{
        // MODE_PRIVATE replaces the file on each save.
        FileOutputStream fout = ComponentRegistry.requireContext().openFileOutput("playlist", Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fout);

        oos.writeObject( playlist );
        oos.close();
    }
}
