/*
 * Tracks the selected row of a list: the newly selected row loses its background, and the
 * previously selected one gets the gradient background back.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dranovo.music.TopDanceNos.R;

class ItemSelectionListener implements AdapterView.OnItemSelectedListener
{
	final PromotionalAppsActivity activity;
	
	ItemSelectionListener(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position, final long id)
	{
		try
		{
			// selectedView is null until the first selection, so on that first call there is no
			// previous row to restore.
			if (activity.selectedView != null)
			{
				activity.selectedView.setBackgroundResource(R.drawable.gradient_list);
			}
			view.setBackgroundDrawable(null);
			// The stored view is the one restored on the next selection.
			activity.selectedView = view;
		}
		catch (final Exception e)
		{
			// ignored
		}
	}
	
	@Override
	public void onNothingSelected(final AdapterView parent)
	{
		// do nothing
	}
}
