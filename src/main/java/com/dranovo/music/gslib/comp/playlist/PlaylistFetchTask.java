/*
 * Loads the playlist held by the SyncManager on a background thread and reports the outcome to the
 * SongQueue's listeners. onPreExecute runs first on the UI thread. It cancels the task when no
 * SubscriptionManager is registered, or when the subscription is not expiring within a week, in
 * which case it first broadcasts a playlist-failed error. doInBackground hands the loaded playlist
 * to SongQueue.setPlaylist. onPostExecute then broadcasts success or failure and updates the
 * subscription state. Since AsyncTask calls onPostExecute only for tasks that were not cancelled,
 * the subscription reference it uses was always set by onPreExecute.
 */
package com.dranovo.music.gslib.comp.playlist;

import android.content.Intent;
import android.os.AsyncTask;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.ForceOnlineReason;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.util2.Logger;

class PlaylistFetchTask extends AsyncTask<Void, Void, Boolean> {
    final SongQueue owner;
    /**
     * Set in onPreExecute on the UI thread and read again in onPostExecute.
     */
    private SubscriptionManager subscriptionState;

    PlaylistFetchTask(SongQueue songQueue) {
        owner = songQueue;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // onPreExecute may already have cancelled the task, and returning early skips the load;
        // AsyncTask then calls onCancelled rather than onPostExecute.
        if (isCancelled()) return false;

        SyncManager store = (SyncManager) ComponentRegistry.getComponent(9);
        boolean result;
        // A missing SyncManager, a failed load or a failure inside setPlaylist all land in the
        // catch and give false.
        try {
            // setPlaylist runs here on the background thread, so the queue's lookups, shuffle
            // order and its index-changed broadcasts happen off the UI thread.
            owner.setPlaylist(store.loadPlaylist());
            result = true;
        } catch (Exception e) {
            Logger.logException(e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        subscriptionState = (SubscriptionManager) ComponentRegistry.getComponent(3);
        if (subscriptionState == null) {
            cancel(true);
            return;
        }
        // Only a subscription expiring within a week goes ahead with the offline load; it
        // announces the fetch with is.online false and lets the task continue.
        if (subscriptionState.isExpiringWithinWeek()) {
            Intent intent = new Intent("com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online", false);
            owner.listeners.broadcast(intent, this);
        } else {
            Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.throw.an.error");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message",
                    "com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online", false);
            owner.listeners.broadcast(intent, this);
            // Cancelling after the error broadcast keeps doInBackground from loading anything, and
            // onPostExecute will not run.
            this.cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On success it announces the new playlist, flags that an online check is needed and
        // disables the queue listener, in that order, then sends playlist-fetched with is.online
        // false.
        if (result) {
            owner.listeners.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.new.playlist.fetched"), this);
            subscriptionState.setNeedsOnlineCheck(true);
            owner.notifyQueueListener(false);
            Intent intent = new Intent("com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online", false);
            owner.listeners.broadcast(intent, this);
        } else {
            // On failure it records that no offline playlist is available as the reason to force
            // going online, then sends the same playlist-failed error as onPreExecute.
            subscriptionState.setForceOnlineReason(ForceOnlineReason.FORCE_ONLINE_REASON_OFFLINE_PLAYLIST_NOT_AVAILABLE);
            Intent intent = new Intent("com.dranovo.music.gslib.IntentConstants.action.throw.an.error");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message",
                    "com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed");
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online", false);
            owner.listeners.broadcast(intent, this);
        }
    }
}
