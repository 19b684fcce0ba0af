/*
 * Runnable that pushes one playlist row's download progress into that row's progress bar; rows
 * scrolled out of view are skipped, since only visible rows exist as child views.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;
import android.widget.ListView;

class ListItemProgressUpdater implements Runnable {
	ListItemProgressUpdater(PlaylistActivity playlistActivity, int playlistIndex, int percentComplete, boolean hideProgress) {
		super();
		this.playlistActivity = playlistActivity;
		this.playlistIndex = playlistIndex;
		this.percentComplete = percentComplete;
		this.hideProgress = hideProgress;
	}

	final PlaylistActivity playlistActivity;
	final int playlistIndex;
    final int percentComplete;
    final boolean hideProgress;
    
	@Override
	public void run() {
		ListView listView = playlistActivity.getListView();
		
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// Positions outside the visible range have no child view, so the update is dropped.
		if ((playlistIndex < first) || (playlistIndex > last)) {
			return;
		}
		
		// Offset of the row among the currently visible children
		int index = 0;
		// The loop leaves index equal to playlistIndex minus the first visible position; for
		// example, first visible 10 and row 13 give child 3.
		while (first != playlistIndex) {
			first++;
			index++;
		}
		
		View child = playlistActivity.getListView().getChildAt(index);
		if ((child != null) && (index != -1)) {
			PlaylistRowHolder holder = (PlaylistRowHolder) child
					.getTag();
			if (holder != null) {
				// A value of 1 or 2 also makes the adapter rebind every row before this bar is
				// updated.
				if ((percentComplete != 0)
						&& (percentComplete < 3)) {
					playlistActivity.adapter
							.notifyDataSetChanged();
				}
				if (hideProgress) {
					holder.progressBar
							.setVisibility(View.INVISIBLE);
				} else {
					if (holder.progressBar.getVisibility() == View.INVISIBLE) {
						holder.progressBar.setVisibility(View.VISIBLE);
					}
					holder.progressBar.setProgress(percentComplete);
				}
			}
		}
		
	}
};
