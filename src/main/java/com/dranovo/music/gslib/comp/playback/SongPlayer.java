/*
 * Plays one song through an Android MediaPlayer that is created on first start and prepared
 * asynchronously, reporting each state change as an intent through the PlaybackController. The
 * first start builds the player and requests preparation, SongPreparedListener starts it when
 * ready, and later starts resume it directly. Player errors and messages sent to the Handler given
 * to LocalFileServer both end in retryPlayback, which builds a new player when the server's
 * restartIfDirect returns true and broadcasts an error otherwise. stop clears the active flag,
 * releases the player and closes the server, and after that retries do nothing.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;


public class SongPlayer implements PlaybackEngine {
    /**
     * Static, so every SongPlayer shares it; prepareSource hands it to MediaPlayer.setDataSource
     * and quotes it in the failure message.
     */
    static String dataSource;

    /**
     * Receives every intent this player and its four listeners send; the listeners reach it
     * through this package-private field.
     */
    final PlaybackController broadcaster;
    private final String sourceUrl;
    private final SongBufferingListener bufferingListener;
    private final SongPreparedListener preparedListener;
    private final SongCompletionListener completionListener;
    private final SongErrorListener errorListener;
    /**
     * Null before the first start and after releasePlayer. SongPreparedListener compares its
     * callback's player against this field to tell the current player from older ones.
     */
    MediaPlayer mediaPlayer;
    private LocalFileServer fileServer;
    /**
     * Cleared only by stop; retryPlayback checks it, so error or handler callbacks that arrive
     * after stop do not rebuild the player.
     */
    boolean active = true;

    public SongPlayer(String sourceUrl, PlaybackController broadcaster) {
        this.sourceUrl = sourceUrl;
        this.broadcaster = broadcaster;
        bufferingListener = new SongBufferingListener(this);
        preparedListener = new SongPreparedListener(this);
        completionListener = new SongCompletionListener(this);
        errorListener = new SongErrorListener(this);
        // The server gets its own source URL and a Handler whose messages all become retryPlayback
        // calls through RetryCallback.
        fileServer = new LocalFileServer(sourceUrl, new Handler(new RetryCallback(this)));
    }

    /**
     * Reached from start for an existing player and from SongPreparedListener once preparation
     * ends; it expects mediaPlayer to be non-null.
     */
    final void startPlayback() {
        mediaPlayer.start();
        broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.started"), this);
    }

    /**
     * reset comes before release, and nulling the field afterwards lets start tell that a new
     * player must be prepared.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Builds a fresh player and only requests preparation; playback begins later in
     * SongPreparedListener. On any failure it logs, broadcasts playback error and rethrows as
     * PlaybackException, so the done=false prepare-state broadcast below is skipped.
     */
    private void prepareSource() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(dataSource);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // setVolume divides by 10 and applies the result to both channels, so a stored level of 7
            // gives volume 0.7.
            setVolume(AppPreferences.getVolumeLevel());

            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            // The four listeners are registered before prepareAsync, so the prepared and error
            // callbacks are in place before preparation can end.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.logException(e);
            broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.error"), this);
            throw new PlaybackException(1003, "setDataSource() failed for " + dataSource, e);
        }

        // done=false is sent once preparation has been requested; SongPreparedListener sends
        // done=true after playback starts.
        Intent announceIntent = new Intent("com.dranovo.music.gslib.IntentConstants.action.player.prepare.state");
        announceIntent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.player.prepare.done", false);
        broadcaster.broadcast(announceIntent, this);
    }

    /**
     * A missing player means first use or use after stop or retry teardown, so a new one is
     * prepared; otherwise the existing player is resumed, for example after pause.
     */
    @Override
    public void start() {
        if (mediaPlayer == null) {
            prepareSource();
        } else {
            startPlayback();
        }
    }

    /**
     * Maps the 0 to 10 scale linearly, so 10 gives 1.0 and 0 mutes. With no player the level is
     * dropped, and prepareSource later applies the stored preference level instead.
     */
    @Override
    public void setVolume(int level) {
        float volume = (float) (level / 10.0);
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    /**
     * With no player nothing happens and no paused intent is broadcast.
     */
    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.paused"), this);
        }
    }

    /**
     * active is cleared before teardown so that callbacks reaching retryPlayback afterwards are
     * ignored. Unlike pause, stop broadcasts nothing.
     */
    @Override
    public void stop() {
        active = false;

        releasePlayer();
        if (fileServer != null) {
            fileServer.close();
            fileServer = null;
        }

    }

    /**
     * Position in milliseconds as MediaPlayer reports it, or 0 when no player exists.
     */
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

    /**
     * Sends the same playback-error intent that prepareSource failures broadcast; retryPlayback
     * uses it when no restart happens.
     */
    public void notifyError() {
        broadcaster.broadcast(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.error"), this);
    }

    /**
     * Called by SongErrorListener and RetryCallback. If restartIfDirect returns true, the old player
     * is discarded and a new one prepared. Otherwise only an error is broadcast.
     */
    public void retryPlayback() {
        // Checking active first also keeps fileServer, which stop sets to null, from being
        // dereferenced after stop.
        if (active) {
            if (fileServer.restartIfDirect()) {
                releasePlayer();
                // prepareSource assigns a new MediaPlayer to the field, so only that instance
                // passes SongPreparedListener's identity check from now on.
                prepareSource();
            } else {
                notifyError();
            }
        }
    }
}
