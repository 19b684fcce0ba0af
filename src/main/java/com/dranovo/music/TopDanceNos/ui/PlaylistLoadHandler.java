/*
 * Response handler for the request that comes before a purchase update. Both outcomes dismiss the
 * activity's progress dialog and then call updatePurchaseOnServer with the stored value and index.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.util.CommonUtils;

class PlaylistLoadHandler extends ResponseHandler {

	final PlaylistActivity activity;
	final String value;
	final int index;

	PlaylistLoadHandler(PlaylistActivity activity, ResponseListener l, String value, int index) {
		super(l);
		this.activity = activity;
		this.value = value;
		this.index = index;
	}

	@Override
	public void handleResult(Message msg) {
		activity.activityHelper.dismissDialog();
		// On success the response string is passed as the date argument.
		activity.updatePurchaseOnServer(value, index, (String) msg.obj);
	}

	@Override
	public void dispatch(NetworkException appError) {
		Logger.logException(appError);
		activity.activityHelper.dismissDialog();
		// On failure the error is logged and the current HTTP date is used instead, so the
		// purchase update still goes ahead.
		activity.updatePurchaseOnServer(value, index, CommonUtils.getHttpDateNow());
	}
}
