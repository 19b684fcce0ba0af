/*
 * Receives the video search response for a VideoPanel. A result is parsed into a new FeedParser
 * stored on the panel, while network and runtime errors leave videoList null; each path ends in
 * updateVideoList.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.feed.FeedParser;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.xml.XmlReader;

class VideoSearchCallback extends ResponseHandler {

	VideoSearchCallback(VideoPanel panel, ResponseListener responseListener) {
		super(responseListener);
		this.panel = panel;
	}

	final VideoPanel panel;

	@Override
	public void handleResult(Message msg) {
		// videoList is set before parsing, so a failed parse still leaves a non-null list holding
		// whatever entries were read.
		panel.videoList = new FeedParser();
		try {
			XmlReader.parse((String) msg.obj, panel.videoList);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		panel.updateVideoList();
	}

	@Override
	public void dispatch(NetworkException ne) {
		panel.updateVideoList();
	}

	@Override
	public void handleError(RuntimeException re) {
		panel.updateVideoList();
	}

}
