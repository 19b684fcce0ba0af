/*
 * Supplies rows for VideoPanel's video list; the count and the items come from owner.videoList.
 * Rows are inflated once and then reused, with their VideoRowHolder kept in the row's tag. Each
 * bind fills the title, view count and duration, then asks the ImageLoader in slot 8 for the
 * thumbnail with a new ThumbnailHandler. That handler's reply is matched to the row through the
 * thumbnail's tag.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.ImageLoader;
import com.dranovo.music.gslib.comp.feed.VideoEntry;
import com.dranovo.music.gslib.util.CommonUtils;

class VideoListAdapter extends BaseAdapter {

    final VideoPanel owner;

    VideoListAdapter(VideoPanel owner) {
        this.owner = owner;
    }

    /**
     * Inflates a video_row layout and caches its four views in a new holder; it fills no text.
     */
    private View createRow(int position) {
        VideoRowHolder holder = new VideoRowHolder(owner);
        View row = View.inflate(owner.panelView.getContext(), R.layout.video_row, null);

        holder.thumbnail = (ImageView) row.findViewById(R.id.video_mediaArt);
        holder.titleText = (TextView) row.findViewById(R.id.video_songName);
        holder.viewsText = (TextView) row.findViewById(R.id.video_views);
        holder.durationText = (TextView) row.findViewById(R.id.video_duration);

        holder.thumbnail.setOnClickListener(owner.clickListener);
        // The thumbnail tag starts as the position. bindRow replaces it with the thumbnail URL
        // of the bound video, and ThumbnailHandler compares against that URL.
        holder.thumbnail.setTag(Integer.valueOf(position));

        row.setTag(holder);
        return row;
    }

    /**
     * The entry is read through the list view's getItemAtPosition. If the row has no holder or
     * there is no entry, the row keeps what it showed before.
     */
    private void bindRow(View row, int position) {
        VideoEntry videoEntry = (VideoEntry) owner.videoListView.getItemAtPosition(position);
        VideoRowHolder holder = (VideoRowHolder) row.getTag();
        if (holder != null && videoEntry != null) {
            // The gradient background is set only once per row, on its first bind.
            if (row.getBackground() == null) {
                row.setBackgroundResource(R.drawable.gradient_list);
            }
            holder.titleText.setText(videoEntry.title);
            // The count is shown as it is with a suffix, e.g. 1200 becomes "1200 views".
            holder.viewsText.setText(videoEntry.viewCount + " views");

            try {
                // Duration is seconds as text, and times 1000 gives milliseconds, e.g. "245"
                // becomes 245000. A missing or non-numeric value is logged and clears the row's
                // duration.
                holder.durationText.setText(CommonUtils.formatDuration(Integer.parseInt(videoEntry.duration) * 1000).concat(" min"));
            } catch (Exception ex) {
                Logger.logException(ex);
                holder.durationText.setText("");
            }

            ImageLoader imgLoader = (ImageLoader) ComponentRegistry.getComponent(8);
            // Without a loader in slot 8, the thumbnail and its tag are left as they were.
            if (imgLoader != null) {
                ThumbnailHandler handler = new ThumbnailHandler(owner, holder);
                Bitmap bitmap = imgLoader.loadImage(videoEntry.thumbnailUrl, handler);

                // Whatever loadImage returns is drawn at once, null included; the handler draws
                // again later if its reply matches the row.
                owner.setArtwork(bitmap, holder.thumbnail);
                // Every bind stores its URL, so only a reply for the video now in this row is
                // drawn into it.
                holder.thumbnail.setTag(videoEntry.thumbnailUrl);
            }
        }
    }

    @Override
    public int getCount() {
        return owner.videoList.getEntryCount();
    }

    @Override
    public Object getItem(int position) {
        return owner.videoList.getEntries().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView already carries its holder, so only a null one is inflated; every
        // call rebinds.
        if (convertView == null) {
            convertView = createRow(position);
        }
        bindRow(convertView, position);
        return convertView;
    }
}
