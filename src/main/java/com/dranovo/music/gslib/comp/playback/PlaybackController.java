/*
 * Drives playback of queued songs through one PlaybackEngine at a time. playTrack picks the
 * catalog or stream path, and createPlayer chooses an engine by URL. Every engine event comes back
 * through onIntent, which releases the engine or advances the queue before passing the intent on
 * to listeners. A one-second position timer runs alongside catalog playback. Components come from
 * the registry by index: 3 is the subscription, 10 the catalog and 0 the queue, and the empty
 * protected hooks are left for subclasses.
 */
package com.dranovo.music.gslib.comp.playback;

import android.content.Intent;

import com.dranovo.music.gslib.util2.ErrorCodeException;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ListenableComponent;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.CommonUtils;

import java.util.Timer;

/**
 * Controls the playback of audio files using a audio api
 *
 */
public class PlaybackController extends ListenableComponent {

    private PlaybackEngine currentPlayer;


    /**
     * -1 for a local file; for a stream, the time in seconds at which its engine was made.
     */
    protected int sourceType = -1;

    private final MediaProvider songCatalog;

    private final SubscriptionManager subscription;
    private Timer positionTimer;

    /**
     * Package-visible so PositionTask can read which song a play is counted for.
     */
    int currentSongId = 0;

    public PlaybackController() {
        subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
        songCatalog = (MediaProvider) ComponentRegistry.getComponent(10);
    }


    private PlaybackEngine createPlayer(String mediaUrl) {
        PlaybackEngine mediaPlayer;

        if (mediaUrl == null)
            throw new ErrorCodeException(1002,
                    "Invalid song passed to player.", null);

        final String path = songCatalog.getContentRoot();

        if (mediaUrl.startsWith("http://")) {
            sourceType = CommonUtils.currentTimeSeconds();
            mediaPlayer = new StreamPlayer(mediaUrl, this);
        } else if (path != null && mediaUrl.startsWith(path)) {
            sourceType = -1;
            mediaPlayer = new SongPlayer(mediaUrl, this);
        } else
            throw new ErrorCodeException(
                    1002,
                    "Player not supported for content: " + mediaUrl, null);
        return mediaPlayer;
    }

    /**
     * Releasing first means the old engine is stopped and the position timer cancelled before the
     * new engine is held.
     */
    private void setPlayer(PlaybackEngine player, int songId) {
        // Stop and release the current player before taking the new one
        releasePlayer();

        currentPlayer = player;
    }

    private void startPlayer(PlaybackEngine player, int songId) {
        if (player != null) {
            setPlayer(player, songId);
            currentPlayer.start();
        }
    }

    /**
     * Replaying the current song resumes its engine. A new song only records its id and calls
     * onSongChanged, which is empty here, so no stream starts without an override.
     */
    private void playFromStream(int songId) {
        if (currentSongId == songId && currentPlayer != null) {
            currentPlayer.start();
        } else {
            releasePlayer();
            setCurrentSongId(songId);
            onSongChanged(songId);
        }
    }

    private void playFromCatalog(int songId) {

        if (currentSongId == songId && currentPlayer != null) {
            currentPlayer.start();
        } else {
            releasePlayer();

            setCurrentSongId(songId);
            final MediaProvider catalog = (MediaProvider) ComponentRegistry.getComponent(10);

            if (catalog != null)
                play(songId, catalog.getPath(songId, MediaType.MEDIA_SONG));

            // The timer starts after play, because play releases the old player and that cancels
            // any running timer; a start while a timer exists does nothing.
            startPositionTimer();
            startPositionTimer();
        }
    }

    private void setCurrentSongId(int songId) {
        currentSongId = songId;
    }

