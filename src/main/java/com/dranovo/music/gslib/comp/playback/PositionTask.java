package com.dranovo.music.gslib.comp.playback;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

import java.util.TimerTask;

class PositionTask extends TimerTask {
    final PlaybackController controller;

    PositionTask(PlaybackController controller) {
        this.controller = controller;
    }

    /**
     * Records one play for the current song when an online check is needed and playback is past
     * 30000 ms (30 s), then cancels the timer, so a play counts once. Errors such as a missing
     * component are logged.
     */
    @Override
    public void run() {
        try {
            final SubscriptionManager subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
            if (subscription.isNeedsOnlineCheck() && controller.getPosition() > 30000) {
                final OfflineStatsStore offlineStatsStore = (OfflineStatsStore) ComponentRegistry.getComponent(12);
                offlineStatsStore.recordSong(Integer.toString(controller.currentSongId));
                controller.stopPositionTimer();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
