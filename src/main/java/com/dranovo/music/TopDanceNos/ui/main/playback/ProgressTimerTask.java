package com.dranovo.music.TopDanceNos.ui.main.playback;

import java.util.TimerTask;

/** Posts a playback time update onto the view's UI thread on every tick. **/
class ProgressTimerTask extends TimerTask 
{
    final NowPlayingView owner;
    
    ProgressTimerTask(NowPlayingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // run() executes on the Timer's background thread, so the update is posted to the view's
        // UI thread instead of being forwarded here.
        this.owner.rootView.post(new TimeUpdateRunnable(this));
    }
}
