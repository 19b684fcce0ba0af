/*
 * Bridges the results of a playback-URL fetch into SongSyncService. A ready URL is queued for
 * download under its song id, while failures are sorted by NetworkException.getType(). Types 1 and
 * 2 become error intents that carry a message constant and pass this listener as the second
 * argument, and the loop does not advance; any other type skips to the next song.
 */
package com.dranovo.music.TopDanceNos.download;

import android.content.Intent;

import com.dranovo.music.gslib.comp.download.DownloadListener;
import com.dranovo.music.gslib.comp.network.NetworkException;

class SongSyncListener implements DownloadListener {

    SongSyncListener(SongSyncService syncService) {
        owner = syncService;
    }

    final SongSyncService owner;

    @Override
    public void onUrlReady(int songId, String url) {
        owner.queueSongForSync(songId, url);
    }

    @Override
    public void onFailure(NetworkException e) {
        // type 1: session expired, type 2: forced upgrade
        if (e.getType() == 1) {
            // Both error intents share one action and differ only in the message extra, so
            // receivers must read the extra to tell them apart.
            Intent errorIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.throw.an.error");
            errorIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message",
                    "com.dranovo.music.gslib.IntentConstants.extra.value.session.expired");
            owner.intentListener.onIntent(errorIntent, this);
        } else if (e.getType() == 2) {
            Intent forceUpgradeIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.throw.an.error");
            forceUpgradeIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message",
                    "com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade");
            owner.intentListener.onIntent(forceUpgradeIntent, this);
        } else {
            // Any other failure type skips only this song and keeps the sync going.
            owner.syncNextSong();
        }
    }
}
