/*
 * Handles clicks on the now-playing screen's previous, play/pause and next buttons by acting on
 * the registry's PlaybackController and SongQueue and then updating the owning NowPlayingView's
 * shared fields. Previous and next lock all three controls, move to the queue's new current song
 * with startPlayback cleared, and call the owner's refresh so it only redraws. The controls are
 * unlocked again when the owner receives a playback started, error or stopped intent. Play/pause
 * chooses its action from the button's own icon state.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

class NowPlayingClickListener implements View.OnClickListener 
{
	final NowPlayingView owner;
	
	NowPlayingClickListener(NowPlayingView owner) {
	    this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
	    PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
	    SongQueue queue = (SongQueue)ComponentRegistry.getComponent(0);
	    // If either component is missing, the click does nothing at all, not even the fade or the
	    // analytics call.
	    if(playback != null && queue != null) {
	        switch(view.getId()) {
	            case R.id.ctv_prev: 
	            { 
	                // The controls stay unclickable until NowPlayingView.handleIntent sees
	                // playback started, error or stopped, so further skips are blocked until then.
	                this.owner.setControlsClickable(false);
                    this.owner.prevButton.startAnimation(this.owner.fadeAnimation);
                    playback.playPrevious(); 
                    // Cleared before refresh so that refresh redraws without calling playTrack
                    // itself.
                    this.owner.startPlayback = false;
                    // The id is read after playPrevious so the screen follows the queue's new
                    // position.
                    this.owner.currentSongId = queue.getCurrentSongId();
                    
                    // Storing the requested id lets an open song info intent without a song id
                    // show this same song.
                    queue.setRequestedSongId(this.owner.currentSongId);
                    this.owner.refresh();
                    
    				AnalyticsTracker.trackTiming("audio", "previous", 0L);
                    
	                break; 
                }
	            case R.id.ctv_play:
	            {
	                view.startAnimation(this.owner.fadeAnimation);
	                
	                // The icon state, not the controller, picks pause or play, and the icon is not
	                // flipped here; it changes later when NowPlayingView receives the paused or
	                // started intent.
	                if(this.owner.playPauseButton.isPlaying()) {
	                    playback.pause();
	                    
	    				AnalyticsTracker.trackTiming("audio", "pause_from_nowplaying", 0L);
	    				
	                } else {
	                    playback.playTrack(this.owner.currentSongId);
	                    
	    				AnalyticsTracker.trackTiming("audio", "play_from_nowplaying", 0L);
	                }
	                
	                break; 
                }
	            // Mirrors the previous branch, with playNext in place of playPrevious.
	            case R.id.ctv_next: 
	            { 
	                this.owner.setControlsClickable(false);
	                this.owner.nextButton.startAnimation(this.owner.fadeAnimation);
	                playback.playNext(); 
	                this.owner.startPlayback = false;
	                // The id is read after playNext, so it is the queue's new current song.
	                this.owner.currentSongId = queue.getCurrentSongId();
	                
	                queue.setRequestedSongId(this.owner.currentSongId);
	                this.owner.refresh();
                    
    				AnalyticsTracker.trackTiming("audio", "next", 0L);
					
	                break; 
                }
	        }
	    }
	}
}
