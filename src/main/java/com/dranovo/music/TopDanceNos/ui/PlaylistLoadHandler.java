package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.net.AppError;
import com.dranovo.music.gslib.comp.net.RequestHost;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.util.CommonUtils;

class PlaylistLoadHandler extends ResponseHandler {

	final PlaylistActivity activity;
	final String value;
	final int index;

	PlaylistLoadHandler(PlaylistActivity activity, RequestHost l, String value, int index) {
		super(l);
		this.activity = activity;
		this.value = value;
		this.index = index;
	}

	@Override
	public void handleResult(Message msg) {
		// Progress is dismissed on both success and failure, so it never stays up.
		activity.activityHelper.dismissProgress();
		// On success the response string is passed as the third argument.
		activity.loadPlaylist(value, index, (String) msg.obj);
	}

	@Override
	public void dispatch(AppError appError) {
		Logger.logException(appError);
		activity.activityHelper.dismissProgress();
		// A failed request still loads, using the current HTTP date instead.
		activity.loadPlaylist(value, index, CommonUtils.getHttpDateNow());
	}
}
