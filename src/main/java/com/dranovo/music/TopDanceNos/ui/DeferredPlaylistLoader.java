/*
 * Deferred purchase update: when the timeout fires, the stored value and index are passed to
 * updatePurchaseOnServer with the current HTTP date as the third argument.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.util.CommonUtils;

class DeferredPlaylistLoader implements TimeoutListener {

	final PlaylistActivity activity;
	final String value;
	final int index;

	DeferredPlaylistLoader(PlaylistActivity activity, String value, int index) {
		this.activity = activity;
		this.value = value;
		this.index = index;
	}

	@Override
	public void onTimeout() {
		activity.updatePurchaseOnServer(value, index, CommonUtils.getHttpDateNow());
	}

}
