/*
 * Runs the playback tab strip: four page tabs plus a buy button, all sharing one TabClickListener.
 * Tab clicks come back as intents to handleIntent, which disables the tab of the shown page and
 * shows only that page. The buy button runs startBuy, which shows a progress dialog and searches
 * for the requested song's title. BuyResponseHandler and NoResponseCallback then report back
 * through dialogHost and activity.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.dialog.DialogPresenter;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

public class PlayerTabsView extends UiNode {

    /**
     * Package-visible, like activity, because BuyResponseHandler and NoResponseCallback show and
     * dismiss dialogs through it.
     */
    final DialogPresenter dialogHost;
    private final View rootView;
    private final ImageView nowPlayingTab;
    private final ImageView songInfoTab;
    private final ImageView lyricsTab;
    private final ImageView videoTab;

    final Activity activity;

    private final UiNode nowPlayingPage;
    private final UiNode songInfoPage;
    private final UiNode lyricsPage;
    private final UiNode videoPage;

    /**
     * pages must already hold its four pages, since the constructor keeps references to them
     * through the getters.
     */
    public PlayerTabsView(View view, PlayerPagesView pages, Activity activity, DialogPresenter dialogPresenter) {
        rootView = view;
        dialogHost = dialogPresenter;
        this.activity = activity;

        nowPlayingTab = (ImageView) rootView.findViewById(R.id.id_now_playing_tab);
        nowPlayingTab.setOnClickListener(tabListener);
        songInfoTab = (ImageView) rootView.findViewById(R.id.id_song_info_tab);
        songInfoTab.setOnClickListener(tabListener);
        lyricsTab = (ImageView) rootView.findViewById(R.id.id_lyrics_tab);
        lyricsTab.setOnClickListener(tabListener);
        videoTab = (ImageView) rootView.findViewById(R.id.id_video_tab);
        videoTab.setOnClickListener(tabListener);

        rootView.findViewById(R.id.id_buy_tab).setOnClickListener(tabListener);

        nowPlayingPage = pages.getNowPlayingPage();
        songInfoPage = pages.getSongInfoPage();
        lyricsPage = pages.getLyricsPage();
        videoPage = pages.getVideoPage();
    }

    /**
     * Java runs this initializer before the constructor body, so the listener already exists when
     * the constructor attaches it to the tabs.
     */
    private final View.OnClickListener tabListener = new TabClickListener(this);

    void startBuy() {

        // Records a buy event with a zero timing value before anything else, even when no song is
        // found.
        AnalyticsTracker.trackTiming("audio", "buy", 0L);

        SongQueue queue = (SongQueue) ComponentRegistry.getComponent(0);
        // With no queue in slot 0, or no metadata for the requested song, nothing is shown and no
        // search starts.
        if (queue != null) {
            SongMetadata song = queue.getSong(queue.getRequestedSongId());
            if (song != null) {
                BuyResponseHandler buyResponseHandler = new BuyResponseHandler(PlayerTabsView.this, null);
                // The progress dialog goes up before the search so that the reply handler can
                // close it; NoResponseCallback runs on timeout.
                dialogHost.showProgress(null, "Please wait...", new NoResponseCallback(PlayerTabsView.this));
                try {
                    MusicApi.searchItems(song.title, buyResponseHandler);
                } catch (Exception ex) {
                    // An exception from starting the search is only logged.
                    Logger.logException(ex);
                }
            }
        }
    }

    @Override
    public void draw() {
        // draw detaches the click listener from all five buttons, so after it runs the tabs no
        // longer send intents or start a purchase.
        nowPlayingTab.setOnClickListener(null);
        songInfoTab.setOnClickListener(null);
        lyricsTab.setOnClickListener(null);
        videoTab.setOnClickListener(null);

        rootView.findViewById(R.id.id_buy_tab).setOnClickListener(null);
    }

    @Override
    public void setVisibility(int visibility) {
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Opening the playlist enables every tab and hides every page.
        if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page".equals(action)) {
            nowPlayingTab.setEnabled(true);
            songInfoTab.setEnabled(true);
            lyricsTab.setEnabled(true);
            videoTab.setEnabled(true);

            nowPlayingPage.setVisibility(View.GONE);
            songInfoPage.setVisibility(View.GONE);
            lyricsPage.setVisibility(View.GONE);
            videoPage.setVisibility(View.GONE);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page".equals(action)) {
            // Each page action disables its own tab, so pressing that tab again does nothing, and
            // shows only its page; actions not listed here leave tabs and pages unchanged.
            nowPlayingTab.setEnabled(false);
            songInfoTab.setEnabled(true);
            lyricsTab.setEnabled(true);
            videoTab.setEnabled(true);

            nowPlayingPage.setVisibility(View.VISIBLE);
            songInfoPage.setVisibility(View.GONE);
            lyricsPage.setVisibility(View.GONE);
            videoPage.setVisibility(View.GONE);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page".equals(action)) {
            nowPlayingTab.setEnabled(true);
            songInfoTab.setEnabled(false);
            lyricsTab.setEnabled(true);
            videoTab.setEnabled(true);

            nowPlayingPage.setVisibility(View.GONE);
            songInfoPage.setVisibility(View.VISIBLE);
            lyricsPage.setVisibility(View.GONE);
            videoPage.setVisibility(View.GONE);
        }  else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.lyrics.page".equals(action)) {
            nowPlayingTab.setEnabled(true);
            songInfoTab.setEnabled(true);
            lyricsTab.setEnabled(false);
            videoTab.setEnabled(true);

            nowPlayingPage.setVisibility(View.GONE);
            songInfoPage.setVisibility(View.GONE);
            lyricsPage.setVisibility(View.VISIBLE);
            videoPage.setVisibility(View.GONE);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.video.page".equals(action)) {
            nowPlayingTab.setEnabled(true);
            songInfoTab.setEnabled(true);
            lyricsTab.setEnabled(true);
            videoTab.setEnabled(false);

            nowPlayingPage.setVisibility(View.GONE);
            songInfoPage.setVisibility(View.GONE);
            lyricsPage.setVisibility(View.GONE);
            videoPage.setVisibility(View.VISIBLE);
        }
    }
}
