/*
 * Saves one volume level to AppPreferences; VolumeView.applyVolume starts it on a new thread each
 * time it applies a level.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import com.dranovo.music.gslib.util2.AppPreferences;

class VolumeApplyTask implements Runnable {

    final int volume;

    final VolumeView volumeView;

    VolumeApplyTask(VolumeView volumeView, int volume) {
        this.volumeView = volumeView;
        this.volume = volume;
    }

    @Override
    public void run() {
        AppPreferences.setVolumeLevel(volume);
    }
}
