/*
 * On timeout, shows an alert that the purchase update failed, with Retry and Later buttons. Both
 * button listeners receive this callback, which carries the screen, sku, days and plan.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class PlaylistErrorCallback implements TimeoutListener {

	final PlaylistActivity activity;
	final String sku;
	final int days;
	final String plan;
	PlaylistErrorCallback(PlaylistActivity act, 
			String pd, int dys, String pl){
		activity = act;
		sku = pd;
		days = dys;
		plan = pl;
        
    }
    
    
	@Override
	public void onTimeout() {
				
		activity.showAlert("Unable to update purchase information on Tunevault server. "+
                "Please check if your device is connected to internet.", 
                "Retry", new PlaylistRetryClickListener(this),
                "Later", new DismissClickListener(this));
		
	}
}
