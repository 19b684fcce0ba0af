/*
 * List adapter for the promotional apps screen, showing each app's title, description and artwork.
 * Count and items come from the activity's appList, while binding reads each item back through the
 * list view. Artwork is requested from the image loader with a new callback for each bind; the
 * bitmap returned right away is shown at once, and a later download reaches the row through
 * ArtworkLoadCallback, which compares the row's tag with the task URL.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.ImageLoader;
import com.dranovo.music.gslib.comp.promotion.PromotionalApp;

class PromotionalAppsAdapter extends BaseAdapter
{
	final PromotionalAppsActivity activity;
	
	PromotionalAppsAdapter(final PromotionalAppsActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	// inflates a view and creates new row holder for it
	private View createRowView(final int position)
	{
		final PromotionalAppsRowHolder holder = new PromotionalAppsRowHolder(activity);
		final View rowView = View.inflate(activity.promoList.getContext(), R.layout.promotionalapps_row, null);
		holder.artwork = (ImageView) rowView.findViewById(R.id.promotionalapp_mediaArt);
		holder.title = (TextView) rowView.findViewById(R.id.promotionalapp_title);
		holder.description = (TextView) rowView.findViewById(R.id.promotionalapp_description);
		// This position tag is overwritten with the artwork URL on the row's first bind.
		holder.artwork.setTag(Integer.valueOf(position));
		rowView.setTag(holder);
		return rowView;
	}
	
	private void bindRowView(final View view, final int position)
	{
		final PromotionalApp appData = (PromotionalApp) activity.promoList.getItemAtPosition(position);
		final PromotionalAppsRowHolder holder = (PromotionalAppsRowHolder) view.getTag();
		// If either the holder or the item is missing, the row is left untouched.
		if (null != holder && null != appData)
		{
			if (view.getBackground() == null)
			{
				// set the background
				view.setBackgroundResource(R.drawable.gradient_list);
			}
			holder.title.setText(appData.title);
			holder.description.setText(appData.description);
			// The row is tagged with this app's URL on every bind, so a load still pending for the
			// app it showed before no longer matches and draws nothing here.
			holder.artwork.setTag(appData.artworkUrl);
			if (appData.artworkUrl != null && appData.artworkUrl.length() > 0)
			{
				// With no loader registered, showArtwork is not called for this row at all.
				final ImageLoader loader = (ImageLoader) ComponentRegistry.getComponent(8);
				if (null != loader)
				{
					// Whatever loadImage returns, null included, goes straight to showArtwork; the
					// callback carries this row's holder for a later result.
					final Bitmap artwork = loader.loadImage(appData.artworkUrl, new ArtworkLoadCallback(activity, holder));
					activity.showArtwork(artwork, holder.artwork);
				}
			}
			else
			{
				// sets the no artwork available
				activity.showArtwork(null, holder.artwork);
			}
		}
		else
		{
			// no data at given position
		}
	}
	
	@Override
	public int getCount()
	{
		return activity.appList.size();
	}
	
	@Override
	public Object getItem(final int position)
	{
		return activity.appList.getItems().get(position);
	}
	
	@Override
	public long getItemId(final int position)
	{
		// The position serves as the id.
		return position;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// createRowView runs only for a new row, so its position tag matters only until
		// bindRowView replaces it.
		View view = convertView;
		if (convertView == null)
		{
			view = createRowView(position);
		}
		bindRowView(view, position);
		
		return view;
	}
}
