/*
 * Handles the play/pause icon on the song info page. If the page shows the queue's current song,
 * it toggles playback by the icon's state and flips the icon. It then forwards an open now-playing
 * intent without a song id, so NowPlayingView keeps that song without restarting it. For any other
 * song, it forwards an open intent carrying the page's song id, so NowPlayingView selects the song
 * and its next refresh starts it.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

class SongInfoClickListener implements View.OnClickListener 
{
	final SongInfoView owner;
	
	SongInfoClickListener(SongInfoView owner) {
	    this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
        // Only the play_pause_icon id is handled; clicks from other views are ignored.
        switch(view.getId()) {
            case R.id.play_pause_icon: 
            { 
                view.startAnimation(this.owner.fadeAnimation);
                SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
                
                if(queue != null) {
                    // Matching the queue's current song decides between toggling playback here and
                    // handing the song to the now-playing page.
                    if(this.owner.currentSongId == queue.getCurrentSongId()) {
                        PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
                        
                        // Without a playback component nothing is toggled or forwarded, though the
                        // fade has already started.
                        if(playback != null) {
                            boolean isPlaying = this.owner.playPauseButton.isPlaying();
                            
                            if(isPlaying) {
                                playback.pause();
                                // The icon is flipped here right away, and later playback intents
                                // set it again.
                                this.owner.playPauseButton.setPlaying(false);
                                
                				AnalyticsTracker.trackTiming("audio", "pause_from_songinfo", 0L);
                                
                            } else {
                                playback.playTrack(this.owner.currentSongId);
                                this.owner.playPauseButton.setPlaying(true);
                                
                				AnalyticsTracker.trackTiming("audio", "play_from_songinfo", 0L);
                            }
                            
                            Intent intent = new Intent(
                                    "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page");
                            this.owner.forward(intent);
                        }
                    } else {
                        Intent intent = new Intent(
                                "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page");
                        // The song id extra makes NowPlayingView select this song and set
                        // startPlayback, so playback starts on its next refresh.
                        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", this.owner.currentSongId);
                        this.owner.forward(intent);
                        
        				AnalyticsTracker.trackTiming("audio", "play_from_songinfo", 0L);
                    }
                }
                break; 
            }
        }
    }
}
