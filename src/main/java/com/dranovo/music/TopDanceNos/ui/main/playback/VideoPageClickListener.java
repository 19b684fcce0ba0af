/*
 * Passes every click it receives to VideoPanel.playVideo, together with the clicked view.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;

class VideoPageClickListener implements View.OnClickListener {

    final VideoPanel owner;

    VideoPageClickListener(VideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.playVideo(v);
    }
}
