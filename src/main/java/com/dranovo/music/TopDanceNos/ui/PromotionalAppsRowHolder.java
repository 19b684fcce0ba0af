package com.dranovo.music.TopDanceNos.ui;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * Following class will be used to hold information for each row in the promotional apps list
 * and will act as the ViewHolder pattern.
 */
class PromotionalAppsRowHolder
{
	/**
	 * ArtworkLoadCallback compares this view's tag to decide whether a loaded image still belongs
	 * to the row.
	 */
	public ImageView artwork;
	
	public TextView title;
	
	public TextView description;
	
	final PromotionalAppsActivity activity;
	
	PromotionalAppsRowHolder(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
}
