/*
 * Receives the thumbnail image for one video row and draws the bitmap through
 * VideoPanel.setArtwork, but only when the row's tag still equals the loaded URL.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.comp.download.AlbumArtHandler;
import com.dranovo.music.gslib.comp.download.DownloadTask;

class ThumbnailHandler extends AlbumArtHandler {

    final VideoPanel owner;
    private final VideoRowHolder holder;

    public ThumbnailHandler(VideoPanel owner, VideoRowHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public synchronized void handleResult(Message msg) {
        // The base handler runs first, and the bitmap field is read only after it.
        super.handleResult(msg);

        // Only apply the image if the row still waits for this URL
        Object tag = holder.thumbnail.getTag();
        DownloadTask task = (DownloadTask) msg.obj;
        String url = (task == null) ? null : task.getUrl();
        if (url != null && url.equals(tag)) {
            owner.setArtwork(bitmap, holder.thumbnail);
        }
    }

    @Override
    public void handleError(RuntimeException ex) {
        // On error the artwork is cleared with null, without checking the tag.
        owner.setArtwork(null, holder.thumbnail);
    }
}
