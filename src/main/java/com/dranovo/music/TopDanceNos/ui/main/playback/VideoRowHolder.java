/*
 * Caches one video row's views, stored as the row's tag, so VideoListAdapter can rebind reused
 * rows without lookups.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.widget.ImageView;
import android.widget.TextView;

class VideoRowHolder {
    public ImageView thumbnail;
    public TextView titleText;
    public TextView viewsText;
    public TextView durationText;

    final VideoPanel owner;

    VideoRowHolder(VideoPanel owner) {
        this.owner = owner;
    }
}
