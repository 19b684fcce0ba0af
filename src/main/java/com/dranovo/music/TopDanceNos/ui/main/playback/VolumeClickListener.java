/*
 * Handles the mute and full-volume buttons of VolumeView. Each click plays the shared fade
 * animation, updates muted and the bar, then calls applyVolume.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;

import com.dranovo.music.TopDanceNos.R;

class VolumeClickListener implements View.OnClickListener {

    final VolumeView volumeView;

    VolumeClickListener(VolumeView volumeView) {
        this.volumeView = volumeView;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(volumeView.clickAnimation);
        int id = v.getId();
        switch (id) {
            case R.id.ctv_volumeMute:
                // Flips mute. Muting keeps the bar's level, and unmuting puts the bar back to it.
                volumeView.muted = !volumeView.muted ? true : false;
                if (volumeView.muted) {
                    volumeView.levelBeforeMute = volumeView.volumeBar.getProgress();
                } else {
                    // setProgress can call back into VolumeSeekListener, which sets muted from the
                    // new level and applies it as well.
                    volumeView.volumeBar.setProgress(volumeView.levelBeforeMute);
                }
                volumeView.applyVolume();
                break;
            case R.id.ctv_fullvolume:
                // Full volume moves the bar to its maximum and clears mute; for example, a bar
                // with a max of 15 goes to 15.
                volumeView.volumeBar.setProgress(volumeView.volumeBar.getMax());
                if (volumeView.muted) {
                    volumeView.muted = false;
                }
                volumeView.applyVolume();
                break;
            default:
                break;
        }
    }
}
