/*
 * One step in the sync chain that SongSyncService drives. A finished or network-failed album-art
 * download is logged and the song's sync resumes through continueSongSync, so missing artwork does
 * not hold up the song. Any other RuntimeException cancels the whole sync as an unexpected network
 * issue.
 */
package com.dranovo.music.TopDanceNos.download;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.download.DownloadTask;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;

/**
 * Handles the outcome of an album art download for the sync service.
 */
class AlbumArtResponseHandler extends ResponseHandler {

    AlbumArtResponseHandler(SongSyncService syncService, ResponseListener listener) {
        super(listener);
        owner = syncService;
    }

    final SongSyncService owner;

    @Override
    public void handleResult(Message msg) {
        // msg.obj must be the DownloadTask; its id goes into the log.
        DownloadTask task = (DownloadTask) msg.obj;
        Logger.logInfo("Album Art downloaded successfully:" + task.getId());
        owner.continueSongSync();
    }

    /**
     * Unlike Mp3ResponseHandler, this override does not call super.dispatch, so whatever the base
     * class does with a network exception is skipped here.
     */
    @Override
    public void dispatch(NetworkException x) {
        Logger.logError("Could not download Album Art:" + SongSyncService.logTag);
        owner.continueSongSync();
    }

    @Override
    public void handleError(RuntimeException x) {
        Logger.logError("Could not download Album Art:" + SongSyncService.logTag);
        owner.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_UNEXPECTED_NETWORK_ISSUE);
    }
}
