/*
 * Plays a stream URL through an Android MediaPlayer that is created on first start and prepared
 * asynchronously, broadcasting each state change through the PlaybackController.
 * StreamPreparedListener starts playback when preparation ends. The error and completion listeners
 * only broadcast, so nothing is retried here. stop stops and releases the player, and a later
 * start prepares a new one from the same URL.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;

public class StreamPlayer implements PlaybackEngine {

    /**
     * Null before the first start, after stop and after a failed prepareSource;
     * StreamPreparedListener compares callbacks against it to drop players no longer current.
     */
    MediaPlayer mediaPlayer;

    private final String sourceUrl;
    /**
     * Package-private so the four listeners can send their intents through the same controller.
     */
    final PlaybackController broadcaster;
    private final StreamBufferingListener bufferingListener;
    private final StreamPreparedListener preparedListener;
    private final StreamCompletionListener completionListener;
    private final StreamErrorListener errorListener;

    public StreamPlayer(String sourceUrl, PlaybackController broadcaster) {
        this.sourceUrl = sourceUrl;
        this.broadcaster = broadcaster;
        bufferingListener = new StreamBufferingListener(this);
        preparedListener = new StreamPreparedListener(this);
        completionListener = new StreamCompletionListener(this);
        errorListener = new StreamErrorListener(this);
    }

    /**
     * Called by start for an existing player and by StreamPreparedListener after preparation; it
     * expects mediaPlayer to be set.
     */
    final void startPlayback() {
        mediaPlayer.start();
        broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.started"), this);
    }

    /**
     * Creates a player for sourceUrl and requests asynchronous preparation; playback is started
     * later by StreamPreparedListener. A failure logs, broadcasts playback error and rethrows as
     * PlaybackException, which skips the done=false broadcast below.
     */
    private void prepareSource() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(sourceUrl);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // setVolume divides the stored level by 10, so 5 gives volume 0.5 on both channels.
            setVolume(AppPreferences.getVolumeLevel());

            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // Listeners are attached before this call so that no prepared or error callback can be
            // missed.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.logException(e);
            // The failed player is released first, so stop finds none and a later start prepares
            // a new one.
            mediaPlayer.release();
            mediaPlayer = null;
            broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.error"), this);
            throw new PlaybackException(1003, "setDataSource() failed for " + sourceUrl, e);
        }
        // done=false is sent now; StreamPreparedListener sends done=true once playback has started.
        Intent announceIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.player.prepare.state");
        announceIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.player.prepare.done", false);
        broadcaster.broadcast(announceIntent, this);
    }

    @Override
    public void start() {
        if (mediaPlayer == null) {
            prepareSource();
        } else {
            startPlayback();
        }
    }

    @Override
    public void setVolume(int level) {
        float volume = (float) (level / 10.0);
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.paused"), this);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