    /**
     * Releases the current media player That was doing playback
     */
    private void releasePlayer() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }

        stopPositionTimer();
    }


    private void startPositionTimer() {
        if (positionTimer == null) {
            positionTimer = new Timer();
            positionTimer.scheduleAtFixedRate(new PositionTask(this), 0, 1000);
        }
    }

    /**
     * Package-visible so PositionTask can cancel the timer once a play is recorded.
     */
    final void stopPositionTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
    }

    protected void onPlaybackStarted() {

    }

    protected void onSongChanged(int songId) {

    }

    public void play(int songId, String mediaUrl) {
        try {
            startPlayer(createPlayer(mediaUrl), songId);
        } catch (final Exception e) {
            Logger.logException(e);
            // The error intent goes through onIntent, so the player is released and listeners are
            // told.
            onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.error"), this);
        }
    }

    public void onIntent(Intent intent, Object sender) {
        String action = intent.getAction();
        if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.started".equals(action)) {
            onPlaybackStarted();
        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {
            // On completion the next song plays only if a network is available or an online check
            // is pending; otherwise an extra marking playback as hindered is added to this intent
            // before listeners get it.
            onPlaybackIdle();
            releasePlayer();

            if (NetworkUtil.isNetworkAvailable() || subscription.isNeedsOnlineCheck())
                playNext();
            else
                intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message",
                        "com.dranovo.music.gslib.IntentConstants.extra.value.playback.hindered");
        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.paused".equals(action)) {
            onPlaybackIdle();
        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)
                || "com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped".equals(action)) {
            releasePlayer();
            onPlaybackIdle();
        }

        // Every intent reaches the listeners, including actions not matched above.
        listeners.broadcast(intent, sender);
    }

    /**
     * Events from the engines go through onIntent, so the controller acts on them before its
     * listeners hear them.
     */
    void broadcast(Intent intent, Object sender) {
        onIntent(intent, sender);
    }

    /**
     * Called when playback pauses, stops or completes
     */
    protected void onPlaybackIdle() {

    }

    /**
     * With a pending online check a song always plays from the catalog; otherwise a loaded queue
     * entry plays from the catalog and any other entry from the stream. A missing subscription or
     * queue does nothing.
     */
    public void playTrack(int songId) {
        SubscriptionManager subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
        if (subscription != null) {
            if (subscription.isNeedsOnlineCheck())
                playFromCatalog(songId);
            else {
                SongQueue queue = (SongQueue) ComponentRegistry.getComponent(0);
                if (queue != null) {
                    if (queue.getSong(songId).loaded)
                        playFromCatalog(songId);
                    else
                        playFromStream(songId);
                }
            }
        }
    }

    public void resume() {
        if (currentPlayer != null)
            currentPlayer.start();
    }

    public void setVolume(int level) {
        if (currentPlayer != null)
            currentPlayer.setVolume(level);
    }

    public void playPrevious() {
        SongQueue queue = (SongQueue) ComponentRegistry.getComponent(0);
        if (queue != null) {
            final int songId = queue.previousSong();
            // -1 means there is no earlier song, which is sent as a stopped event so the player is
            // released and listeners hear it.
            if (songId == -1)
                onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped"), this);
            else {
                releasePlayer();
                playTrack(songId);
            }
        }
    }

    public void playNext() {
        SongQueue queue = (SongQueue) ComponentRegistry.getComponent(0);
        if (queue != null) {
            final int songId = queue.nextSong();
            if (songId == -1)
                onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped"), this);
            else {
                releasePlayer();
                playTrack(songId);
            }
        }
    }

    public void pause() {
        if (currentPlayer != null)
            currentPlayer.pause();
    }

    public void stop() {
        // Only an existing player triggers the stopped event; the timer is stopped and the idle
        // hook runs either way.
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
            onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped"), this);
        }

        stopPositionTimer();
        onPlaybackIdle();
    }

    public boolean isReady() {
        return currentPlayer != null && currentPlayer.isPrepared();
    }

    /**
     * Detaches listeners, and stops and releases the engine and the position timer.
     */
    @Override
    public void release() {
        listeners.clear();
        releasePlayer();
    }

    public boolean isPlaying() {
        return currentPlayer != null && currentPlayer.isPlaying();
    }

    public int getCurrentSongId() {
        return currentSongId;
    }

    /**
     * Returns 0 with no player; PositionTask counts a play once this passes 30000.
     */
    public int getPosition() {
        return currentPlayer != null ? currentPlayer.getPosition() : 0;
    }
}
