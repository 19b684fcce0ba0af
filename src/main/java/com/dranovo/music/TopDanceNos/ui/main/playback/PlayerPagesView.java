/*
 * Builds the four playback pages from sub-layouts of the given view and routes intents to them by
 * action. The now-playing and song-info pages get the host as their listener, and draw removes
 * that listener again before drawing each page. PlayerTabsView reads the pages through the getters
 * to switch their visibility, which is why setVisibility here does nothing.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.base.ui.UiContainer;
import com.dranovo.music.gslib.base.ui.UiNode;

public class PlayerPagesView extends UiNode {
    private final NowPlayingView nowPlayingPage;
    private final SongInfoView songInfoPage;
    private final LyricsView lyricsPage;
    private final VideoPanel videoPage;

    private final UiContainer host;

    public PlayerPagesView(View view, UiContainer host, Activity activity) {
        this.host = host;

        nowPlayingPage = new NowPlayingView(view.findViewById(R.id.id_now_playing_layout), activity);
        nowPlayingPage.setListener(this.host);

        songInfoPage = new SongInfoView(view.findViewById(R.id.id_song_info_layout), activity);
        songInfoPage.setListener(this.host);

        lyricsPage = new LyricsView(view.findViewById(R.id.id_lyrics_layout));
        videoPage = new VideoPanel(view.findViewById(R.id.id_video_layout));
    }

    @Override
    public void draw() {
        nowPlayingPage.removeListener(host);
        nowPlayingPage.draw();

        songInfoPage.removeListener(host);
        songInfoPage.draw();

        lyricsPage.draw();
        videoPage.draw();
    }

    @Override
    public void setVisibility(int visibility) {

    }

    /**
     * A page-specific action goes only to its own page. Any other action, such as opening the
     * playlist page, goes to all four pages in turn, and LyricsView, for one, ignores every action
     * but its own.
     */
    public void handleIntent(Intent intent){
        String action = intent.getAction();
        if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page".equals(action)) {
            nowPlayingPage.handleIntent(intent);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page".equals(action)) {
            songInfoPage.handleIntent(intent);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.lyrics.page".equals(action)) {
            lyricsPage.handleIntent(intent);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.video.page".equals(action)) {
            videoPage.handleIntent(intent);
        } else {
            nowPlayingPage.handleIntent(intent);
            songInfoPage.handleIntent(intent);
            lyricsPage.handleIntent(intent);
            videoPage.handleIntent(intent);
        }
    }

    /**
     * The getters return the pages as plain UiNode, which is enough for PlayerTabsView to show and
     * hide them.
     */
    public UiNode getNowPlayingPage() {
        return nowPlayingPage;
    }

    public UiNode getSongInfoPage() {
        return songInfoPage;
    }

    public UiNode getLyricsPage() {
        return lyricsPage;
    }

    public UiNode getVideoPage() {
        return videoPage;
    }
}
