/*
 * Keeps mute in step with the volume bar: every change, from the user or from code, marks the view
 * muted exactly when the level is 0 and then applies the volume.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VolumeView volumeView;

    VolumeSeekListener(VolumeView volumeView) {
        this.volumeView = volumeView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            volumeView.muted = true;
        } else {
            volumeView.muted = false;
        }
        volumeView.applyVolume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
