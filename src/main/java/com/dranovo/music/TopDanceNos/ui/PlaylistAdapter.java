/*
 * List adapter for the playlist screen. Each row shows a song's title, artist, album and rank, a
 * download progress bar, and a play-button icon chosen from playback and subscription state. Rows
 * are inflated once with a PlaylistRowHolder stored as the view's tag and are rebound on every
 * getView, so a recycled row is refilled rather than reinflated. Count and getItem read songList,
 * while binding reads items back through the list view. setSongList swaps the playlist and redraws
 * the list, and play-button taps go to one shared PlaylistRowClickListener.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.download.SongSyncService;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.Playlist;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

import java.util.Vector;

public class PlaylistAdapter extends BaseAdapter
{
	final ListView listView;
	
	final IntentListener launcher;
	
	private final SongSyncService	syncService;

	private final PlaybackController playbackController;

	private final SongQueue songQueue;
	
	private final SubscriptionManager subscription;
	
	Playlist songList;
	
	private final boolean enabled = false;
	
	private final int highlightColor;
	
	private final Vector cache = new Vector();
	
	public PlaylistAdapter(final ListView listView, final IntentListener launcher)
	{
		this.listView = listView;
		this.launcher = launcher;
		// Components are looked up once here by registry index, so they need to be registered
		// before the adapter is built.
		syncService = (SongSyncService) ComponentRegistry.getComponent(9);
		playbackController = (PlaybackController) ComponentRegistry.getComponent(2);
		songQueue = (SongQueue) ComponentRegistry.getComponent(0);
		subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
		// The highlight colour is resolved once and reused to mark songs not yet loaded.
		highlightColor = ComponentRegistry.requireContext().getResources().getColor(R.color.lightperu);
	}

	/**
	 * Inflates a row with no parent and stores a holder in its tag so later binds skip the
	 * findViewById lookups.
	 */
	View createRowView(final Context context)
	{
		final LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = factory.inflate(R.layout.playlist_row, null);

		// use the tag to save the holder information
		final PlaylistRowHolder holder = new PlaylistRowHolder();
		rowView.setTag(holder);

		// fetch handles for sub views
		holder.songName = (TextView) rowView.findViewById(R.id.plrow_songName);
		holder.album = (TextView) rowView.findViewById(R.id.plrow_album);
		holder.artist = (TextView) rowView.findViewById(R.id.plrow_artist);
		holder.progressBar = (ProgressBar) rowView.findViewById(R.id.plv_progress_download);
		holder.rank = (TextView) rowView.findViewById(R.id.plrow_rank);
		holder.playButton = (ImageView) rowView.findViewById(R.id.plrow_play);
		// Every row shares one listener, which works out the row's position from the clicked view.
		holder.playButton.setOnClickListener(playClickListener);
		return rowView;
	}
	
	/**
	 * Field initializers run during construction, so this listener is set before createRowView can
	 * run, even though it appears after that method.
	 */
	private final View.OnClickListener playClickListener = new PlaylistRowClickListener(this);
	
	void bindRowView(final View view, final int position)
	{
		// A null item leaves the row exactly as it was.
		final SongMetadata rowData = (SongMetadata) listView.getItemAtPosition(position);
		if (null != rowData)
		{
			// Only a row with no background gets the gradient, so an existing background is not
			// replaced on rebind.
			if (view.getBackground() == null)
			{
				// set the background
				view.setBackgroundResource(R.drawable.gradient_list);
			}
			final PlaylistRowHolder holder = (PlaylistRowHolder) view.getTag();
			if (null != holder)
			{
				// Colours are reset to the defaults first, because a recycled row may still carry
				// the highlight from a song it showed before.
				holder.songName.setTextColor(Color.WHITE);
				holder.album.setTextColor(Color.LTGRAY);
				holder.artist.setTextColor(Color.LTGRAY);
				holder.rank.setTextColor(Color.LTGRAY);
				// Example: with the online check needed and loaded false, all four texts take the
				// highlight colour; if either condition fails, the defaults set above stay.
				if (subscription.isNeedsOnlineCheck() && !rowData.loaded)
				{
					holder.songName.setTextColor(highlightColor);
					holder.album.setTextColor(highlightColor);
					holder.artist.setTextColor(highlightColor);
					holder.rank.setTextColor(highlightColor);
				}
				// If download is in progress, display progress bar
				if (syncService.isDownloading(rowData.songId))
				{
					// Visibility is set on both branches so a recycled row never keeps another
					// song's bar; INVISIBLE keeps the bar's layout space.
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.progressBar.setVisibility(View.INVISIBLE);
				}

				holder.songName.setText(rowData.title);
				holder.artist.setText("Artist: " + rowData.artist);
				holder.album.setText("Album: " + rowData.album);
				holder.rank.setText(rowData.rank);

				// The current song, while playback is ready, gets the now-playing icon. Otherwise,
				// when the online check is needed, loaded songs get the disk icon and the rest the
				// grey one; without the check, every other song gets the plain play icon.
				if (playbackController.isReady() && rowData.songId == songQueue.getCurrentSongId())
				{
					holder.playButton.setImageResource(R.drawable.currentplay);
				}
				else
				{
					if (subscription.isNeedsOnlineCheck())
					{
						if (rowData.loaded)
						{
							holder.playButton.setImageResource(R.drawable.plv_disk);
						}
						else
						{
							holder.playButton.setImageResource(R.drawable.plv_grey);
						}
					}
					else
					{
						holder.playButton.setImageResource(R.drawable.plvplay);
					}

				}
			}
			else
			{
				// row has no tag associated
			}
		}
		else
		{
			// no data at given position
		}
	}
	
	void setSongList(final Playlist songList)
	{
		this.songList = songList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		final int count = songList.size();
		Logger.logInfo("count = " + count);
		return count;
	}
	
	@Override
	public Object getItem(final int position)
	{
		return songList.get(position);
	}
	
	@Override
	public long getItemId(final int position)
	{
		// The position serves as the id, so ids change whenever songs move within the list.
		return position;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// A null convertView means no recycled row is available, so a new one is built; either way
		// the row is bound for this position.
		View view = convertView;
		if (convertView == null)
		{
			view = createRowView(parent.getContext());
		}
		bindRowView(view, position);

		return view;
	}
}
