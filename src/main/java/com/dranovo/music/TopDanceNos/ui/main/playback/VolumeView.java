/*
 * Shows a volume bar with mute and full-volume buttons and sends the chosen level to the
 * PlaybackController in slot 2. muted and levelBeforeMute are shared with VolumeClickListener and
 * VolumeSeekListener, which change them and then call applyVolume. The bar starts at the level
 * saved in AppPreferences.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.playback.PlaybackController;

public class VolumeView extends UiNode {

    private final View rootView;

    final SeekBar volumeBar;
    private final ImageView muteButton;
    private final ImageView fullVolumeButton;

    private final PlaybackController volumeControl;

    final Animation clickAnimation;

    public boolean muted;

    /** The bar's level when mute was pressed, given back when mute is pressed again. */
    int levelBeforeMute;

    public VolumeView(View view) {
        rootView = view;
        // volumeControl is set before the bar's progress further down, because setting the
        // progress can reach applyVolume through the seek listener.
        volumeControl = (PlaybackController) ComponentRegistry.getComponent(2);

        muteButton = (ImageView) rootView.findViewById(R.id.ctv_volumeMute);
        muteButton.setOnClickListener(muteClickListener);

        fullVolumeButton = (ImageView) rootView.findViewById(R.id.ctv_fullvolume);
        fullVolumeButton.setOnClickListener(muteClickListener);

        muted = false;

        volumeBar = (SeekBar) rootView.findViewById(R.id.ctv_volumeBar);
        volumeBar.setOnSeekBarChangeListener(volumeListener);
        volumeBar.setThumbOffset(0);
        volumeBar.setProgress(AppPreferences.getVolumeLevel());

        clickAnimation = AnimationUtils.loadAnimation(ComponentRegistry.requireContext(), R.anim.fade);
    }

    private final SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(VolumeView.this);

    private final View.OnClickListener muteClickListener = new VolumeClickListener(VolumeView.this);

    @Override
    public void draw() {
    }

    @Override
    public void setVisibility(int visibility) {
    }

    /**
     * When muted, it resets the bar to 0 and sends and saves 0. Otherwise it sends and saves the
     * bar's level, e.g. a bar at 6 gives 6. A 0 saved while muted makes the next VolumeView start
     * with its bar at 0.
     */
    public void applyVolume() {

        int v = 0;
        if (muted) {
            volumeBar.setProgress(0);
        } else {
            v = volumeBar.getProgress();
        }
        volumeControl.setVolume(v);

        // Persist the level off the UI thread
        new Thread(new VolumeApplyTask(VolumeView.this, v)).start();
    }
}
