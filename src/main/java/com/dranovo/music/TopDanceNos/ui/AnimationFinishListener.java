/*
 * Finishes the promotional apps activity when an animation it listens to ends, so the screen
 * closes only after that animation has fully played; start and repeat events are ignored.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.animation.Animation;

class AnimationFinishListener implements Animation.AnimationListener
{
	final PromotionalAppsActivity activity;
	
	AnimationFinishListener(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(final Animation animation)
	{
		activity.finish();
	}
	
	@Override
	public void onAnimationRepeat(final Animation animation)
	{
		// do nothing
	}
	
	@Override
	public void onAnimationStart(final Animation animation)
	{
		// do nothing
	}
}
