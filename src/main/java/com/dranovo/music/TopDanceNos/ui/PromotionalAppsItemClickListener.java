/*
 * Forwards a tap on a promotional apps row to the activity's onAppClicked, passing the tapped row
 * view; the position and id go unused.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;
import android.widget.AdapterView;

class PromotionalAppsItemClickListener implements AdapterView.OnItemClickListener
{
	final PromotionalAppsActivity activity;
	
	PromotionalAppsItemClickListener(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		activity.onAppClicked(view);
	}
}
