package com.dranovo.music.TopDanceNos.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
 * Following class will be used to hold information for each row in the playlist
 * and will act as the ViewHolder pattern.
 */

public class PlaylistRowHolder
{
	/**
	 * These fields are filled once in createRowView and reused on every bind.
	 */
	TextView songName;
	
	TextView artist;
	
	TextView album;
	
	TextView rank;
	
	ImageView playButton;
	
	ProgressBar progressBar;
}
