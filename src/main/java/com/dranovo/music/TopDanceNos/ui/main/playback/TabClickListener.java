/*
 * Turns a tab click into an intent whose action names the page to open and hands it to
 * PlayerTabsView.forward; the buy button instead calls startBuy directly.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;

class TabClickListener implements View.OnClickListener {

    final PlayerTabsView tabs;

    TabClickListener (PlayerTabsView tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View v) {
        String uri;
        // These action strings must match the ones PlayerTabsView and PlayerPagesView test in
        // handleIntent, or the click changes nothing.
        switch (v.getId()) {
            case R.id.id_now_playing_tab:
                uri = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page";
                break;
            case R.id.id_song_info_tab:
                uri = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page";
                break;
            case R.id.id_lyrics_tab:
                uri = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.lyrics.page";
                break;
            case R.id.id_video_tab:
                uri = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.video.page";
                break;
            case R.id.id_buy_tab:
                tabs.startBuy();
                return;
            // Unknown views are ignored without forwarding anything.
            default:
                return;
        }
        tabs.forward(new Intent(uri));
    }
}
