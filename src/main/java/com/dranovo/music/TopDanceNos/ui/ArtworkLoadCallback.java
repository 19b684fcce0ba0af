/*
 * Receives a finished artwork download for one promotional app row and draws the bitmap only if
 * that row still shows the app whose URL was requested.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.comp.download.AlbumArtHandler;
import com.dranovo.music.gslib.comp.download.DownloadTask;

class ArtworkLoadCallback extends AlbumArtHandler
{
	final PromotionalAppsActivity activity;
	
	private final PromotionalAppsRowHolder holder;
	
	public ArtworkLoadCallback(final PromotionalAppsActivity activity, final PromotionalAppsRowHolder holder)
	{
		super();
		this.activity = activity;
		this.holder = holder;
	}
	
	@Override
	public synchronized void handleResult(final Message message)
	{
		// The superclass handles the message first; the bitmap drawn below is an inherited field,
		// read only after that call.
		super.handleResult(message);
		final Object tag = holder.artwork.getTag();
		final DownloadTask taskData = (DownloadTask) message.obj;
		// A message with no task gives a null key, which never matches the tag, so nothing is
		// drawn.
		final String key = taskData == null ? null : taskData.getUrl();
		// The tag holds the artwork URL of the app the row was last bound to.
		if (key != null && key.equals(tag))
		{
			activity.showArtwork(bitmap, holder.artwork);
		}
	}
}
