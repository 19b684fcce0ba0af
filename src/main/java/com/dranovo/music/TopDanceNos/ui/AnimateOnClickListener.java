/*
 * On a click, starts the activity's exit animation on its animated view; whatever listener is
 * attached to that animation decides what happens next.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class AnimateOnClickListener implements View.OnClickListener
{
	final PromotionalAppsActivity activity;
	
	AnimateOnClickListener(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v)
	{
		activity.animatedView.startAnimation(activity.exitAnimation);
	}
}
