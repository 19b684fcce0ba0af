package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Intent;

/** Forwards a playback time update intent through the owning view. **/
class TimeUpdateRunnable implements Runnable 
{
    final ProgressTimerTask task;
    
    TimeUpdateRunnable(ProgressTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // A new intent with no extras is forwarded on every tick, about once a second while the
        // timer runs.
        Intent intent = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.update.playback.time");
        this.task.owner.forward(intent);
    }
}
