/*
 * Final step for one song in SongSyncService's download loop. On success it broadcasts a
 * download-completed intent carrying the task's id and moves on with syncNextSong. A
 * NetworkException first goes to the base class, then the loop advances and a failure intent is
 * sent. Any other RuntimeException sends the failure intent and cancels the whole sync.
 */
package com.dranovo.music.TopDanceNos.download;

import android.content.Intent;
import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.download.DownloadTask;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class Mp3ResponseHandler extends ResponseHandler {

    public Mp3ResponseHandler(SongSyncService syncService) {
        // No ResponseListener is handed to the base class here, unlike AlbumArtResponseHandler.
        super(null);
        owner = syncService;
    }

    final SongSyncService owner;

    @Override
    public void handleResult(Message msg) {
        Logger.logInfo("MP3 downlaodes successfully:" + SongSyncService.logTag);
        DownloadTask task = (DownloadTask) msg.obj;
        Intent mp3DownloadCompletedIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.download.completed");
        mp3DownloadCompletedIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", task.getId());
        // The completed intent is emitted with null as the second argument, before syncNextSong is
        // called.
        owner.intentListener.onIntent(mp3DownloadCompletedIntent, null);
        owner.syncNextSong();
    }

    /**
     * Here syncNextSong runs before the failure intent goes out, the reverse of the success path's
     * order, and the failure intent carries no song id.
     */
    @Override
    public void dispatch(NetworkException x) {
        super.dispatch(x);
        Logger.logError("Could not download MP3:" + SongSyncService.logTag);
        owner.syncNextSong();
        owner.intentListener.onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.download.failed"), null);
    }

    /**
     * As in dispatch, the failure intent has no song id, but here the sync is cancelled instead of
     * advanced.
     */
    @Override
    public void handleError(RuntimeException x) {
        Logger.logError("Could not download MP3:" + SongSyncService.logTag);
        owner.intentListener.onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.download.failed"), null);
        owner.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_UNEXPECTED_NETWORK_ISSUE);
    }
}
