/*
 * Shows the lyrics page for the song the queue has requested, with title, album and artist labels
 * above the lyrics text. handleIntent tracks the current song and calls loadLyrics only while that
 * song's lyrics are not loaded. loadLyrics either posts LyricsFetchTask for the stored lyrics file
 * or queues a download of the song's lyrics URL. Both paths end in showLyrics through
 * LyricsResponseHandler, and lyricsLoaded, currentTrack and downloadStart carry state between
 * these calls.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.download.DownloadQueueThread;
import com.dranovo.music.gslib.comp.download.DownloadTask;
import com.dranovo.music.gslib.comp.download.FileContentHandler;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.CommonUtils;

public class LyricsView extends UiNode {

    private final View rootView;
    private final TextView songNameText;
    private final TextView artistText;
    private final TextView albumText;
    private final TextView lyricsText;
    private final ProgressBar progress;

    /**
     * Set only by showLyrics, when lyrics arrive or when the network is up but none exist; it
     * stops handleIntent from loading the same track again.
     */
    private boolean lyricsLoaded = false;
    private int currentTrack;

    /**
     * Seconds at which the current download was queued, or -1 when no download is timed;
     * showLyrics reports the difference.
     */
    private int downloadStart = -1;

    /**
     * Every queued download writes to this same file under the app's files directory.
     */
    private final String tempLyricsPath;
    /**
     * Package-visible so that LyricsFetchTask can send its message through it.
     */
    final FileContentHandler responseHandler = new LyricsResponseHandler(LyricsView.this, null);

    public LyricsView(View view) {
        rootView = view;

        lyricsText = (TextView) rootView.findViewById(R.id.lyrics_text);
        progress = (ProgressBar) rootView.findViewById(R.id.lyrics_progress);

        songNameText = (TextView) rootView.findViewById(R.id.lyrics_song_name);
        albumText = (TextView) rootView.findViewById(R.id.lyrics_song_album);
        artistText = (TextView) rootView.findViewById(R.id.lyrics_song_artist);

        Context context = ComponentRegistry.requireContext();
        tempLyricsPath = context.getFilesDir().getAbsolutePath() + "/temp_lyrics";
    }

    @Override
    public void draw() {
    }

    @Override
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            AnalyticsTracker.trackScreen("/lyricsview");
        }
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.lyrics.page".equals(action)) {
            SongQueue plist = (SongQueue) ComponentRegistry.getComponent(0);
            if (plist != null) {
                int trackId = plist.getRequestedSongId();
                // A new track resets lyricsLoaded so its lyrics are fetched; the labels below are
                // refreshed on every open either way.
                if (trackId != currentTrack) {
                    currentTrack = trackId;
                    lyricsLoaded = false;
                }
                SongMetadata metadata = plist.getSong(currentTrack);
                if (metadata != null) {
                    songNameText.setText(metadata.title);
                    albumText.setText("Album: " + metadata.album);
                    artistText.setText("Artist: " + metadata.artist);

                    if (!lyricsLoaded) {
                        loadLyrics(metadata);
                    }
                }
            }
        }
    }

    private void loadLyrics(SongMetadata metadata) {
        lyricsText.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // If slot 3 holds no SubscriptionManager, no request is made and the progress bar stays
        // shown.
        SubscriptionManager subcriptnMgr = (SubscriptionManager) ComponentRegistry.getComponent(3);
        if (subcriptnMgr != null) {
            if (subcriptnMgr.isNeedsOnlineCheck()) {
                // No download is timed for the stored lyrics.
                downloadStart = -1;
                responseHandler.post(new LyricsFetchTask(LyricsView.this, metadata));
            } else {
                // Downloads the song's lyrics URL into tempLyricsPath, with this view's handler
                // receiving the result.
                DownloadTask downloader = new DownloadTask(metadata.lyrics,
                        tempLyricsPath, 0, responseHandler);
                DownloadQueueThread downloadManager =
                        (DownloadQueueThread) ComponentRegistry.getComponent(6);
                try {
                    // The time is taken before enqueue, so the reported time includes any wait in
                    // the queue.
                    downloadStart = CommonUtils.currentTimeSeconds();
                    downloadManager.enqueue(downloader);
                } catch (InterruptedException iex) {
                    Logger.logException(iex);
                    // An interrupted enqueue is treated like a failed download.
                    showLyrics(null);
                }
            }
        }
    }

    void showLyrics(String content) {
        lyricsText.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        if (content != null) {
            lyricsLoaded = true;
            lyricsText.setText(content);
            if (downloadStart != -1) {
                // For example, a download queued at 100 s and shown at 103 s reports 3.
                AnalyticsTracker.trackTiming("lyrics", "downloadtime",
                        CommonUtils.currentTimeSeconds() - downloadStart);
            }
        } else {
            // Without a network, lyricsLoaded stays false, so the next open of this page tries
            // again; with a network, the track counts as having no lyrics and is not retried.
            if (!NetworkUtil.isNetworkAvailable()) {
                lyricsText.setText("No network!!!");
            } else {
                lyricsLoaded = true;
                lyricsText.setText("No lyrics!!!");
            }
        }
    }

}
