/*
 * Wraps a play/pause ImageView and remembers which icon it shows, so listeners can read isPlaying
 * from it.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.widget.ImageView;

import com.dranovo.music.TopDanceNos.R;

public class PlayPauseButton 
{
	private final ImageView icon;
	/**
	 * Holds 1 while the pause icon shows and 0 while the play icon shows; only setPlaying writes
	 * it.
	 */
	private int state;
	
	public PlayPauseButton(ImageView button, boolean isPlaying) {
		this.icon = button;
		setPlaying(isPlaying);
	}
	
	public void setPlaying(boolean isPlaying) {
		if(isPlaying) { 
			this.icon.setImageResource(R.drawable.pause);
			this.state = 1;
		} else {
		    this.icon.setImageResource(R.drawable.play);
			this.state = 0;
		}
	}
	
	public boolean isPlaying() {
	    return (this.state == 1);
	}
	
	public void setClickable(boolean clickable) {
	    this.icon.setClickable(clickable);
	}
}
