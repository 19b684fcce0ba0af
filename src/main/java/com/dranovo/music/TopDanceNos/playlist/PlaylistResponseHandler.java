package com.dranovo.music.TopDanceNos.playlist;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

/**
 * Loads the fetched playlist into the queue, or reports why it could not be fetched.
 */
class PlaylistResponseHandler extends ResponseHandler {
    final OnlineSongQueue queue;
    final boolean forSync;

    PlaylistResponseHandler(OnlineSongQueue queue, boolean forSync) {
        super(null);
        this.queue = queue;
        this.forSync = forSync;
    }

    /**
     * A playlist fetched for a sync leaves the queue in offline mode.
     */
    @Override
    public void handleResult(Message msg) {
        queue.loadPlaylist((String) msg.obj, forSync);
        queue.broadcastOnline(forSync ? "com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched.for.sync"
                : "com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched", null);
    }

    /**
     * An expired session and a forced upgrade are reported as such; any other failure as a failed
     * playlist.
     */
    @Override
    public void dispatch(NetworkException e) {
        String message;
        if (e.getType() == 1) {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.session.expired";
        } else if (e.getType() == 2) {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade";
        } else if (forSync) {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.for.sync";
        } else {
            message = "com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed";
        }
        queue.broadcastOnline("com.dranovo.music.gslib.IntentConstants.action.throw.an.error", message);
    }
}
